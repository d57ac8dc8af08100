/*
 * Shows a paged list fetched from the endpoint given in the "url" argument, with a pull-to-refresh
 * header, a load-more footer and a collapsible filter panel holding two rows of chips. Refresh and
 * load-more gestures go through two Handlers that, after 100 ms, run updateListData or
 * addListData; their GET responses go to bindView, which builds a new adapter over page 0, or
 * bindLoadMoreView, which appends to that adapter's list. The chip rows come from two taxonomy
 * requests made one after the other, each list starting with a "全部" entry. Tapping a chip only
 * records its tid; the confirm button starts a refresh that sends the recorded ids. PAGE and the
 * LIST_ filter snapshot are shared by refresh and load-more, so later pages keep the filters of
 * the list on screen.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppLegacyPeoplePicEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.legacy.LegacyPeoplePicRecyclerAdapter;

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
 * 资讯页面
 */
public class LegacyPeoplePicNewsFragment extends Fragment {
    private String CLASS_NAME = LegacyPeoplePicNewsFragment.class.getName();
    private Activity activity;
    private View view;
    private FrameLayout app_home_content_layout;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private FlexboxLayout app_ac_more_select_layout;
    private FlexboxLayout app_ac_more_select_type_layout;
    private LinearLayout app_culture_info_select_layout;
    private View app_culture_info_select_hide_layout;//隐藏按钮
    private LinearLayout app_culture_info_layout_select;//显示按钮
    private LinearLayout app_info_column_select_layout;//当前选择的栏目信息
    private Button app_ac_more_select_btn;

    /**
     * Replaced by a new instance on every successful refresh; load-more only appends to its list
     * and notifies it.
     */
    private LegacyPeoplePicRecyclerAdapter appCommonRecyclerAdapter;
    //初始数据
    private List<AppLegacyPeoplePicEntity.NodesBean> list;
    //相关参数
    private int pageindex = 1;
    /**
     * Zero-based page last requested: updateListData resets it to 0, addListData increments it
     * before its request and decrements it again when that request fails.
     */
    private int PAGE = 0;
    /**
     * Endpoint of the list, read from the "url" argument in initView; both list requests use it.
     */
    private String API_URL = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflated once here with no parent, so initView can wire it before onCreateView hands
        // back this same instance on every call.
        view = activity.getLayoutInflater().inflate(R.layout.app_legacy_people_news_layout, null);
        // Must follow the inflation, because every lookup in initView searches this view.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "url", the same key initView reads from the fragment arguments.
        outState.putString("url", this.API_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating into container; inflater and
        // container are not used.
        return view;
    }


    /**
     * 初始化方法
     */
    public void initView() {

        // Needs arguments set before onCreate; a missing "url" key leaves API_URL null for both
        // list requests.
        this.API_URL = getArguments().getString("url");
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_ac_more_select_layout = view.findViewById(R.id.app_ac_more_select_layout);
        app_ac_more_select_type_layout = view.findViewById(R.id.app_ac_more_select_type_layout);
        app_culture_info_select_layout = view.findViewById(R.id.app_culture_info_select_layout);
        app_home_content_layout = view.findViewById(R.id.app_home_content_layout);
        app_culture_info_select_hide_layout = view.findViewById(R.id.app_culture_info_select_hide_layout);
        app_culture_info_layout_select = view.findViewById(R.id.app_culture_info_layout_select);
        app_info_column_select_layout = view.findViewById(R.id.app_info_column_select_layout);
        app_ac_more_select_btn = view.findViewById(R.id.app_ac_more_select_btn);
        //刷新
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // The listener only schedules work through handlerRefresh; the request itself is made in
        // updateListData.
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //加载更多
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Lets the RecyclerView recycle its item views when it is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        app_common_list.setLayoutManager(layoutManager);
        // Load-more goes through setLoadMore, which appends the next page to the list already
        // shown.
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Starts the first refresh, which asks for page 0 with empty filter ids, since no chip has
        // been applied yet.
        app_common_refreshLayout.autoRefresh();
        //显示条件视图
        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        //隐藏层
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        //选择完成按钮
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        //查询条件数据
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from starting the filter requests is discarded, so the chip rows
                // can stay empty with no error shown.
                try {
                    updateSelectData();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 隐藏视图
     */
    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only hides the panel; chips tapped but not confirmed keep their highlight and their
            // recorded ids.
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };
    /**
     * 显示视图
     */
    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Toggles the panel, so tapping the show button again closes it.
            if (app_culture_info_select_layout.getVisibility() == View.VISIBLE) {
                app_culture_info_select_layout.setVisibility(View.GONE);
            } else {
                app_culture_info_select_layout.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 刷新设置
     *
     * @param json
     */
    private void bindView(String json) {
        // A body that fails to parse ends the refresh and leaves the current list and adapter as
        // they were.
        final AppLegacyPeoplePicEntity appEntity = JSONHelper.getObject(json, AppLegacyPeoplePicEntity.class);
        if (appEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // The parsed nodes become this.list, the list that bindLoadMoreView appends to.
        this.list = appEntity.getNodes();
        // A new adapter on each refresh drops every page loaded before from the view.
        this.appCommonRecyclerAdapter = new LegacyPeoplePicRecyclerAdapter(activity, list);
        // bindView is called from the request callback, so attaching the adapter is posted to the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();

            }
        });


    }


    private boolean hasLoadMoreView = true;

    private boolean isLoadMore = false;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1)) {
                    if (isSlidingToLast) {
                        XLog.e("加载更多DefaultView 加载更多");
                        if (isLoadMore == false) {
                            isLoadMore = true;

                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };


    /**
     * 刷新监听
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");

            setOnRefresh();
        }
    };


    /**
     * 加载更多监听
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {

            setLoadMore();

        }
    };


    /**
     * 刷新更新数据
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 triggers a reload, which is the value setOnRefresh sends.
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    /**
     * 加载更多更新数据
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
     * 刷新功能
     */
    public void setOnRefresh() {
        // After 100 ms the runnable sends message 1 to the same handler, so updateListData runs
        // one message later on the looper handlerRefresh was created with.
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
     * 加载更多功能
     */
    public void setLoadMore() {
        // Same two-step path as setOnRefresh, ending in addListData on handlerLoadMore's looper.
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
     * Level options in chip order: index 0 is the added "全部" entry with tid "-1", followed by the
     * server nodes; null until the first level response is bound.
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;
    /**
     * Category options in the same layout as appSelect, filled by bindSelectType.
     */
    private List<AppSelectEntity.NodesBean> appSelectType = null;
    /**
     * Index into appSelect of the chip last tapped; the confirm button reads it to build the
     * filter label.
     */
    private int APP_SELECT_ID_INDEX = 0;//行政等级选择索引
    private int APP_SELECT_TYPE_ID_INDEX = 0;//分类选择索引
    /**
     * Level tid for the next refresh; empty means no level filter, and updateListData then leaves
     * the parameter out.
     */
    private String APP_SELECT_ID = "";
    private String APP_SELECT_TYPE_ID = "";
    private String LIST_SELECT_ID = "";//当前列表（最近一次刷新）所用的等级id
    private String LIST_SELECT_TYPE_ID = "";//当前列表（最近一次刷新）所用的分类id

    /**
     * 设置查询条件数据
     */
    private void bindSelect(String json) {
        // Parses the administrative-level taxonomy; a parse failure returns here, so
        // updateSelectTypeData is never reached and the category row stays empty.
        final AppSelectEntity appEntity = JSONHelper.getObject(json, AppSelectEntity.class);

        if (appEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // A synthetic entry with tid "-1" goes first, so chip 0 stands for no level filter.
        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(nodesBean);
        List<AppSelectEntity.NodesBean> list = appEntity.getNodes();
        appSelect.addAll(list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each chip's tag equals its index in appSelect, which the click listener and
                // setCheckSelect both parse back.
                for (int i = 0; i < appSelect.size(); i++) {
                    app_ac_more_select_layout.addView(createSelectView(i, appSelect.size()));
                }
                // Resets the current-filter label to the default "全部".
                app_info_column_select_layout.removeAllViews();
                app_info_column_select_layout.addView(createColumnView("全部", -1));
                // The category request starts only after the level chips are in place, so the two
                // requests run one after the other.
                updateSelectTypeData();
                // 选项加入后再标记默认项
                setCheckSelect(0);

            }
        });

    }

    /**
     * Mirrors bindSelect for the category taxonomy, filling appSelectType and the second chip row;
     * unlike bindSelect it starts no further request.
     */
    private void bindSelectType(String json) {

        final AppSelectEntity appEntity = JSONHelper.getObject(json, AppSelectEntity.class);
        if (appEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");
        appSelectType = new ArrayList<>();
        appSelectType.add(nodesBean);
        List<AppSelectEntity.NodesBean> list = appEntity.getNodes();
        appSelectType.addAll(list);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appSelectType.size(); i++) {
                    app_ac_more_select_type_layout.addView(createSelectTypeView(i, appSelectType.size()));
                }
                // Resets the label again after bindSelect already did, so it reads "全部" once both
                // rows are loaded.
                app_info_column_select_layout.removeAllViews();
                app_info_column_select_layout.addView(createColumnView("全部", -1));
                // 选项加入后再标记默认项
                setCheckSelectType(0);
            }
        });

    }


    //筛选条件点击事件
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is the inner item layout, whose tag holds the index as a String, not the item's
            // root view.
            int index = Integer.parseInt(v.getTag().toString());
            setCheckSelect(index);
            // The "-1" tid of "全部" becomes an empty id, which updateListData treats as no filter.
            // Example: tapping chip 0 clears APP_SELECT_ID; tapping chip 3 stores
            // appSelect.get(3).getTid().
            if (appSelect.get(index).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(index).getTid();
            }
            // Only recorded here; nothing is requested until the confirm button starts a refresh.
            APP_SELECT_ID_INDEX = index;
        }
    };

    private View.OnClickListener selectTypeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tag is the string index set in createSelectTypeView, matching the position in
            // appSelectType.
            int index = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(index);
            // Same mapping as the level row: "-1" becomes an empty id, so field_ccr_category_tid
            // is left out.
            if (appSelectType.get(index).getTid().equals("-1")) {
                APP_SELECT_TYPE_ID = "";
            } else {
                APP_SELECT_TYPE_ID = appSelectType.get(index).getTid();
            }
            APP_SELECT_TYPE_ID_INDEX = index;
        }
    };
    //按钮点击事件
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the chosen entry from appSelect and appSelectType; a list not loaded yet (or
            // whose request failed) offers no choice and reads "全部". With nothing picked the label
            // reads "等级:全部--分类:全部".
            String value = "等级:" + (appSelect == null ? "全部" : appSelect.get(APP_SELECT_ID_INDEX).getName()) + "--" + "分类:" + (appSelectType == null ? "全部" : appSelectType.get(APP_SELECT_TYPE_ID_INDEX).getName());
            app_info_column_select_layout.removeAllViews();
            // This label is tagged 0, unlike the -1 tag of the default "全部" label from the bind
            // methods; the refresh that follows sends the recorded ids through updateListData.
            app_info_column_select_layout.addView(createColumnView(value, 0));
            //更新数据
            app_common_refreshLayout.autoRefresh();
            //隐藏
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Highlights the category chip whose root tag equals index and resets every other chip in that
     * row to the plain background and text colour.
     */
    private void setCheckSelectType(int index) {

        int count = app_ac_more_select_type_layout.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = app_ac_more_select_type_layout.getChildAt(i);
            // Root views carry the Integer tag from createSelectTypeView, parsed back through its
            // string form.
            int tag = Integer.parseInt(v.getTag().toString());
            LinearLayout linearLayout = v.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = v.findViewById(R.id.app_culture_select_items_tv);
            if (index == tag) {
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }

    }

    /**
     * Level-row version of setCheckSelectType; called before any chip is added it changes nothing,
     * because the row has no children yet.
     */
    private void setCheckSelect(int index) {

        int count = app_ac_more_select_layout.getChildCount();

        for (int i = 0; i < count; i++) {

            View v = app_ac_more_select_layout.getChildAt(i);
            int tag = Integer.parseInt(v.getTag().toString());
            LinearLayout linearLayout = v.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = v.findViewById(R.id.app_culture_select_items_tv);
            if (index == tag) {

                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }

        }

    }

    /**
     * 创建筛选条件view
     *
     * @param index
     * @param count
     * @return
     */
    private View createSelectView(int index, int count) {

        // Inflated with no parent, so the root's layout attributes are not applied and the
        // FlexboxLayout gives it default params when it is added.
        View v = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout linearLayout = v.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = v.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelect.get(index).getName());
        // Two tags: the clickable inner layout gets the index as a String for the click listener,
        // and the root gets it as an Integer for setCheckSelect.
        linearLayout.setTag("" + index);
        linearLayout.setOnClickListener(selectOnClickListener);
        v.setTag(index);
        return v;
    }

    /**
     * Same as createSelectView, but takes names from appSelectType and uses
     * selectTypeOnClickListener.
     */
    private View createSelectTypeView(int index, int count) {

        View v = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout linearLayout = v.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = v.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelectType.get(index).getName());
        linearLayout.setTag("" + index);
        linearLayout.setOnClickListener(selectTypeOnClickListener);
        v.setTag(index);
        return v;
    }

    /**
     * Builds the single grey label in app_info_column_select_layout: its width wraps the text, its
     * height fills the row, and its 15 dp left margin is converted to pixels by
     * SystemUtils.dip2px.
     */
    private View createColumnView(String text, int tag) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SystemUtils.dip2px(activity, 15), 0, 0, 0);
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        // setTextSize with one argument takes sp, so this is 15 sp.
        textView.setTextSize(15);
        textView.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        textView.setText(text);
        textView.setTag("" + tag);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Fetches the administrative-level taxonomy with no parameters; a failure is only logged, so
     * neither chip row is filled.
     */
    private void updateSelectData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        String url = "http://www.culture-portal.example/api/taxnomy/administrative_level";
        okHttp3Utlis.getOkHttp(url, null, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string; bindSelect then moves the view work to the UI
                // thread.
                String body = response.body().string();
                XLog.e("条件" + body);
                bindSelect(body);
            }
        });

    }


    /**
     * Called only from bindSelect; its response goes to bindSelectType.
     */
    private void updateSelectTypeData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        String url = "http://www.culture-portal.example/api/taxnomy/ccr";
        okHttp3Utlis.getOkHttp(url, null, new Callback() {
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
     * 刷新数据
     */
    private void updateListData()

    {
        // A refresh always starts again at page 0.
        PAGE = 0;
        // Snapshots the applied filters, so addListData keeps requesting pages of the same result
        // set.
        LIST_SELECT_ID = APP_SELECT_ID;
        LIST_SELECT_TYPE_ID = APP_SELECT_TYPE_ID;
        Map<String, String> params = new HashMap<>();
        // Example: with no filter applied the request carries only page=0; after confirming a
        // level chip with tid t it also carries field_administrative_level_tid=t.
        params.put("page", "" + PAGE);
        if (APP_SELECT_ID.length() != 0) {
            params.put("field_administrative_level_tid", APP_SELECT_ID);
        }
        if (APP_SELECT_TYPE_ID.length() != 0) {
            params.put("field_ccr_category_tid", APP_SELECT_TYPE_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(this.API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // A failure only ends the refresh; the rows on screen and PAGE 0 remain.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) {

                // Errors while reading or binding are printed, and finishRefresh below still runs,
                // so the header is finished either way.
                try {
                    String body = response.body().string();
                    XLog.e(body);
                    bindView(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();

            }
        });
    }

    /**
     * 添加更多数据
     */
    private void addListData() {
        // Incremented before the request, so the page asked for is one past the last one loaded;
        // after a refresh PAGE goes from 0 to 1 and page=1 is requested.
        PAGE++;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        // The next page keeps the filters of the list shown, not chips chosen since and not yet
        // applied.
        if (LIST_SELECT_ID.length() != 0) {
            params.put("field_administrative_level_tid", LIST_SELECT_ID);
        }
        if (LIST_SELECT_TYPE_ID.length() != 0) {
            params.put("field_ccr_category_tid", LIST_SELECT_TYPE_ID);
        }
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(this.API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment, so the next load-more asks for the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Errors while reading or binding are only printed, and PAGE keeps its increment
                // in that case.
                try {
                    String body = response.body().string();
                    XLog.e(body);
                    bindLoadMoreView(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 加载更多数据绑定
     *
     * @param json
     */
    private void bindLoadMoreView(String json) {
        // A body that fails to parse ends the load-more and returns with PAGE still advanced.
        final AppLegacyPeoplePicEntity appEntity = JSONHelper.getObject(json, AppLegacyPeoplePicEntity.class);
        if (appEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (appEntity.getNodes() == null) {
            // A parsed response without nodes shows a toast and keeps the current rows.
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        List<AppLegacyPeoplePicEntity.NodesBean> newNodes = appEntity.getNodes();
        // Nothing was refreshed yet (the first refresh failed), so this.list is still null: nothing
        // to add to, and the next load-more asks for this page again.
        if (this.list == null) {
            PAGE--;
            return;
        }
        // The rows are added on the UI thread, where the list view reads them, and a full change
        // notification then redraws them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppLegacyPeoplePicEntity.NodesBean appCommonEntity : newNodes) {
                    // Adds into the list that bindView gave the adapter.
                    LegacyPeoplePicNewsFragment.this.list.add(appCommonEntity);
                }
                // Notifies the whole data set rather than the inserted range, so every visible row
                // is rebound.
                appCommonRecyclerAdapter.notifyDataSetChanged();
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
