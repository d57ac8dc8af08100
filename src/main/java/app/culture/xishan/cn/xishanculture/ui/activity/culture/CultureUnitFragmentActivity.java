/*
 * Shows a culture-unit screen with a row of three column tabs above a content frame, where each
 * tab shows its own fragment. The starting column comes from the intent's "index" extra.
 * bindColumn builds the column list and either shows that column's fragment or adopts one the
 * fragment manager restored, and initColumnView then builds one tab per column. A tab click
 * restyles the tabs, removes the fragment tagged FRAGMENT_TAG and adds the new one through
 * showContentView. NOW_INDEX and FRAGMENT_TAG both track the current column, one as a number and
 * one as a string.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitBaiDuMapFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment.UnitPicNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/*文化单位*/
public class CultureUnitFragmentActivity extends CustomFragmentActivity {
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;//文化单位栏目选择控件
    @BindView(R.id.app_common_head_tv_title)
    TextView      app_common_head_tv_title;//头部title
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;//栏目列表
    @BindView(R.id.app_home_content_layout)
    FrameLayout   app_home_content_layout;//内容碎片布局

    private List<AppInfoColumnEntity> listColumn = null;//文化单位栏目信息列表

    /**
     * Set from the intent, from a restored fragment's tag or by a click, and read by
     * createColumnView to pick the first tab to highlight.
     */
    private int NOW_INDEX = 0;//当前栏目信息列表索引


    /**
     * Reassigned before each change, because a transaction can be committed only once.
     */
    private FragmentTransaction transaction;//fragment管理功能接口
    private FragmentManager     fragmentManager;//fragment 管理

    /*栏目点击处理：切换内容碎片*/
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the column position as a string, set in createColumnView, so "1" selects
            // column 1.
            int index = Integer.parseInt(v.getTag().toString());
            //更改栏目选择样式
            showColumnView(index, v);
            // A click on the current tab only restyles the tabs, so the same fragment is not added
            // a second time.
            if (NOW_INDEX!=index){
                NOW_INDEX = index;//手动维护当前索引
                transaction = fragmentManager.beginTransaction();
                // FRAGMENT_TAG still names the shown fragment here, because showContentView
                // changes it only after this removal is committed.
                transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
                transaction.commit();
                showContentView(index);
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        //从其他页面获取数据
        NOW_INDEX = getIntent().getIntExtra("index", 0);
        app_common_head_tv_title.setText("文化单位");
        // Must be set before bindColumn, which reads the manager and may call showContentView.
        fragmentManager = getSupportFragmentManager();
        app_info_column_hsv.fullScroll(View.FOCUS_RIGHT);//滚动到最右侧
        bindColumn();
        initColumnView();
    }

    /***
     * 绑定文化单位
     **/
    private void bindColumn() {

        listColumn = new ArrayList<>();
        AppInfoColumnEntity servicePointColumn = new AppInfoColumnEntity();
        servicePointColumn.setId("1");
        servicePointColumn.setName("文化服务点");
        servicePointColumn.setUrl("http://www.culture-portal.example/api/csp");

        AppInfoColumnEntity newsColumn = new AppInfoColumnEntity();
        newsColumn.setId("2");
        newsColumn.setName("新闻公告");
        newsColumn.setUrl("http://www.culture-portal.example/api/news");

        AppInfoColumnEntity panoramaColumn = new AppInfoColumnEntity();
        panoramaColumn.setId("3");
        panoramaColumn.setName("360全景展示");
        panoramaColumn.setUrl("http://www.culture-portal.example/api/360insta");

        // The list order follows showContentView's switch: 0 map, 1 pictures, 2 news. An "index"
        // extra outside 0..2 makes listColumn.get throw in showContentView.
        listColumn.add(servicePointColumn);
        listColumn.add(panoramaColumn);
        listColumn.add(newsColumn);

        // The first fragment is shown here, before the column views exist. When the activity is
        // re-created, the fragment manager has already restored the shown fragment: it stays, and
        // its tag gives the current column.
        Fragment restored = fragmentManager.findFragmentById(R.id.app_home_content_layout);
        if (restored != null) {
            FRAGMENT_TAG = restored.getTag();
            NOW_INDEX = Integer.parseInt(FRAGMENT_TAG);
        } else {
            showContentView(NOW_INDEX);
        }

    }

    /*初始化栏目选择控件*/
    private void initColumnView() {
        // Stops here when the list is empty, so createColumnView never divides by zero.
        if (listColumn.size() == 0) return;
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(createColumnView(i, listColumn.size()));
        }
    }

    /*创建栏目控件*/
    private View createColumnView(int colIndex, int size) {
        // Splits the screen width evenly between the columns, so a 1080-pixel screen gives three
        // tabs 360 pixels wide.
        int col_width = SystemUtils.getScreenWidth(this) / size;
        //设置控件宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(col_width, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Inflated with no parent, so the width and weight take effect only through the layout
        // params set below.
        View v = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView app_info_column_items_tv_title = v.findViewById(R.id.app_info_column_items_tv_title);
        View app_info_column_items_view_tag = v.findViewById(R.id.app_info_column_items_view_tag);
        app_info_column_items_tv_title.setText(listColumn.get(colIndex).getName());
        v.setTag("" + colIndex);
        v.setOnClickListener(checkViewClickListener);
        v.setLayoutParams(lp);
        //设置初始样式
        if (colIndex == NOW_INDEX) {
            app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            app_info_column_items_view_tag.setBackgroundResource(R.color.app_common_color);
        } else {
            app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            app_info_column_items_view_tag.setBackgroundResource(R.color.transparent);
        }
        return v;
    }

    /*更新栏目控件的样式*/
    private void showColumnView(int index, View v) {
        //更新样式
        TextView tv;
        View view;

        // Restyles every tab, not only the clicked one, so exactly one tab stays highlighted.
        for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {
            View childView = app_info_column_layout.getChildAt(i);
            tv = childView.findViewById(R.id.app_info_column_items_tv_title);
            view = childView.findViewById(R.id.app_info_column_items_view_tag);
            // Reads each tab's position from its tag, in the same way as the click listener.
            int checkIndex = Integer.parseInt(childView.getTag().toString());
            if (index == checkIndex) {
                tv.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                view.setBackgroundResource(R.color.app_common_color);
            } else {
                tv.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                view.setBackgroundResource(R.color.transparent);
            }
        }

    }

   
    /**
     * Starts as "0" and always holds the tag of the fragment showContentView last added or
     * bindColumn restored.
     */
    private String FRAGMENT_TAG="0";
    /*显示当前栏目选定的内容*/
    private void showContentView(int index) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        
        // Any index other than 0 or 1 falls to the default case and gets the news fragment.
        switch (index) {
            case 0:
                //百度地图服务点
                fragment = new UnitBaiDuMapFragment();
                break;
            case 1:
                //图文新闻
                fragment = new UnitPicNewsFragment();
                break;
            default:
                //新闻公告
                fragment = new UnitNewsFragment();
                break;
        }

        // Hands the chosen column's url to the fragment in its arguments under the key "url".
        bundle.putString("url", listColumn.get(index).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // The tag is the index as a string, which the click listener's removal and bindColumn's
        // restore both rely on.
        transaction.add(R.id.app_home_content_layout, fragment,""+index);
        FRAGMENT_TAG = index+"";
        // commit schedules the transaction rather than running it at once, so the logged count may
        // not include this fragment yet.
        transaction.commit();
        XLog.e("fragmentManager:"+fragmentManager.getFragments().size());
    }


    /**
     * These lifecycle overrides add nothing beyond the superclass calls.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
