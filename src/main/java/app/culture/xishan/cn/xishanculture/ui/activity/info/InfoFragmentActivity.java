/*
 * Shows an information screen with five column tabs; each column's content is a fragment placed in
 * the content frame. bindColumn builds the column list and either adds the fragment for column 0
 * or, after re-creation, takes the current tab from the fragment the manager restored.
 * initColumnView builds the tabs and highlights NOW_INDEX. A click on another tab removes the
 * fragment found by FRAGMENT_TAG and adds a new one for the tapped column. NOW_INDEX and
 * FRAGMENT_TAG both track the shown column and change together.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoBranchPicNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoPicFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoPolicyNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.info.fragment.InfoWebFragment;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class InfoFragmentActivity extends CustomFragmentActivity {

    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;

    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;

    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    private FragmentManager fragmentManager;

    /**
     * Shared by the remove and add steps; each use starts a new transaction before committing it.
     */
    private FragmentTransaction transaction;
    private List<AppInfoColumnEntity> listColumn = null;

    //当前的列的index
    private int NOW_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("信息资讯");
        // The fragment manager has to be set before bindColumn, which queries it and adds
        // fragments through it.
        fragmentManager = getSupportFragmentManager();
        app_info_column_hsv.fullScroll(ScrollView.FOCUS_RIGHT);
        bindColumn();
        // Runs after bindColumn so that a NOW_INDEX restored there decides which tab is
        // highlighted.
        initColumnView();
    }

    /**
     * 获取并绑定数据
     */
    private void bindColumn() {
        listColumn = new ArrayList<>();
        AppInfoColumnEntity columnEntity1 = new AppInfoColumnEntity();
        columnEntity1.setId("1");
        columnEntity1.setName("总馆概况");
        columnEntity1.setUrl("http://www.culture-portal.example/xswhApp/node/content/2068");

        AppInfoColumnEntity columnEntity2 = new AppInfoColumnEntity();
        columnEntity2.setId("2");
        columnEntity2.setName("分馆概况");
        columnEntity2.setUrl("http://www.culture-portal.example/api/branch");

        AppInfoColumnEntity columnEntity3 = new AppInfoColumnEntity();
        columnEntity3.setId("3");
        columnEntity3.setName("政策法规");
        columnEntity3.setUrl("http://www.culture-portal.example/api/policy");

        AppInfoColumnEntity columnEntity4 = new AppInfoColumnEntity();
        columnEntity4.setId("4");
        columnEntity4.setName("工作动态");
        columnEntity4.setUrl("http://www.culture-portal.example/api/worknews");

        AppInfoColumnEntity columnEntity5 = new AppInfoColumnEntity();
        columnEntity5.setId("5");
        columnEntity5.setName("办事指南");
        columnEntity5.setUrl("http://www.culture-portal.example/api/service-guide");

        listColumn.add(columnEntity1);
        listColumn.add(columnEntity2);
        listColumn.add(columnEntity3);
        listColumn.add(columnEntity4);
        listColumn.add(columnEntity5);

        // Adds the first fragment under tag "0", matching FRAGMENT_TAG's starting value before any
        // click. When the activity is re-created, the fragment manager has already restored the
        // shown fragment: it stays, and its tag gives the current tab.
        Fragment restored = fragmentManager.findFragmentById(R.id.app_home_content_layout);
        if (restored != null) {
            // For example, a restored fragment tagged "3" sets NOW_INDEX to 3, and tab 3 is then
            // built highlighted.
            FRAGMENT_TAG = restored.getTag();
            NOW_INDEX = Integer.parseInt(FRAGMENT_TAG);
        } else {
            showContentView(0);
        }
    }

    /**
     * 栏目标签视图
     */
    private void initColumnView() {
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(createColumnView(i, listColumn.size()));
        }
    }

    /**
     * Each tab gets a fixed width from SystemUtils.dip2px(this, 100) and the full height of the
     * row. Its index is stored as a String tag, which the click listener parses back.
     */
    private View createColumnView(int i, int columnCount) {
        float width = 100;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(this, width), LinearLayout.LayoutParams.MATCH_PARENT);
        View view = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView app_info_column_items_tv_title = view.findViewById(R.id.app_info_column_items_tv_title);
        View app_info_column_items_view_tag = view.findViewById(R.id.app_info_column_items_view_tag);

        app_info_column_items_tv_title.setText(listColumn.get(i).getName());
        view.setTag(i + "");
        view.setOnClickListener(checkViewClickListener);
        view.setLayoutParams(layoutParams);
        // Compares with NOW_INDEX rather than 0, so the highlight follows a tab restored after
        // re-creation.
        if (i == NOW_INDEX) {
            app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            app_info_column_items_view_tag.setBackgroundResource(R.color.app_common_color);
        } else {
            app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            app_info_column_items_view_tag.setBackgroundResource(R.color.transparent);
        }
        return view;
    }

    /**
     * 点击事件
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {
                View tab = app_info_column_layout.getChildAt(i);

                TextView app_info_column_items_tv_title = tab.findViewById(R.id.app_info_column_items_tv_title);
                View app_info_column_items_view_tag = tab.findViewById(R.id.app_info_column_items_view_tag);

                // Every tab is recolored, the tapped one in the highlight colors and the rest
                // grey, before the same-tab check below.
                if (index == Integer.parseInt(tab.getTag().toString())) {
                    app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    app_info_column_items_view_tag.setBackgroundResource(R.color.app_common_color);
                } else {
                    app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    app_info_column_items_view_tag.setBackgroundResource(R.color.transparent);
                }
            }
            // Tapping the current tab keeps its fragment, so no transaction is made.
            if (NOW_INDEX == index) {
                return;
            }
            NOW_INDEX = index;
            //移除当前的fragment后加载新的
            transaction = fragmentManager.beginTransaction();
            // The removal is committed before showContentView commits its add, so the old fragment
            // goes before the new one is placed in the frame.
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();

            showContentView(index);
        }
    };

    /**
     * Tag of the fragment now in the content frame; it starts as "0" to match the fragment
     * bindColumn adds first.
     */
    private String FRAGMENT_TAG = "0";

    /**
     * 展示不同的内容
     */
    private void showContentView(int index) {
        //赋值信息传递
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // One fragment class for each of the five columns; the same index also selects the column
        // whose URL is passed in.
        switch (index) {
            case 0:
                fragment = new InfoWebFragment();
                break;
            case 1:
                fragment = new InfoBranchPicNewsFragment();
                break;
            case 2:
                fragment = new InfoPolicyNewsFragment();
                break;
            case 3:
                fragment = new InfoPicFragment();
                break;
            case 4:
                fragment = new InfoNewsFragment();
                break;
        }
        // The fragment receives its column's URL in its arguments under the key "url".
        bundle.putString("url", listColumn.get(index).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // The fragment's tag is its index as a String, e.g. 2 gives "2", so the click listener can
        // find it by tag and a restore can parse it back.
        transaction.add(R.id.app_home_content_layout, fragment, index + "");
        FRAGMENT_TAG = index + "";
        transaction.commit();
        XLog.e("fragmentManager:" + fragmentManager.getFragments().size());
    }


    @Override
    protected void onDestroy() {
        // These lifecycle overrides only call through to the superclass; the fragment manager
        // handles the fragments' own lifecycle.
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
