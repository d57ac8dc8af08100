/*
 * A two-tab heritage screen. onCreate builds a fixed list of two columns (news and inheritors) and
 * adds one equal-width tab per column to the column bar. It then highlights and loads the tab
 * given by the SELECT_INDEX extra. Tapping a different tab updates NOW_INDEX, restyles the bar and
 * replaces the content fragment; tapping the current tab does nothing. Index 0 shows a
 * UnitNewsFragment and any other index shows a LegacyPeoplePicNewsFragment. Each fragment gets its
 * column's URL as the "url" argument.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyPeoplePicNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/*非遗保护：新闻公告、非遗传承人两个栏目，SELECT_INDEX 指定打开的栏目*/
public class LegacyFragmentActivity extends CustomFragmentActivity {

    private LinearLayout app_info_column_layout;
    private List<AppInfoColumnEntity> listColumn = null;
    /**
     * Holds the selected tab's index. The same number is its position in listColumn and its child
     * position in the column bar.
     */
    private int NOW_INDEX = 0;

    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab's tag holds its position as a string, set when the tabs are built below.
            int index = Integer.parseInt(v.getTag().toString());
            // Tapping the active tab again does not recreate the fragment.
            if (NOW_INDEX != index) {
                NOW_INDEX = index;
                showColumnView(index);
                showContentView(index);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ((TextView) findViewById(R.id.app_common_head_tv_title)).setText("非遗保护");
        app_info_column_layout = findViewById(R.id.app_info_column_layout);
        // SELECT_INDEX is later used directly as a list index, so it must be 0 or 1.
        NOW_INDEX = getIntent().getIntExtra("SELECT_INDEX", 0);

        listColumn = new ArrayList<>();
        AppInfoColumnEntity entityNews = new AppInfoColumnEntity();
        entityNews.setId("1");
        entityNews.setName("新闻公告");
        entityNews.setUrl("http://www.culture-portal.example/api/news");
        AppInfoColumnEntity entityPeople = new AppInfoColumnEntity();
        entityPeople.setId("2");
        entityPeople.setName("非遗传承人");
        entityPeople.setUrl("http://www.culture-portal.example/api/heritage");
        listColumn.add(entityNews);
        listColumn.add(entityPeople);

        for (int i = 0; i < listColumn.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
            ((TextView) v.findViewById(R.id.app_info_column_items_tv_title)).setText(listColumn.get(i).getName());
            // The tag is read back by checkViewClickListener to find which tab was tapped.
            v.setTag("" + i);
            v.setOnClickListener(checkViewClickListener);
            // Each tab gets an equal integer share of the screen width. With 2 columns on a
            // 1080-pixel-wide screen, each tab is 540 pixels wide.
            v.setLayoutParams(new LinearLayout.LayoutParams(SystemUtils.getScreenWidth(this) / listColumn.size(), LinearLayout.LayoutParams.MATCH_PARENT));
            app_info_column_layout.addView(v);
        }
        // The initial tab is styled and loaded here because the click listener only handles later
        // taps.
        showColumnView(NOW_INDEX);
        showContentView(NOW_INDEX);
    }

    /*更新栏目控件的样式*/
    private void showColumnView(int index) {
        for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {
            View childView = app_info_column_layout.getChildAt(i);
            TextView tv = childView.findViewById(R.id.app_info_column_items_tv_title);
            View view = childView.findViewById(R.id.app_info_column_items_view_tag);
            // Only the tab at index gets the dark text and the coloured underline; all other tabs
            // are greyed, with a transparent underline.
            tv.setTextColor(getResources().getColor(i == index ? R.color.app_333333_txt_color : R.color.app_858585_txt_color));
            view.setBackgroundResource(i == index ? R.color.app_common_color : R.color.transparent);
        }
    }

    /*显示当前栏目的内容*/
    private void showContentView(int index) {
        // The fragment type is chosen by position, not by the column id.
        Fragment fragment = index == 0 ? new UnitNewsFragment() : new LegacyPeoplePicNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", listColumn.get(index).getUrl());
        fragment.setArguments(bundle);
        // replace swaps out any fragment already in the content container; the tag is the tab
        // index as a string.
        getSupportFragmentManager().beginTransaction().replace(R.id.app_home_content_layout, fragment, "" + index).commit();
    }
}
