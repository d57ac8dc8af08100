/*
 * Shows the user's card vouchers in three tabs: unused, used and expired. Tapping a tab restyles
 * the strip and, if the tab changed, stores its index in NOW_INDEX and starts a refresh. The
 * refresh layout's listeners post a delayed message to one of two Handlers. handlerRefresh calls
 * updateListData for page 0, and handlerLoadMore calls addListData for the next page; both POST
 * page, uid and CARD_TYPE[NOW_INDEX]. bindView parses the response and replaces list and adapter,
 * while bindLoadMoreView appends to list. NOW_INDEX, PAGE and list are shared by these paths, and
 * initView must run only after the views are bound.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserCardEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.AppUserAdapterCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.CardRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * for : 卡券
 */

public class CardActivity extends CustomActivity {


    /**
     * Fields 50 to 55 are assigned by CardActivity_ViewBinding from layout ids of the same names,
     * so they are null until ButterKnife.bind runs.
     */
    TextView app_common_head_tv_title;
    SmartRefreshLayout app_common_refreshLayout;
    RecyclerView app_common_list;
    LinearLayout app_info_column_layout;
    HorizontalScrollView app_info_column_hsv;
    FrameLayout app_home_content_nodata_layout;

    /**
     * Tab entries in display order; each position is also the index into CARD_TYPE, so both must
     * keep the same length and order.
     */
    private List<AppInfoColumnEntity> listColumn = null;
    /**
     * Selected tab index, used both for highlighting and for the request type, e.g. 2 sends
     * "expired".
     */
    private int NOW_INDEX = 0;
    /**
     * Type values sent to the server, indexed by NOW_INDEX.
     */
    private String[] CARD_TYPE = {"unused", "used", "expired"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_card_layout);
        // Binding must come before initView, which reads the bound views at once.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Only each entry's name is read when the tabs are drawn; ids and urls are set alongside.
     */
    private void bindColumn() {
        listColumn = new ArrayList<>();

        AppInfoColumnEntity unusedColumn = new AppInfoColumnEntity();
        unusedColumn.setId("1");
        unusedColumn.setName("未使用");
        unusedColumn.setUrl("1");

        AppInfoColumnEntity usedColumn = new AppInfoColumnEntity();
        usedColumn.setId("2");
        usedColumn.setName("已使用");
        usedColumn.setUrl("2");

        AppInfoColumnEntity expiredColumn = new AppInfoColumnEntity();
        expiredColumn.setId("3");
        expiredColumn.setName("已过期");
        expiredColumn.setUrl("3");

        // Add order fixes positions 0, 1, 2, matching CARD_TYPE's unused, used, expired.
        listColumn.add(unusedColumn);
        listColumn.add(usedColumn);
        listColumn.add(expiredColumn);
        showContentView(NOW_INDEX);
    }

    /**
     * 初始化栏目View
     */
    private void initColumnView() {
        // With no entries nothing is added and the strip stays empty.
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(createColumnView(i, listColumn.size()));
        }
    }

    /**
     * 创建itemview
     *
     * @param position 标签位置
     * @param listSize 标签集合大小
     */
    private View createColumnView(int position, int listSize) {
        // Each tab gets an equal share of the screen width, e.g. 1080 pixels over three tabs gives
        // 360 each; weight 1 spreads any leftover space.
        int width = SystemUtils.getScreenWidth(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / listSize,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View view = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView tv_title = view.findViewById(R.id.app_info_column_items_tv_title);
        View view_tag = view.findViewById(R.id.app_info_column_items_view_tag);
        tv_title.setText(listColumn.get(position).getName());
        // The position is stored as a string tag so the click listener and showColumnView can
        // recover it with Integer.parseInt.
        view.setTag("" + position);
        view.setOnClickListener(checkViewClickListener);
        view.setLayoutParams(layoutParams);
        // Only the tab at NOW_INDEX starts with dark text and the accent bar; the rest get grey
        // text and a transparent bar.
        if (position == NOW_INDEX) {
            tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            view_tag.setBackgroundResource(R.color.app_common_color);
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            view_tag.setBackgroundResource(R.color.transparent);
        }
        return view;
    }

    /**
     * 显示标签view
     * 修改选择标签样式
     */
    private void showColumnView(int index, View view) {
        // Restyles every child, so the previously selected tab loses its highlight as the new one
        // gains it.
        for (int i = 0; i < app_info_column_layout.getChildCount(); i++) {
            View childView = app_info_column_layout.getChildAt(i);
            TextView tv_title = childView.findViewById(R.id.app_info_column_items_tv_title);
            View view_tag = childView.findViewById(R.id.app_info_column_items_view_tag);
            // Relies on every child carrying the numeric tag set in createColumnView; parseInt
            // throws otherwise.
            if (index == Integer.parseInt(childView.getTag().toString())) {
                tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                view_tag.setBackgroundResource(R.color.app_common_color);
            } else {
                tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                view_tag.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * 显示内容View
     */
    private void showContentView(int index) {
        // Hides both the list and the empty-state layout so neither shows old content while the
        // reload runs; the request type comes from NOW_INDEX, which callers set first.
        app_common_list.setVisibility(View.GONE);
        app_home_content_nodata_layout.setVisibility(View.GONE);
        // autoRefresh fires onRefreshListener, which leads to updateListData.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * The highlight is updated even for the already-selected tab, but only a change of tab stores
     * the index and reloads.
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
            showColumnView(index, view);
            if (NOW_INDEX == index) {
                return;
            }
            // NOW_INDEX must change before showContentView so the refresh it starts sends the new
            // type.
            NOW_INDEX = index;
            showContentView(index);
        }
    };

    /**
     * Sets the title, attaches the header and both listeners, gives the list a vertical layout
     * manager, makes the empty-state layout retry on tap, then builds the tabs.
     */
    public void initView() {
        app_common_head_tv_title.setText("我的卡券");
        MaterialHeader header = new MaterialHeader(this);
        app_common_refreshLayout.setRefreshHeader(header);
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        /**首次刷新*/
        app_common_refreshLayout.autoRefresh();
        /**重新读取**/
        app_home_content_nodata_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**首次刷新*/
                app_common_refreshLayout.autoRefresh();
            }
        });
        // bindColumn must run before initColumnView, which reads listColumn; bindColumn also
        // requests another refresh through showContentView.
        bindColumn();
        initColumnView();
    }

    /**
     * Cards of the current type; replaced by each first-page load and extended in place by
     * load-more, so the adapter holding it sees appended rows.
     */
    private List<AppUserCardEntity.DataBean> list;
    /**
     * Created anew on each non-empty first-page load and reused by load-more.
     */
    private CardRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * 首次请求绑定数据
     *
     * @param json
     */
    private void bindView(String json) {
        // Runs on the network callback thread; a null parse result shows a toast and leaves the
        // current list untouched.
        final AppUserCardEntity cardEntity = JSONHelper.getObject(json, AppUserCardEntity.class);
        if (cardEntity == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }

        // View changes are posted to the UI thread because this is called from the network
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list = cardEntity.getData();

                /**如果没有数据显示无数据布局**/
                if (list == null) {
                    // Null data and an empty list both show the empty-state layout, whose tap
                    // retries the refresh.
                    app_common_list.setVisibility(View.GONE);
                    app_home_content_nodata_layout.setVisibility(View.VISIBLE);
                    return;
                }
                /**如果没有数据显示无数据布局**/
                if (list.size() == 0) {
                    app_common_list.setVisibility(View.GONE);
                    app_home_content_nodata_layout.setVisibility(View.VISIBLE);
                    return;
                }
                app_common_list.setVisibility(View.VISIBLE);
                app_home_content_nodata_layout.setVisibility(View.GONE);
                // The current type string is passed in along with the list and the callback used
                // by appUserAdapterCallBack.
                appCommonRecyclerAdapter = new CardRecyclerAdapter(CardActivity.this, list, appUserAdapterCallBack,CARD_TYPE[NOW_INDEX]);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载更多绑定
     */
    private void bindLoadMoreView(String json) {
        // Load-more needs a parsed response and a list from an earlier first load; otherwise it
        // only stops the load-more indicator.
        AppUserCardEntity cardEntity = JSONHelper.getObject(json, AppUserCardEntity.class);
        if (cardEntity == null || list == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        if (cardEntity.getData() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends to the same list object the adapter holds, so notifyDataSetChanged
                // redraws with the extra rows.
                for (AppUserCardEntity.DataBean bean : cardEntity.getData()) {
                    list.add(bean);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private int pageindex = 1;
    /**
     * 属性指定好，可以进行分页请求
     */
    private boolean hasLoadMoreView = true;
    /**
     * 判断是否请求加载更多
     */
    private boolean isLoadMore = false;

    /**
     * When scrolling stops with the last item fully visible after a downward step, it logs and
     * sets isLoadMore.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 当不滚动时
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的itemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // E.g. with 20 items this holds when item 19 is fully visible and the last scroll
                // delta was positive.
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                    /**加载更多的回调**/
                    XLog.e("加载更多DefaultView 加载更多");
                    if (!isLoadMore) {
                        isLoadMore = true;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //dy大于0，recyclerView向下滚动
            if (dy > 0) {
                // Tracks only the latest scroll step; any zero or upward delta clears it.
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Pull-down gestures and autoRefresh calls both arrive here.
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
     * 重新请求
     */
    public void setOnRefresh() {
        // Waits 100 ms, then sends what == 1 to handlerRefresh, whose handleMessage runs
        // updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                // 下拉刷新操作
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * 加载更多
     */
    public void setLoadMore() {
        // Same delayed pattern as setOnRefresh, but routed to handlerLoadMore and addListData.
        handlerLoadMore.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerLoadMore.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Last page requested: reset to 0 by refresh, advanced by load-more, and rolled back when a
     * load-more request fails.
     */
    private int PAGE = 0;

    /**
     * Built during field initialisation on the main thread, so handleMessage runs there; only what
     * == 1 does work.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateListData();
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addListData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跟新数据
     */
    private void updateListData() {
        // Refresh always restarts at page 0, e.g. after load-more reached page 3 the next refresh
        // requests page 0.
        PAGE = 0;
        // uid is read from shared preferences under the key "uid" on every request.
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        params.put("uid", uid);
        params.put("type", CARD_TYPE[NOW_INDEX]);//unused,used,expired

        // The call is asynchronous; callbacks run off the main thread, which is why bindView posts
        // its view work.
        new OkHttp3Utlis().postOkhttp("http://www.culture-app.example/api/ar_check_in/userlog", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On failure only the spinner stops; the list keeps its previous content.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                bindView(json);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 添加数据
     */
    private void addListData() {
        // The page advances before the request so the params carry the next page, e.g. 0 becomes 1
        // on the first load-more.
        PAGE += 1;
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + PAGE);
        params.put("uid", uid);
        params.put("type", CARD_TYPE[NOW_INDEX]);//unused,used,expired
        new OkHttp3Utlis().postOkhttp("http://www.culture-app.example/api/ar_check_in/userlog", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment so the next load-more asks for the same page again.
                PAGE -= 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                XLog.e(json);
                // A successful response keeps the advanced PAGE even if bindLoadMoreView finds
                // nothing to add.
                bindLoadMoreView(json);
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * On a success report the current tab is reloaded from page 0 on the UI thread; a failure
     * report does nothing.
     */
    private AppUserAdapterCallBack appUserAdapterCallBack = new AppUserAdapterCallBack() {
        @Override
        public void success(int resultcode, String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /**首次刷新*/
                    app_common_refreshLayout.autoRefresh();
                }
            });
        }

        @Override
        public void faile(int resultcode, String msg) {

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
