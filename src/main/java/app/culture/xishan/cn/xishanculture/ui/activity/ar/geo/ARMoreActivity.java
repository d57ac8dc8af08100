/*
 * Shows a paged list of AR detail entries for one scenic area and attraction, read from a web
 * endpoint, with pull-to-refresh, load-more and an inline audio player. The area and attraction
 * come from the ITEM_TITLE and ITEM_NAME intent extras and go with every request as scenic_area
 * and attraction, next to the page number. Refresh and load-more gestures pass through listeners
 * and a 100 ms delayed Handler message to updateListData or addListData, whose responses reach
 * bindView or bindLoadMoreView; PAGE is shared by both paths. The adapter reports play and pause
 * through acARAudioCallBack, which opens the audio panel and loads the file; the close button
 * hides the panel and stops playback.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppARMoreEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.ar.AcARAudioCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.ar.AcARRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.keenfin.audioview.AudioView;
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
import okhttp3.Response;

/**
 * AR更多信息列表-view
 */
public class ARMoreActivity extends CustomFragmentActivity {

    private String CLASS_NAME = ARMoreActivity.class.getName();

    /**
     * Header title, bound by ARMoreActivity_ViewBinding; initView sets it to a fixed caption.
     */
    TextView app_common_head_tv_title;//标题

    /**
     * Hosts the refresh header and load-more footer; each request must end with finishRefresh or
     * finishLoadMore to stop the spinner.
     */
    SmartRefreshLayout app_common_refreshLayout;//刷新控件

    /**
     * Entry list; a LinearLayoutManager is set in initView, and a new adapter on each successful
     * refresh.
     */
    RecyclerView app_common_list;//列表

    /**
     * Panel around the player: hidden in initView, shown by showAudio, hidden again by the close
     * button.
     */
    FrameLayout app_common_audio_view_layout;//播放对象

    /**
     * Single player shared by all rows; showAudio resets it before each new path, and onDestroy
     * stops it.
     */
    AudioView app_common_audio_view;

    /**
     * Close button; its click listener comes from setAudioCloseButton.
     */
    ImageView app_common_audio_close_layout;


    /**
     * Built in bindView with list and acARAudioCallBack, so that its rows can start and pause
     * audio here.
     */
    private AcARRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * Scenic-area filter from the ITEM_TITLE extra, sent as scenic_area; getStringExtra gives null
     * when the extra is absent.
     */
    private String ITEM_TITLE = "";
    /**
     * Attraction filter from the ITEM_NAME extra, sent as attraction; null when the extra is
     * absent.
     */
    private String ITEM_NAME = "";
    /**
     * Page last requested: 0 after a refresh, plus one for each load-more, and one less again when
     * a load-more request fails.
     */
    private int PAGE = 0;//当前页数
    /**
     * Rows behind the current adapter; bindView replaces this list and bindLoadMoreView appends to
     * it.
     */
    private List<AppARMoreEntity.NodesBean> list;

    private  int pageindex=1;//默认第一页

    private boolean hasLoadMoreView = true;//是否有更多
    private boolean isLoadMore = false;//是否加载中

    /**
     * Records drag direction in onScrolled and, once scrolling stops, checks whether the bottom
     * was reached by a downward drag.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        // True only when the latest onScrolled call reported dy > 0.
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Needs the LinearLayoutManager set in initView; another manager type makes this cast
            // throw.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //判断是否滚动到底部
                if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    // Reached only when the last row is fully visible, e.g. position 4 of a 5-item
                    // list.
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
     * Fired by a pull-down and by autoRefresh in initView; it only schedules the request.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };
    /**
     * Fired by pulling the footer; it schedules the next page.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    /**
     * Bound to the main thread's looper, since the activity is built there; only what == 1 starts
     * updateListData.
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
     * Same pattern for addListData; other what values are ignored.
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
        // The layout is set first so that ButterKnife.bind can find the views in it.
        setContentView(R.layout.app_ar_list_layout);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // The extras are read before autoRefresh at the end of this method, so the first
        // updateListData already has both filters.
        ITEM_TITLE = this.getIntent().getStringExtra("ITEM_TITLE");
        ITEM_NAME = this.getIntent().getStringExtra("ITEM_NAME");
        // setAudioCloseButton only installs the close button's click listener. Nothing is stopped
        // or hidden by this call.
        setAudioCloseButton();
        app_common_head_tv_title.setText("详细信息");
        // The player panel starts hidden until a row asks to play audio.
        app_common_audio_view_layout.setVisibility(View.GONE);

        //设置刷新的参数
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        //设置刷新的方法
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        // Both listeners are attached before autoRefresh below, so the first load goes through
        // onRefreshListener.
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        //设置布局参数
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Child views go back to the recycled pool when the list is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);

        //主动刷新
        app_common_refreshLayout.autoRefresh();
    }

    //做数据绑定lsitView
    private void bindView(String jsonString) {
        // If the body does not parse, the spinner is stopped and the adapter detached, so no rows
        // stay visible.
        AppARMoreEntity appARMoreEntity= JSONHelper.getObject(jsonString,AppARMoreEntity.class);
        if(appARMoreEntity==null){
            app_common_refreshLayout.finishRefresh();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setAdapter(null) empties the list view; the old adapter object stays in its
                    // field.
                    app_common_list.setAdapter(null);
                    if (appCommonRecyclerAdapter != null) {
                        appCommonRecyclerAdapter.notifyDataSetChanged();//通知改变
                    }
                }
            });
            return ;
        }
        // Replaces list with this page's nodes; later load-mores append to this new object.
        list = appARMoreEntity.getNodes();
        // The callback is passed in so that play and pause taps in the rows reach the player here.
        appCommonRecyclerAdapter = new AcARRecyclerAdapter(this, list, acARAudioCallBack);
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
        AppARMoreEntity appARMoreEntity= JSONHelper.getObject(jsonString,AppARMoreEntity.class);
        if(appARMoreEntity==null || list==null){
            app_common_refreshLayout.finishLoadMore();
            return ;
        }
        // A parsed body without a nodes array shows an error toast and adds nothing.
        if(appARMoreEntity.getNodes()==null){
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return ;
        }
        // Items are appended to the list the adapter holds, then the adapter is notified, both on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppARMoreEntity.NodesBean item : appARMoreEntity.getNodes()) {
                    list.add(item);
                }
                // A full notify redraws all rows, including the ones just appended.
                appCommonRecyclerAdapter.notifyDataSetChanged();//通知改变
            }
        });
    }

    //下拉刷新，恢复第一页
    public void setOnRefresh() {

        // After 100 ms the Runnable sends message 1, which handlerRefresh turns into
        // updateListData.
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
        // After 100 ms, message 1 reaches handlerLoadMore, which calls addListData.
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
     * The position argument is not used by either method. Both methods first call
     * setAudioCloseButton, which reinstalls the close listener; pauseAudio then pauses the player
     * (before the video).
     */
    private AcARAudioCallBack acARAudioCallBack = new AcARAudioCallBack() {
        @Override
        public void playAudio(int position,String audioPath) {
            // The close listener is installed before the panel appears, so the button works for
            // this track.
            setAudioCloseButton();
            showAudio(audioPath);
        }

        @Override
        public void pauseAudio(int position) {
            setAudioCloseButton();
            // Pauses without hiding the panel.
            app_common_audio_view.pause();
        }
    };

    //音频播放
    private void showAudio(String audioPath){
        // Each play request resets the player, sets up its controls and stops it before the new
        // source is set.
        app_common_audio_view.reset();
        app_common_audio_view.setUpControls();
        app_common_audio_view.stop();
        // The panel is made visible before loading, so it shows even if setDataSource fails.
        app_common_audio_view_layout.setVisibility(View.VISIBLE);
        // An IOException from setDataSource is only printed; the panel stays open.
        try {
            app_common_audio_view.setDataSource(audioPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //设置音频关闭按钮
    private void setAudioCloseButton(){
        // Each call replaces the previous listener; the new one hides the panel first, then stops
        // playback.
        app_common_audio_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_common_audio_view_layout.setVisibility(View.GONE);
                app_common_audio_view.stop();
            }
        });
    }

    /**
     * 更新网络数据
     */
    private void updateListData(){
        // A refresh restarts at page 0 with the same area and attraction filters.
        PAGE = 0;
        //异步请求数据 参数一：地址 参数二 内容 参数三 回调
        String url = "http://api.culture-app.example/api/map-ar";
        Map<String,String> map = new HashMap<>();
        // Both filters come from the intent extras read in initView.
        map.put("scenic_area",ITEM_TITLE);
        map.put("attraction",ITEM_NAME);
        map.put("page",PAGE+"");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Both branches end the spinner with finishRefresh; only onResponse parses the body.
        okHttp3Utlis.getOkHttp(url, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的处理方式
                XLog.e(e.toString());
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
                    // Exceptions are only printed, so the finishRefresh after the try still runs.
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
        // Raised before the request; onFailure lowers it again so that the same page is retried,
        // e.g. 4 falls back to 3 and the next attempt again asks for 4.
        PAGE++;
        String url = "http://api.culture-app.example/api/map-ar";
        Map<String,String> map = new HashMap<>();
        map.put("scenic_area",ITEM_TITLE);
        map.put("attraction",ITEM_NAME);
        map.put("page",PAGE+"");
        //异步请求数据 参数一：地址 参数二 内容 参数三 回调
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的处理方式
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rolls back the increment made at the start of addListData.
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
                    e.printStackTrace();
                }
                //关闭加载
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onDestroy(){
        // The close listener is set again, then the player is stopped, both before
        // super.onDestroy.
        setAudioCloseButton();
        app_common_audio_view.stop();//离开时停止播放
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
