/*
 * Shows a paged list of event-review entries from a web endpoint in a RecyclerView, with
 * pull-to-refresh and load-more. A refresh or load-more gesture on the SmartRefreshLayout goes
 * through a listener to setOnRefresh or setLoadMore. After 100 ms those send a message with what 1
 * to a Handler, which runs updateListData or addListData. Those methods request a page and pass
 * the JSON body to bindView or bindLoadMoreView. bindView builds a new adapter over the page's
 * nodes, while bindLoadMoreView appends to list, so a refresh must succeed before load-more can
 * show anything. PAGE is shared by both paths: refresh resets it to 0 and each load-more advances
 * it.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcReviewEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.ac.AcReviewRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活动回顾-view
 */
public class AcReviewActivity extends CustomFragmentActivity {

    private String CLASS_NAME = AcReviewActivity.class.getName();

    /**
     * Title text in the common header; initView writes to it right after ButterKnife.bind, so it
     * must be bound by then.
     */
    TextView app_common_head_tv_title;//标题

    /**
     * Hosts the pull-to-refresh header and load-more footer; every request path must end with
     * finishRefresh or finishLoadMore, or the spinner keeps running.
     */
    SmartRefreshLayout app_common_refreshLayout;//刷新控件

    /**
     * Shows the entries; initView gives it a LinearLayoutManager, and each successful refresh
     * gives it a new adapter.
     */
    RecyclerView app_common_list;//列表数据

    /**
     * Built anew in each bindView over list and only notified by bindLoadMoreView; stays null
     * until a refresh response has parsed.
     */
    private AcReviewRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Page last requested. Example: a refresh sends page 0 and two load-mores send 1 and 2; if a
     * third fails, PAGE drops from 3 back to 2, so the retry asks for 3 again.
     */
    private int PAGE = 0;//当前页数
    /**
     * Rows behind the current adapter: replaced by the page-0 nodes on each refresh, then grown in
     * place by each load-more.
     */
    private List<AppAcReviewEntity.NodesBean> list;

    private  int pageindex=1;//默认第一页

    private boolean hasLoadMoreView = true;//是否有更多
    private boolean isLoadMore = false;//是否加载中

    /**
     * Tracks drag direction in onScrolled, and when scrolling stops, checks whether the bottom was
     * reached after a downward movement.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // True only when the most recent onScrolled call had dy > 0, i.e. the content moved toward
        // the end.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The cast needs the LinearLayoutManager that initView installs; any other manager
            // type would throw ClassCastException here.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //判断是否滚动到底部
                if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    // Bottom means the last fully visible position equals itemCount - 1; with 10
                    // items that is position 9, and a partly cut-off last row does not count.
                    if (isSlidingToLast ) {
                        XLog.e("加载更多DefaultView 加载更多");
                        //防止重复加载
                        if (isLoadMore == false) {
                            isLoadMore = true;
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled (RecyclerView recyclerView,int dx, int dy){
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                //大于0表示正在向下滚动
                isSlidingToLast = true;
            } else {
                //小于等于0 表示停止或向上滚动
                isSlidingToLast = false;
            }
        }
    };

    /**
     * SmartRefreshLayout calls this on a pull-down and on autoRefresh; it only schedules the
     * reload.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };
    /**
     * Called when the footer is pulled up; the next page is fetched through setLoadMore.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so updateListData starts there; any what other than 1 is ignored.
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
     * Counterpart of handlerRefresh for addListData; only what == 1 starts a request.
     */
    private Handler handlerLoadMore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.app_ac_review_layout);
        ButterKnife.bind(this);
        // Runs last, because it uses the bound views and starts the first refresh.
        initView();
    }


    /**
     * Sets up header, refresh listener and layout manager, triggers the first load, and then adds
     * the load-more listener and footer.
     */
    public void initView() {
        app_common_head_tv_title.setText("精彩劲现");
        //设置刷新的参数
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        //设置刷新的方法
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        //设置布局参数
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lets the manager hand its child views back to the recycled pool when the RecyclerView is
        // detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        //主动刷新
        app_common_refreshLayout.autoRefresh();
        //设置加载更多
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        // Footer shown while a load-more request is pending, until finishLoadMore is called.
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    //做数据绑定lsitView
    private void bindView(String jsonString) {
        // Parses the whole response; when JSONHelper.getObject yields null, the current rows stay
        // on screen.
        AppAcReviewEntity appAcReviewEntity = JSONHelper.getObject(jsonString, AppAcReviewEntity.class);
        if(appAcReviewEntity==null){
            app_common_refreshLayout.finishLoadMore();
            return ;
        }
        // Replaces list rather than clearing it, so page 0 becomes the only content and later
        // load-mores append to this new object.
        list = appAcReviewEntity.getNodes();
        appCommonRecyclerAdapter = new AcReviewRecyclerAdapter(this, list);
        // The adapter is attached on the UI thread, because a RecyclerView may only be changed
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();//通知改变
            }
        });
    }

    //做上拉加载动作ListView
    private void bindLoadMoreView(String jsonString) {
        // Needs a successful refresh first, because list and the adapter are set only in bindView;
        // without one the page is dropped.
        AppAcReviewEntity appAcReviewEntity = JSONHelper.getObject(jsonString, AppAcReviewEntity.class);
        if(appAcReviewEntity==null || list==null){
            app_common_refreshLayout.finishLoadMore();
            return ;
        }
        // A parsed body without a nodes array is treated as a server error and reported with a
        // toast instead of being appended.
        if(appAcReviewEntity.getNodes()==null){
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return ;
        }
        // Items are added to the list the adapter holds, on the UI thread that reads it, so
        // notifyDataSetChanged shows them without a new adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppAcReviewEntity.NodesBean item : appAcReviewEntity.getNodes()) {
                    list.add(item);
                }
                // A full notify redraws every row; the appended range is not reported on its own.
                appCommonRecyclerAdapter.notifyDataSetChanged();//通知改变
            }
        });
    }

    //下拉刷新，恢复第一页
    public void setOnRefresh() {

        // The 100 ms delay only postpones the request; the Runnable then sends message 1, which
        // handleMessage maps to updateListData.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {

                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    //上拉加载更多
    public void setLoadMore() {
        // Same two-step hop as setOnRefresh: after 100 ms, message 1 reaches handlerLoadMore,
        // which calls addListData.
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
     * 更新网络数据
     */
    private void updateListData(){
        // A refresh always restarts at page 0, so the next load-more asks for page 1.
        PAGE = 0;
        String url = "http://api.culture-app.example/api/events-review";
        Map<String,String> map = new HashMap<>();
        // The page number is sent as a decimal string, e.g. "0".
        map.put("page",PAGE+"");
        //异步请求数据 参数一：地址 参数二 内容 参数三 回调
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Both callback branches end the header spinner with finishRefresh; only onResponse parses
        // the body.
        okHttp3Utlis.getOkHttp(url, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的处理方式
                XLog.e(e.toString());
                // On failure the old rows stay and PAGE remains 0.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //请求成功的处理方式
                try {
                    String res = response.body().string();//注：response.body().string()只能调用一次
                    XLog.e(res);
                    //处理回调方法，绑定数据
                    bindView(res);
                }catch (Exception e){
                    // Exceptions from reading or binding are only printed, so the finishRefresh
                    // after the try still runs.
                    e.printStackTrace();
                }
                //关闭刷新
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 加载更多的网络数据
     */
    private void addListData(){
        // PAGE is advanced before the request; the failure paths below subtract one again so a
        // retry asks for the same page.
        PAGE++;
        String url = "http://api.culture-app.example/api/events-review";
        Map<String,String> map = new HashMap<>();
        map.put("page",PAGE+"");
        //异步请求数据 参数一：地址 参数二 内容 参数三 回调
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的处理方式
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment: e.g. PAGE 3 falls back to 2, and the next load-more
                // requests 3 again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //请求成功的处理方式
                try {
                    String res = response.body().string();//注：response.body().string()只能调用一次
                    XLog.e(res);
                    //处理回调方法，绑定数据
                    bindLoadMoreView(res);
                }catch (Exception e){
                    // Errors from reading the body or binding stop here, so finishLoadMore below
                    // still runs, and the same page is asked for again.
                    e.printStackTrace();
                    PAGE--;
                }
                //关闭加载
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Only forwards to CustomFragmentActivity.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Only forwards to CustomFragmentActivity.
     */
    @Override
    public void onPause(){
        super.onPause();
    }
}
