/*
 * Shows a pull-to-refresh list of cards fetched over HTTP for the id passed in the "NID" intent
 * extra. The first automatic refresh runs from onRefreshListener through setOnRefresh and
 * handlerRefresh to updateListData. That request's response reaches bindView, which parses the
 * JSON and installs a fresh adapter. Load-more takes the matching path through setLoadMore,
 * handlerLoadMore and addListData to bindLoadMoreView, which appends to the shared list field and
 * notifies the existing adapter. The card adapter's callback starts another full refresh.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBizCardEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.ar.CardListRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.adapter.ar.CardRecyclerCallBack;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BizCardListActivity extends CustomActivity {
    /**
     * These three views are set by the generated binding during ButterKnife.bind in onCreate and
     * stay null before that call.
     */
    RecyclerView app_common_list;
    SmartRefreshLayout app_common_refreshLayout;
    TextView app_common_head_tv_title;
    private String CLASS_NAME = BizCardListActivity.class.getName();
    /**
     * Set to 0 on each refresh, raised before each load-more request and lowered again if that
     * request fails.
     */
    private int PAGE = 0;
    private String ITEM_TITLE = "";
    private String NID = "";

    private CardListRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Holds the same list instance the current adapter was given, so appending here and then
     * calling notifyDataSetChanged shows the new rows without a new adapter.
     */
    private List<AppBizCardEntity.NodesBean> list;

    /**
     * Any use event, whatever its position, reloads the whole list. autoRefresh is posted with
     * runOnUiThread so the layout is touched on the UI thread, whichever thread reports the event.
     */
    private CardRecyclerCallBack cardRecyclerCallBack = new CardRecyclerCallBack() {
        @Override
        public void use(int position) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BizCardListActivity.this.app_common_refreshLayout.autoRefresh();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_biz_card_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. If the "NID" extra is
     * missing, NID is null and goes into the request map as it is. The closing autoRefresh starts
     * the first load.
     */
    public void initView(){
        NID = getIntent().getStringExtra("NID");
        app_common_head_tv_title.setText("卡券列表");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Replaces the shown cards rather than merging them. If the JSON does not parse to an
     * AppBizCardEntity, the refresh ends and the adapter is detached, so the list shows empty.
     * Otherwise a new adapter is built over the parsed nodes. View changes go through
     * runOnUiThread so this method can be called from the HTTP callback.
     */
    private void bindView(String json) {
        AppBizCardEntity cardEntity = JSONHelper.getObject(json, AppBizCardEntity.class);
        if (null == cardEntity) {
            app_common_refreshLayout.finishRefresh();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_list.setAdapter(null);
                    if (appCommonRecyclerAdapter != null) {
                        appCommonRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list = cardEntity.getNodes();
                appCommonRecyclerAdapter = new CardListRecyclerAdapter(BizCardListActivity.this, list,cardRecyclerCallBack);
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Appending depends on list and appCommonRecyclerAdapter having been set by an earlier
     * successful bindView. An unparsable body ends the load-more. Null nodes also end it, after
     * showing a toast.
     */
    private void bindLoadMoreView(String json) {
        AppBizCardEntity cardEntity = JSONHelper.getObject(json, AppBizCardEntity.class);
        if (null == cardEntity) {
            app_common_refreshLayout.finishLoadMore();
        } else {
            if (cardEntity.getNodes() == null) {
                SystemUtils.showToast(this, "数据请求异常，请稍后再试");
                app_common_refreshLayout.finishLoadMore();
            } else {
                for (AppBizCardEntity.NodesBean card : cardEntity.getNodes()) {
                    list.add(card);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appCommonRecyclerAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }

    private boolean hasLoadMoreView = true;
    private boolean isLoadMore = false;
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // True when the latest scroll had a positive dy, meaning it moved toward the end of the
        // list.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当前状态为停止滑动状态SCROLL_STATE_IDLE时
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1) && isSlidingToLast) {
                XLog.e("加载更多DefaultView 加载更多");
                if (!isLoadMore) {
                    isLoadMore = true;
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
     * Created while the activity is constructed, so it uses that thread's looper. Only what == 1
     * starts a reload; any other code is ignored.
     */
    private Handler handlerRefresh = new Handler() {
        @Override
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
        @Override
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
     * Waits 100 ms, then sends what = 1 so that handlerRefresh calls updateListData on the
     * handler's thread.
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

    /**
     * Resets PAGE, then requests the cards filtered by NID and by the uid stored in shared
     * preferences. finishRefresh is called on both the failure and the response paths, and after a
     * response even if reading or parsing threw.
     */
    private void updateListData() {
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        PAGE = 0;
        Map<String, String> map = new HashMap<>();
        map.put("field_attraction_target_id",NID);
        map.put("uid",uid);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp("http://www.culture-app.example/api/promotions", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Raises PAGE before the request and lowers it again in onFailure, so a failed load-more
     * leaves the counter where it was. The request map is sent empty.
     */
    private void addListData() {
        PAGE++;
        Map<String, String> map = new HashMap<>();
        new OkHttp3Utlis().getOkHttp("http://www.culture-app.example/api/promotions", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    bindLoadMoreView(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every response, even when reading the body or bindLoadMoreView threw.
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
