/*
 * Shows a two-column grid of picture news fetched page by page from the URL given in the fragment
 * arguments under "url", filtered by a row of category chips. Pull-to-refresh and load-more each
 * post a delayed message to their own Handler, which starts an OkHttp request whose callback
 * parses the JSON and either replaces the adapter (page 0) or appends to the shared list (next
 * page). The categories are fetched once and shown as chips behind a leading "全部" entry; a chosen
 * chip takes effect only at the next refresh, which copies APP_SELECT_ID into LIST_SELECT_ID.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitPicNewsEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitPicNewsRecyclerAdapter;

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
import okhttp3.Response;

public class UnitPicNewsFragment extends Fragment {

    /**
     * Host activity, taken in onCreate and used as context, as inflater and for runOnUiThread from
     * the network callbacks.
     */
    private Activity activity;

    /**
     * Root view inflated once in onCreate and returned by onCreateView, so every child lookup in
     * initView happens before onCreateView runs.
     */
    private View view;

    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;

    private CultureUnitPicNewsRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Items shown by the grid; replaced by a fresh list on each successful refresh and grown in
     * place by load more, with the adapter holding the same reference.
     */
    private List<AppCultureUnitPicNewsEntity.NodesBean> list;

    private FrameLayout app_info_column_select_view_layout;
    private String CLASS_NAME = UnitPicNewsFragment.class.getName();
    /**
     * Page index sent as "page": reset to 0 by a refresh, raised by one for each load more, and
     * lowered again when that load more fails on the network or finds no list.
     */
    private int PAGE = 0;
    /**
     * Base URL for the list requests, read from the "url" argument in initView and written back
     * under the same key in onSaveInstanceState.
     */
    private String API_URL = "";
    private int pageindex = 1;
    private boolean hasLoadMoreView = true;
    /**
     * Set to true by the scroll listener once the grid comes to rest on its last item after a
     * downward scroll.
     */
    private boolean isLoadMore = false;

    /**
     * Tracks the direction of the latest scroll so that, when scrolling stops, it can tell whether
     * the end was reached by moving down. Example: with 20 items, a stop where the last fully
     * visible position is 19 and the last dy was positive counts as the bottom; the same stop
     * after an upward drag does not.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast also holds for a GridLayoutManager, which extends LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                    //加载更多功能的代码
                    XLog.e("加载更多DefaultView 加载更多");
                    if (!isLoadMore) {
                        isLoadMore = true;
                    }

                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only the sign of dy matters: a positive step marks downward movement and zero or
            // negative clears it, so the flag reflects the last onScrolled call before the state
            // turns idle.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fired by the refresh header both on a pull and on each autoRefresh call made by initView and
     * the chip panel handlers.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    /**
     * Both handlers use the looper of the thread that builds the fragment and act only on what ==
     * 1; any other message is ignored.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflated here rather than in onCreateView, so initView can find the child views and
        // start the first refresh while the fragment is still being created.
        view = activity.getLayoutInflater().inflate(R.layout.app_info_pic_layout, null);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", API_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view;
    }

    public void initView() {
        // Requires arguments carrying a "url" entry; with no arguments set, getArguments returns
        // null and this line throws during onCreate.
        API_URL = this.getArguments().getString("url");
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_info_column_select_view_layout = view.findViewById(R.id.app_info_column_select_view_layout);
        app_info_column_select_view_layout.setVisibility(View.VISIBLE);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);

        app_ac_more_select_layout = view.findViewById(R.id.app_ac_more_select_layout);
        app_culture_info_select_layout = view.findViewById(R.id.app_culture_info_select_layout);
        app_home_content_layout = view.findViewById(R.id.app_home_content_layout);
        app_culture_info_select_hide_layout = view.findViewById(R.id.app_culture_info_select_hide_layout);
        app_culture_info_layout_select = view.findViewById(R.id.app_culture_info_layout_select);
        app_info_column_select_layout = view.findViewById(R.id.app_info_column_select_layout);
        app_ac_more_select_btn = view.findViewById(R.id.app_ac_more_select_btn);

        // 创建一个两列的网格布局管理器
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        // Two items per row from the grid manager, with the divider drawable drawn by a vertical
        // DividerItemDecoration below each item.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.app_common_list_divider);
        dividerItemDecoration.setDrawable(drawable);
        app_common_list.addItemDecoration(dividerItemDecoration);

        // 设置布局管理器
        app_common_list.setLayoutManager(manager);

        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        // Load more is driven by the SmartRefreshLayout footer and its listener, which lead to
        // addListData.
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // Starts the first load: the header animates and the refresh listener runs, which after
        // the 100 ms delay calls updateListData with page 0 and an empty filter.
        app_common_refreshLayout.autoRefresh();


        /* 标题栏选择布局数据的显示和隐藏 Start -----------------------------------------------*/
        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        // Tapping the hide area both closes the panel and refreshes, like the confirm button, so a
        // chosen chip is applied either way.
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        /* 标题栏选择布局数据的显示和隐藏 End -------------------------------------------------*/
        /* 标题栏选择布局数据显示 Start ---------------------------------------------------*/
        updateSelectData();
        /* 标题栏选择布局数据显示/ End ----------------------------------------------------*/

    }

    /**
     * Runs on the OkHttp callback thread: parsing happens there and only the adapter swap is
     * posted to the UI thread. A new adapter is built over the new list each time, so a refresh
     * drops every page loaded before it.
     */
    private void bindView(String data) {
        // 解析数据
        AppCultureUnitPicNewsEntity picNewsEntity = JSONHelper.getObject(data, AppCultureUnitPicNewsEntity.class);
        // A body that does not parse ends the refresh with the old list and adapter still shown.
        if (picNewsEntity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        this.list = picNewsEntity.getNodes();
        appCommonRecyclerAdapter = new CultureUnitPicNewsRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();

            }
        });

    }

    private void bindLoadMoreView(String data) {
        // 解析数据
        AppCultureUnitPicNewsEntity picNewsEntity = JSONHelper.getObject(data, AppCultureUnitPicNewsEntity.class);
        // An unparsable page ends the load more and leaves the list untouched.
        if (picNewsEntity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (picNewsEntity.getNodes() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // No refresh has built the list yet (the first one failed): nothing to append to, so this
        // page is asked for again by the next load more.
        if (list == null) {
            PAGE--;
            return;
        }
        // New items are appended, on the UI thread where the grid reads it, to the list the adapter
        // already holds, so a plain notifyDataSetChanged is enough to show them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppCultureUnitPicNewsEntity.NodesBean nodesBean : picNewsEntity.getNodes()) {
                    list.add(nodesBean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Waits 100 ms and then goes through handlerRefresh, so updateListData runs on the handler's
     * thread rather than inside the listener call.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerRefresh.sendMessage(msg);

            }
        }, 100);
    }

    /**
     * Same delay-and-message path as setOnRefresh, ending in addListData.
     */
    public void setLoadMore() {
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handlerLoadMore.sendMessage(msg);
            }
        }, 100);
    }

    //    全部文旅列表 初始化数据
    private void updateListData() {
        // Each refresh restarts from page 0 and fixes the current chip choice as the filter for
        // this list and every page loaded after it.
        PAGE = 0;
        LIST_SELECT_ID = APP_SELECT_ID;
        // Example: with the "全部" chip the request carries only page=0; with a chip whose tid is
        // "5" it also carries field_cj_tid=5.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", PAGE + "");
        if (APP_SELECT_ID.length() != 0)
            params.put("field_cj_tid", APP_SELECT_ID);
        new OkHttp3Utlis().getOkHttp(API_URL, params, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so the string is kept, logged and then
                    // parsed; exceptions from reading or parsing are caught here.
                    String dataResult = response.body().string();
                    XLog.e(dataResult);
                    bindView(dataResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success and after a caught exception alike, so the header stops once
                // a response arrives, whether or not it parsed.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    //    全部文旅列表 加载下一页数据
    private void addListData() {
        // Advanced before the request goes out, so the first load more after a refresh asks for
        // page 1.
        PAGE++;
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", PAGE + "");
        // The next page keeps the filter of the list shown, not a chip chosen since and not yet
        // applied.
        if (LIST_SELECT_ID.length() != 0)
            params.put("field_cj_tid", LIST_SELECT_ID);
        new OkHttp3Utlis().getOkHttp(API_URL, params, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // A network failure rolls the page back (as does a load-more with no list yet), so
                // the next load-more asks for the same page again. A response that arrives but
                // fails to parse keeps the advanced page.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Exceptions here are caught so finishLoadMore below still runs.
                try {
                    String dataResult = response.body().string();
                    XLog.e(dataResult);
                    bindLoadMoreView(dataResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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


    /* 标题 类型选择 Start ---------------------------------------------------*/
    private FlexboxLayout app_ac_more_select_layout;        // 中间选择数据存放的地方
    private LinearLayout app_culture_info_select_layout;           // 整个选择布局，用于隐藏和显示
    private View app_culture_info_select_hide_layout;              // 点击后隐藏布局
    private FrameLayout app_home_content_layout;                 // 首页的内容布局
    private Button app_ac_more_select_btn;                         // 点击刷新
    private LinearLayout app_culture_info_layout_select;           // 点击弹出选择器

    private LinearLayout app_info_column_select_layout;         // 显示的当前栏目
    /* 标题 类型选择 End------------------------------------------------------*/

    private List<AppSelectEntity.NodesBean> appSelect = null;
    private String APP_SELECT_ID = "";
    private String LIST_SELECT_ID = "";// 当前列表（最近一次刷新）所用的筛选id

    //    点击选择显示选择栏目和刷新
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The item layout's tag holds its index into appSelect as a string, set in
            // createSelectView, which maps the tap back to the category.
            int position = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(position);
            // The column strip shows one label at a time: the previous one is removed before the
            // chosen name is added.
            app_info_column_select_layout.removeAllViews();
            app_info_column_select_layout.addView(createColumnView(appSelect.get(position).getName(), position));
            // The "全部" entry carries tid "-1", which becomes an empty filter so updateListData
            // sends no field_cj_tid. Only APP_SELECT_ID changes here; the list stays as it is
            // until a refresh copies it into LIST_SELECT_ID.
            if (appSelect.get(position).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else
                APP_SELECT_ID = appSelect.get(position).getTid();

        }
    };

    //    隐藏选择区域
    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_culture_info_select_layout.setVisibility(View.GONE);
            app_common_refreshLayout.autoRefresh();


        }
    };
    //    显示选择区域
    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the panel open or shut; the hide area and the confirm button only close it.
            if (app_culture_info_select_layout.getVisibility() == View.VISIBLE) {
                app_culture_info_select_layout.setVisibility(View.GONE);
            } else {
                app_culture_info_select_layout.setVisibility(View.VISIBLE);
            }

        }
    };
    //    提交刷新选择区域
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // autoRefresh triggers onRefreshListener, so the chip chosen since the last refresh is
            // applied from page 0.
            app_common_refreshLayout.autoRefresh();

            app_culture_info_select_layout.setVisibility(View.GONE);

        }
    };

    /**
     * 获取文旅顶部选择的Select内容
     */
    private void updateSelectData() {
        // Category list endpoint, called with no parameters; a failure is only logged, leaving the
        // chip row empty and appSelect null.
        String API_COLUMN_SELECT = "http://www.culture-portal.example/api/taxnomy/fwdcj";
        new OkHttp3Utlis().getOkHttp(API_COLUMN_SELECT, null, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read and parsed on the OkHttp thread; bindSelect posts the view work to the UI
                // thread.
                String dataResult = response.body().string();
                XLog.e(dataResult);
                bindSelect(dataResult);
            }
        });
    }

    /**
     * 绑定文旅顶部选择的Select内容
     * @param data
     */
    private void bindSelect(String data) {
        // 解析数据
        AppSelectEntity appSelectEntity = JSONHelper.getObject(data, AppSelectEntity.class);
        // Nothing is built when parsing fails, so appSelect stays null and no chips are shown.
        if (appSelectEntity == null) {

            return;
        }

        // Prepended entry for the unfiltered list: position 0 always means "全部" and server
        // categories follow from position 1. Example: two categories A and B become ["全部", A, B]
        // with chip tags 0, 1 and 2.
        AppSelectEntity.NodesBean tempAll = new AppSelectEntity.NodesBean();
        tempAll.setName("全部");
        tempAll.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(tempAll);
        appSelect.addAll(appSelectEntity.getNodes());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Chips are added in appSelect order, so a child's index in the flex row equals
                // its tag.
                for (int i = 0; i < appSelect.size(); i++) {
                    View view = createSelectView(i, appSelect.size());
                    app_ac_more_select_layout.addView(view);
                }
                app_info_column_select_layout.removeAllViews();
                // The column label starts as "全部" with tag -1, and chip 0 is marked checked to
                // match the empty APP_SELECT_ID.
                app_info_column_select_layout.addView(createColumnView("全部", -1));
                setCheckSelectType(0);
            }
        });
    }

    // 创建并填充一个选择布局
    private View createSelectView(int position, int size) {

        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);

        LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
        TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);

        app_culture_select_items_tv.setText(appSelect.get(position).getName());
        // Two tags: the inner layout gets the index as a string for the click handler, and the
        // root gets it as an Integer, which setCheckSelectType reads back through toString.
        app_culture_select_items_layout.setTag(position + "");
        app_culture_select_items_layout.setOnClickListener(selectOnClickListener);
        view.setTag(position);

        return view;
    }

    private View createColumnView(String columnName, int position) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Side margins of 10 passed through SystemUtils.dip2px, with no top or bottom margin.
        layoutParams.setMargins(SystemUtils.dip2px(activity, 10), 0, SystemUtils.dip2px(activity, 10), 0);

        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        // 15 is in sp, the default unit of TextView.setTextSize(float).
        textView.setTextSize(15);
        textView.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        textView.setText(columnName);
        // Tag is the chip position as a string: the label added by bindSelect gets -1, a tapped
        // chip's label gets its own index.
        textView.setTag(position + "");
        textView.setLayoutParams(layoutParams);


        return textView;

    }


    /**
     * 设置单个选中效果
     * @param position
     */
    private void setCheckSelectType(int position) {
        // Exactly the child whose tag equals position gets the checked background and colour, and
        // all others are reset. A position outside 0..count-1 leaves every item unchecked.
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {

            // Reads the root tag set in createSelectView; for example, with three chips and
            // position 2, only the third child gets the checked drawable and colour.
            View child = app_ac_more_select_layout.getChildAt(i);
            int tag = Integer.parseInt(child.getTag().toString());
            LinearLayout app_culture_select_items_layout = child.findViewById(R.id.app_culture_select_items_layout);
            TextView app_culture_select_items_tv = child.findViewById(R.id.app_culture_select_items_tv);
            if (position == tag) {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

}
