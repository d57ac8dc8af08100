/*
 * Shows an information screen with a horizontal row of column tabs above a content frame that
 * holds one page at a time. bindColumn builds six column entries and one page object per column,
 * and puts page 0 in the frame; initColumnView then adds one tab per column. A tab click recolors
 * the tabs and, if the index changed, showContentView swaps the page. The frame's single child
 * carries its page index as a tag, which removeView, onPauseView and onResumeView read to find the
 * live page object in listPage. onDestroy and onPause pass to the shown page through these
 * helpers.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.BaiDuMapView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.ContactUsView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoNewsView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoPicView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoPolicyNewsView;
import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoWebView;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends CustomFragmentActivity {

    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;

    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;

    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    private PagerAdapter pagerAdapter;

    /**
     * Page objects in the same order as listColumn, so a tab index selects both its column and its
     * page. The pages share no type, so they are stored as Object and resolved with instanceof
     * checks.
     */
    private List<Object> listPage = null;
    private List<AppInfoColumnEntity> listColumn = null;

    //当前的列的index
    private int NOW_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_info_layout);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // layout just inflated.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("信息资讯");
        app_info_column_hsv.fullScroll(ScrollView.FOCUS_RIGHT);
        // bindColumn runs first, so page 0 is already in the frame when initColumnView builds the
        // tabs with tab 0 highlighted, matching NOW_INDEX's starting value of 0.
        bindColumn();
        initColumnView();
    }

    /**
     * 获取并绑定数据
     */
    private void bindColumn() {
        listColumn = new ArrayList<>();
        AppInfoColumnEntity columnEntity1 = new AppInfoColumnEntity();
        columnEntity1.setId("1");
        columnEntity1.setName("总馆情况");
        columnEntity1.setUrl("http://www.culture-portal.example/xswhApp/node/content/2068");

        AppInfoColumnEntity columnEntity2 = new AppInfoColumnEntity();
        columnEntity2.setId("2");
        columnEntity2.setName("分馆情况");
        columnEntity2.setUrl("http://www.culture-portal.example/api/branch");

        AppInfoColumnEntity columnEntity3 = new AppInfoColumnEntity();
        columnEntity3.setId("3");
        columnEntity3.setName("政策法规");
        columnEntity3.setUrl("http://www.culture-portal.example/api/policy");

        AppInfoColumnEntity columnEntity4 = new AppInfoColumnEntity();
        columnEntity4.setId("4");
        columnEntity4.setName("西山足迹");
        columnEntity4.setUrl("http://www.culture-portal.example/api/worknews");

        AppInfoColumnEntity columnEntity5 = new AppInfoColumnEntity();
        columnEntity5.setId("5");
        columnEntity5.setName("办事指南");
        columnEntity5.setUrl("http://www.culture-portal.example/api/service-guide");

        AppInfoColumnEntity columnEntity6 = new AppInfoColumnEntity();
        columnEntity6.setId("6");
        columnEntity6.setName("联系我们");

        listColumn.add(columnEntity1);
        listColumn.add(columnEntity2);
        listColumn.add(columnEntity3);
        listColumn.add(columnEntity4);
        listColumn.add(columnEntity5);
        listColumn.add(columnEntity6);


        //pager 绑定数值
        InfoWebView infoWebView = new InfoWebView(this, listColumn.get(0).getUrl());


        // Pages 0 and 1 are both web views, differing only in the URL taken from their column.
        InfoWebView infoWebView2 = new InfoWebView(this, listColumn.get(1).getUrl());
        InfoPolicyNewsView infoPolicyNewsView = new InfoPolicyNewsView(this, listColumn.get(2).getUrl());
        InfoPicView infoPicView = new InfoPicView(this, listColumn.get(3).getUrl());
        InfoNewsView infoNewsView = new InfoNewsView(this, listColumn.get(4).getUrl());
        ContactUsView contactUsView = new ContactUsView(this);
        listPage = new ArrayList<>();
        listPage.add(infoWebView);
        listPage.add(infoWebView2);
        listPage.add(infoPolicyNewsView);
        listPage.add(infoPicView);
        listPage.add(infoNewsView);
        listPage.add(contactUsView);
        // The frame is still empty here, so removeView returns at once and page 0 is simply added.
        showContentView(0);
    }

    /**
     * 栏目标签视图
     */
    private void initColumnView() {
        // With no columns the tab row stays empty.
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(createColumnView(i, listColumn.size()));
        }
    }

    /**
     * Each tab gets a fixed width from SystemUtils.dip2px(this, 100) and the full height of the
     * row. Only tab 0 starts dark with a dark indicator; every other tab starts grey with a
     * transparent indicator.
     */
    private View createColumnView(int i, int columnCount) {
        float width = 100;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(this, width), LinearLayout.LayoutParams.MATCH_PARENT);
        View view = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView app_info_column_items_tv_title = view.findViewById(R.id.app_info_column_items_tv_title);
        View app_info_column_items_view_tag = view.findViewById(R.id.app_info_column_items_view_tag);

        app_info_column_items_tv_title.setText(listColumn.get(i).getName());
        // The index is stored as a String; the click listener reads it back with toString and
        // parseInt.
        view.setTag(i + "");
        view.setOnClickListener(checkViewClickListener);
        view.setLayoutParams(layoutParams);
        if (i == 0) {
            app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            app_info_column_items_view_tag.setBackgroundResource(R.color.app_333333_txt_color);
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
            // For example, tapping the third tab reads tag "2" and gives index 2.
            int index = Integer.parseInt(v.getTag().toString());
            // Every tab is recolored, the tapped one dark and the rest grey, even when the tapped
            // tab is already current.
            for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {
                View tab = app_info_column_layout.getChildAt(i);

                TextView app_info_column_items_tv_title = tab.findViewById(R.id.app_info_column_items_tv_title);
                View app_info_column_items_view_tag = tab.findViewById(R.id.app_info_column_items_view_tag);

                if (index == Integer.parseInt(tab.getTag().toString())) {
                    app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    app_info_column_items_view_tag.setBackgroundResource(R.color.app_333333_txt_color);

                } else {
                    app_info_column_items_tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    app_info_column_items_view_tag.setBackgroundResource(R.color.transparent);
                }
            }
            // Tapping the current tab leaves the shown page in place, so it is not torn down and
            // rebuilt.
            if (NOW_INDEX == index) {
                return;
            }
            NOW_INDEX = index;
            showContentView(index);
        }
    };

    /**
     * 展示不同的内容
     */
    private void showContentView(int index) {
        XLog.e("index:" + index);
        View v;
        // Each page type exposes its own getView, so the page is cast to its concrete class before
        // the view is taken.
        if (listPage.get(index) instanceof InfoWebView) {
            v = ((InfoWebView) listPage.get(index)).getView();
        } else if (listPage.get(index) instanceof BaiDuMapView) {
            v = ((BaiDuMapView) listPage.get(index)).getView();
        } else if (listPage.get(index) instanceof InfoNewsView) {
            v = ((InfoNewsView) listPage.get(index)).getView();
        } else if (listPage.get(index) instanceof InfoPolicyNewsView) {
            v = ((InfoPolicyNewsView) listPage.get(index)).getView();
        } else if (listPage.get(index) instanceof InfoPicView) {
            v = ((InfoPicView) listPage.get(index)).getView();
        } else if (listPage.get(index) instanceof ContactUsView) {
            v = ((ContactUsView) listPage.get(index)).getView();
        } else {
            v = ((InfoWebView) listPage.get(index)).getView();
        }
        // The tag here is an Integer, unlike the String tags on the tabs; removeView turns it back
        // into an index with toString and parseInt, so 3 becomes "3" and then 3.
        v.setTag(index);
        // The old page is torn down and removed before the new view is added, so the frame holds
        // one child and child 0 is always the shown page.
        this.removeView();
        app_home_content_layout.addView(v);
    }


    /**
     * 销毁当前显示的页面
     */
    private void removeView() {
        // On the first showContentView call and after the page is already removed, the frame is
        // empty and there is nothing to tear down.
        if (app_home_content_layout.getChildCount() == 0) {
            return;
        }
        // The page index comes from the tag showContentView put on the frame's child, not from
        // NOW_INDEX.
        int index = Integer.parseInt(app_home_content_layout.getChildAt(0).getTag().toString());
        XLog.e("delete:" + index);
        if (listPage.get(index) instanceof InfoWebView) {
            ((InfoWebView) listPage.get(index)).onDestroy();
        } else if (listPage.get(index) instanceof BaiDuMapView) {
        } else if (listPage.get(index) instanceof InfoNewsView) {
            ((InfoNewsView) listPage.get(index)).onDestroy();
        } else if (listPage.get(index) instanceof InfoPolicyNewsView) {
            ((InfoPolicyNewsView) listPage.get(index)).onDestroy();
        } else if (listPage.get(index) instanceof InfoPicView) {
            ((InfoPicView) listPage.get(index)).onDestroy();
        } else if (listPage.get(index) instanceof ContactUsView) {
        } else {
            ((InfoWebView) listPage.get(index)).onDestroy();
        }
        // The view is removed only after its page object has been told to destroy itself.
        app_home_content_layout.removeAllViews();
    }

    /**
     * pause
     */
    private void onPauseView() {
        // Finds the shown page by the frame child's tag and passes the pause to it according to
        // its type; web and contact pages get no call here.
        if (app_home_content_layout.getChildCount() == 0) {
            return;
        }
        int index = Integer.parseInt(app_home_content_layout.getChildAt(0).getTag().toString());
        XLog.e("delete:" + index);
        if (listPage.get(index) instanceof InfoWebView) {
        } else if (listPage.get(index) instanceof BaiDuMapView) {
        } else if (listPage.get(index) instanceof InfoNewsView) {
            ((InfoNewsView) listPage.get(index)).onPause();
        } else if (listPage.get(index) instanceof InfoPicView) {
            ((InfoPicView) listPage.get(index)).onPause();
        } else if (listPage.get(index) instanceof InfoPolicyNewsView) {
            ((InfoPolicyNewsView) listPage.get(index)).onDestroy();
        } else if (listPage.get(index) instanceof ContactUsView) {
        }
    }

    /**
     * resume
     */
    private void onResumeView() {
        if (app_home_content_layout.getChildCount() == 0) {
            return;
        }
        int index = Integer.parseInt(app_home_content_layout.getChildAt(0).getTag().toString());
        XLog.e("delete:" + index);
        if (listPage.get(index) instanceof InfoWebView) {
        } else if (listPage.get(index) instanceof BaiDuMapView) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the page still in the frame when the activity ends.
        this.removeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shown page receives its pause only after the activity's own onPause has run.
        this.onPauseView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.onResumeView();
    }
}
