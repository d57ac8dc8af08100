/*
 * Shows a paged two-column grid of resource items fetched from a URL passed in the fragment
 * arguments, with pull-to-refresh, load-more and a filter panel of level and category chips. A
 * refresh or load-more gesture goes through a listener and a 100 ms delayed handler message to
 * updateListData or addListData, which send an HTTP GET with page and filter parameters and hand
 * the body to bindView or bindLoadMoreView to fill the adapter. Chip taps only record the chosen
 * IDs (APP_SELECT_*); a refresh copies them into LIST_SELECT_*, which later pages reuse, and PAGE
 * is shared by both paths. Filter options load in sequence: updateSelectData leads to bindSelect,
 * which starts updateSelectTypeData, which leads to bindSelectType.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppResourceWWEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.resource.ResourceWWNewsRecyclerAdapter;

import com.elvishew.xlog.XLog;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * All views and listeners are set up in onCreate, not onCreateView, so the same inflated view is
 * handed back each time onCreateView runs.
 */
public class ResourceWWFragment extends Fragment {

    private Activity activity;
    private View view;

    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private ResourceWWNewsRecyclerAdapter appCommonRecyclerAdapter;

    private FlexboxLayout app_ac_more_select_layout;
    private FlexboxLayout app_ac_more_select_type_layout;

    /**
     * The list given to the current adapter; a refresh replaces it and load more appends to it in
     * place. It stays null until a refresh has parsed a response.
     */
    private List<AppResourceWWEntity.NodesBean> list;

    /**
     * Zero-based page number sent as the "page" parameter. A refresh resets it to 0; load more
     * raises it before requesting and lowers it again on failure, e.g. PAGE 1 becomes 2 for the
     * request, and a failed request sets it back to 1 so the next attempt asks for page 2 again.
     */
    private int PAGE = 0;

    private FrameLayout app_home_content_layout;
    private LinearLayout app_culture_info_layout_select;
    private LinearLayout app_culture_info_select_layout;
    private View app_culture_info_select_hide_layout;
    private LinearLayout app_info_column_select_layout;

    /**
     * List endpoint, read from the "url" argument in initView and used by both updateListData and
     * addListData.
     */
    private String API_URL = "";

    /**
     * Closing the panel through the backdrop also refreshes, so chips picked in the panel take
     * effect through updateListData even without the confirm button, though the label strip is
     * left as it was.
     */
    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_culture_info_select_layout.setVisibility(View.GONE);
            app_common_refreshLayout.autoRefresh();
        }
    };

    /**
     * Toggles the filter panel open or shut without loading anything.
     */
    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_culture_info_select_layout.getVisibility() == View.VISIBLE) {
                app_culture_info_select_layout.setVisibility(View.GONE);
            } else {
                app_culture_info_select_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的itemPosition
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = manager.getItemCount();


                // 判断是否滚动到底部，并且是向下滚动
                if (lastItemPosition == (itemCount - 1) && isSlidingToLast) {
                    //加载更多功能的代码
                    XLog.e("加载更多DefaultView 加载更多");
                    if (isLoadMore == false) {
                        isLoadMore = true;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
            if (dy > 0) {
                //大于0表示，正在向下滚动
                isSlidingToLast = true;
            } else {
                //小于等于0 表示停止或向上滚动
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Both list listeners go through setOnRefresh or setLoadMore and a handler instead of
     * requesting directly.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment; only message what == 1 starts a request.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Same pattern as handlerRefresh, but message 1 appends the next page through addListData.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    /**
     * Level choices, with a "全部" entry (tid "-1") added at index 0 by bindSelect; null until the
     * level response is parsed, which the confirm button checks before reading it.
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;
    private List<AppSelectEntity.NodesBean> appSelectType = null;

    /**
     * Indices of the chosen chips, used only to build the label in the column strip; the ID
     * strings below carry the values sent to the server, where an empty string means no filter.
     */
    private int APP_SELECT_ID_INDEX = 0;
    private int APP_SELECT_TYPE_ID_INDEX = 0;
    private String APP_SELECT_ID = "";
    private String APP_SELECT_TYPE_ID = "";
    private String LIST_SELECT_ID = "";//当前列表（最近一次刷新）所用的等级id
    private String LIST_SELECT_TYPE_ID = "";//当前列表（最近一次刷新）所用的分类id

    private Button app_ac_more_select_btn;

    /**
     * Only records the choice and highlights it; nothing reloads until the confirm button or the
     * backdrop triggers a refresh. The tag is the chip's position in appSelect, set by
     * createSelectView.
     */
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = Integer.parseInt(v.getTag().toString());
            setCheckSelect(i);
            // The "全部" entry's tid "-1" maps to an empty ID, which makes updateListData leave out
            // the level parameter.
            if (appSelect.get(i).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(i).getTid();
            }
            APP_SELECT_ID_INDEX = i;
        }
    };

    private View.OnClickListener selectTypeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position in appSelectType, set by createSelectTypeView.
            int i = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(i);
            // As for levels, the "全部" entry becomes an empty ID, which drops the category
            // parameter from the next refresh.
            if (appSelectType.get(i).getTid().equals("-1")) {
                APP_SELECT_TYPE_ID = "";
            } else {
                APP_SELECT_TYPE_ID = appSelectType.get(i).getTid();
            }
            APP_SELECT_TYPE_ID_INDEX = i;
        }
    };

    /**
     * Confirm button: writes the chosen filters into the label strip, starts a refresh with them
     * and closes the panel.
     */
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing first keeps the strip to the single label added next.
            app_info_column_select_layout.removeAllViews();
            // The label is built from the two remembered indices, each within its list; a list not
            // loaded yet (or whose request failed) offers no choice and reads "全部".
            app_info_column_select_layout.addView(createColumnView("等级:"+(appSelect==null?"全部":appSelect.get(APP_SELECT_ID_INDEX).getName())+"--分类:"+(appSelectType==null?"全部":appSelectType.get(APP_SELECT_TYPE_ID_INDEX).getName()),0));
            // The refresh reaches updateListData, which copies APP_SELECT_ID and
            // APP_SELECT_TYPE_ID into the LIST_ fields used by later pages.
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Runs initView once per fragment instance, so the first list request and the filter requests
     * start here, before onCreateView hands the view to the container.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflated with a null parent; onCreateView returns this same view.
        view = activity.getLayoutInflater().inflate(R.layout.app_resource_ww_list_layout, null);
        initView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", API_URL);

    }

    /**
     * Returns the view built in onCreate; inflater and container are not read here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return view;
    }

    public void initView() {
        // The fragment needs an arguments Bundle holding "url"; if getArguments() is null this
        // line throws.
        API_URL = getArguments().getString("url");
        //绘制刷新view
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        /**
         *  筛选条件
         */
        app_ac_more_select_layout = view.findViewById(R.id.app_ac_more_select_layout);
        app_ac_more_select_type_layout = view.findViewById(R.id.app_ac_more_select_type_layout);
        app_culture_info_select_layout = view.findViewById(R.id.app_culture_info_select_layout);
        app_home_content_layout = view.findViewById(R.id.app_home_content_layout);
        app_culture_info_select_hide_layout = view.findViewById(R.id.app_culture_info_select_hide_layout);
        app_culture_info_layout_select = view.findViewById(R.id.app_culture_info_layout_select);
        app_info_column_select_layout = view.findViewById(R.id.app_info_column_select_layout);
        app_ac_more_select_btn = view.findViewById(R.id.app_ac_more_select_btn);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        // Two items per row; the VERTICAL divider decoration draws the divider drawable under each
        // item.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider));
        app_common_list.addItemDecoration(itemDecoration);
        app_common_list.setLayoutManager(layoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // autoRefresh starts the refresh listener, so the first page loads by the same path as a
        // pull, with whatever filter IDs are set at that moment (empty at start).
        app_common_refreshLayout.autoRefresh();


        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        // Starts the chained filter loads; the list request above does not wait for them, so the
        // first page goes out with no filters.
        updateSelectData();
    }


    /**
     * 绑定view
     *
     * @param json
     */
    private void bindView(String json) {

        // A null parse result ends the refresh spinner and keeps the previous list and adapter;
        // updateListData calls finishRefresh again afterwards in any case.
        AppResourceWWEntity appResourceWWEntity = JSONHelper.getObject(json, AppResourceWWEntity.class);
        if (appResourceWWEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // Each refresh swaps in a new list and a new adapter built on it, so bindLoadMoreView,
        // which appends to list and notifies appCommonRecyclerAdapter, always works on the pair
        // from the latest refresh.
        list = appResourceWWEntity.getNodes();

        appCommonRecyclerAdapter = new ResourceWWNewsRecyclerAdapter(activity, list);
        // setAdapter and notify run on the UI thread through runOnUiThread because they touch the
        // RecyclerView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更多数据
     *
     * @param json
     */
    private void bindLoadMoreView(String json) {

        AppResourceWWEntity appResourceWWEntity = JSONHelper.getObject(json, AppResourceWWEntity.class);
        // An unparsable page ends the load-more spinner but leaves PAGE as it is.
        if (appResourceWWEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A parsed response without nodes shows a toast and keeps the current list.
        if (appResourceWWEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        List<AppResourceWWEntity.NodesBean> newNodes = appResourceWWEntity.getNodes();
        // No refresh has built the list yet (the first one failed or was empty): nothing to append
        // to, so the next load more asks for this page again.
        if (list == null) {
            PAGE -= 1;
            return;
        }

        // New nodes are appended, on the UI thread where the list view reads it, to the same list
        // object the adapter received in bindView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppResourceWWEntity.NodesBean nodesBean : newNodes) {
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Waits 100 ms on handlerRefresh, then sends message what = 1 through the same handler, whose
     * handleMessage calls updateListData.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Same two-step delay as setOnRefresh, ending in addListData through handlerLoadMore.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }


    /**
     * 筛选绑定
     *
     * @param json
     */

    private void bindSelect(String json) {

        // If the level response cannot be parsed, appSelect stays null and no type chips are
        // requested.
        AppSelectEntity appSelectEntity = JSONHelper.getObject(json, AppSelectEntity.class);
        if (appSelectEntity == null) {
            // If the level options cannot be parsed, updateSelectTypeData is never reached, so the
            // type options do not load either.
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // The "全部" entry goes first, so chip index 0 means no level filter and setCheckSelect(0)
        // below highlights it.
        AppSelectEntity.NodesBean addBean = new AppSelectEntity.NodesBean();
        addBean.setName("全部");
        addBean.setTid("-1");
        appSelect = new ArrayList<AppSelectEntity.NodesBean>();
        appSelect.add(addBean);
        appSelect.addAll(appSelectEntity.getNodes());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each chip is tagged with its index in appSelect, which selectOnClickListener and
                // setCheckSelect read back.
                for (int i = 0; i < appSelect.size(); i++) {
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
                // 选项加入后再标记默认项
                setCheckSelect(0);
                app_info_column_select_layout.removeAllViews();
                // The strip starts as "全部" with tag -1 until the confirm button writes the chosen
                // levels.
                app_info_column_select_layout.addView(createColumnView("全部",-1));
                // The category request starts only here, after the level chips are in place.
                updateSelectTypeData();
            }
        });
    }

    /**
     * 筛选绑定
     *
     * @param json
     */
    private void bindSelectType(String json) {

        // On an unparsable category response appSelectType stays null, and the confirm button then
        // shows "全部" for categories.
        AppSelectEntity appSelectEntity = JSONHelper.getObject(json, AppSelectEntity.class);
        if (appSelectEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // As with levels, index 0 is the "全部" entry with tid "-1".
        AppSelectEntity.NodesBean addBean = new AppSelectEntity.NodesBean();
        addBean.setName("全部");
        addBean.setTid("-1");
        appSelectType = new ArrayList<AppSelectEntity.NodesBean>();
        appSelectType.add(addBean);
        appSelectType.addAll(appSelectEntity.getNodes());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appSelectType.size(); i++) {
                    app_ac_more_select_type_layout.addView(createSelectTypeView(i, appSelectType.size()));
                }
                // 选项加入后再标记默认项
                setCheckSelectType(0);
                // Resets the strip to "全部" again, after both chip rows are built.
                app_info_column_select_layout.removeAllViews();
                app_info_column_select_layout.addView(createColumnView("全部",-1));
            }
        });
    }

    /**
     * Repaints every category chip: the one whose outer tag equals index gets the checked
     * background and app colour, every other chip the plain background and dark text.
     */
    private void setCheckSelectType(int index){
        for (int i = 0; i < app_ac_more_select_type_layout.getChildCount(); i++) {
            View view = app_ac_more_select_type_layout.getChildAt(i);
            // The outer item view is tagged with an Integer position in createSelectTypeView, so
            // toString gives the same digits as the inner String tag.
            int tag = Integer.parseInt(view.getTag().toString());
            LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
            TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);
            if (index == tag) {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    /**
     * Same repaint for level chips; with no chips added yet it does nothing.
     */
    private void setCheckSelect(int index) {
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
            View view = app_ac_more_select_layout.getChildAt(i);
            int tag = Integer.parseInt(view.getTag().toString());
            LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
            TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);
            if (index == tag) {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }


    /**
     * 创建筛选view
     *
     * @param i
     * @param size
     * @return
     */
    private View createSelectView(int i, int size) {
        // Inflated with a null parent and added to the FlexboxLayout by bindSelect.
        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
        TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);
        app_culture_select_items_tv.setText(appSelect.get(i).getName());
        // The inner layout receives clicks and carries a String index for the click listener; the
        // outer view carries an Integer index for setCheckSelect.
        app_culture_select_items_layout.setTag(i + "");
        app_culture_select_items_layout.setOnClickListener(selectOnClickListener);
        view.setTag(i);
        return view;
    }

    /**
     * 创建筛选view
     *
     * @param i
     * @param size
     * @return
     */
    private View createSelectTypeView(int i, int size) {
        // Mirrors createSelectView but reads appSelectType and wires selectTypeOnClickListener.
        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
        TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);
        app_culture_select_items_tv.setText(appSelectType.get(i).getName());
        app_culture_select_items_layout.setTag(i + "");
        app_culture_select_items_layout.setOnClickListener(selectTypeOnClickListener);
        view.setTag(i);
        return view;
    }

    /**
     * 创建栏目view
     * @param name
     * @return
     */

    private View createColumnView(String name,int tag){
        // Full height of the strip and a 15 dp left margin, converted to pixels by
        // SystemUtils.dip2px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SystemUtils.dip2px(activity,15),0,0,0);
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes scaled pixels, so the size follows the user's font
        // setting.
        textView.setTextSize(15);
        textView.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        textView.setText(name);
        // The tag is stored as a String, e.g. -1 becomes "-1" and the confirm label gets "0".
        textView.setTag(tag+"");
        textView.setLayoutParams(layoutParams);
        return textView;
    }


    private void updateSelectData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // A failed request is only logged, so no chips appear and appSelect and appSelectType stay
        // null.
        okHttp3Utlis.getOkHttp("http://www.culture-app.example/api/taxnomy/administrative_level", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for HTTP error statuses too, so any returned body goes
                // to bindSelect for parsing.
                String body = response.body().string();
                XLog.e("条件" + body);
                bindSelect(body);
            }
        });
    }

    private void updateSelectTypeData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Called only from bindSelect, after the level chips exist; a failure is only logged.
        okHttp3Utlis.getOkHttp("http://www.culture-app.example/api/taxnomy/wenwu", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                XLog.e("条件" + body);
                bindSelectType(body);
            }
        });
    }

    /**
     * 请求数据
     */
    private void updateListData() {
        // Resets to page 0 and copies the chosen IDs into the LIST_ fields. For example, with
        // level tid "5" chosen and categories on "全部", the query is page=0 and
        // field_administrative_level_tid=5.
        PAGE = 0;
        LIST_SELECT_ID = APP_SELECT_ID;
        LIST_SELECT_TYPE_ID = APP_SELECT_TYPE_ID;
        Map<String, String> map = new HashMap<>();
        map.put("page",PAGE+"");
        if (APP_SELECT_ID.length() != 0) {
            map.put("field_administrative_level_tid", APP_SELECT_ID);
        }

        if (APP_SELECT_TYPE_ID.length() != 0) {
            map.put("field_ww_category_tid", APP_SELECT_TYPE_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On a network failure the spinner stops and the current list stays on screen.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    XLog.e(body);
                    bindView(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether bindView succeeded, returned early or threw, so the refresh spinner
                // always stops after a response.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 添加数据
     */
    private void addListData() {
        // Raised before the request; each failure path lowers it again so the same page is asked
        // for next time.
        PAGE += 1;
        Map<String, String> map = new HashMap<>();
        map.put("page",PAGE+"");
        // The next page keeps the filters of the list shown, not chips chosen since and not yet
        // applied.
        if (LIST_SELECT_ID.length() != 0) {
            map.put("field_administrative_level_tid", LIST_SELECT_ID);
        }

        if (LIST_SELECT_TYPE_ID.length() != 0) {
            map.put("field_ww_category_tid", LIST_SELECT_TYPE_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(API_URL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On a network failure the spinner stops and the page number steps back.
                app_common_refreshLayout.finishLoadMore();
                PAGE-=1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    XLog.e(body);
                    bindLoadMoreView(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The page was not read, so the next load more asks for it again.
                    PAGE-=1;
                }
                // Also runs after bindLoadMoreView has returned early, stopping the load-more
                // spinner once a response has been handled.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
