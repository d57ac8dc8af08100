/*
 * Shows a paged list of venue reservation records under a three-tab header (unused, used,
 * expired). initView sets up pull-to-refresh and load-more on the SmartRefreshLayout and a
 * vertical list, starts an automatic refresh, then builds the tabs. Each refresh or load-more
 * gesture waits 100 ms, posts a Handler message, then sends an HTTP GET with a page parameter. A
 * refresh resets PAGE to 0 and builds a new adapter in bindView; a load-more raises PAGE and
 * appends to the same list in bindLoadMoreView, so a refresh must have set that list first. Tab
 * taps restyle the header and record the chosen tab in NOW_INDEX.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceReservationEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.place.PlaceReservationPicNewsRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import butterknife.BindView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 名片管理
 */
public class BizCardActivity extends CustomActivity {

    /**
     * Bound by ButterKnife in onCreate and given the page heading in initView.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;              //标题

    /**
     * 下拉刷新
     */
    @BindView(R.id.app_common_refreshLayout)
    SmartRefreshLayout app_common_refreshLayout;

    /**
     * 内容列表展示
     */
    @BindView(R.id.app_common_list)
    RecyclerView app_common_list;

    /**
     * 栏目标题
     */
    private List<AppInfoColumnEntity> listColumn = null;

    /**
     * 当前角标
     */
    private int NOW_INDEX = 0;

    /**
     * Zero-based page number sent as the page query parameter: refresh resets it to 0, and
     * load-more raises it before its request and lowers it again if that request fails.
     */
    private int PAGE = 0;

    /**
     * 场馆预约
     */
    private PlaceReservationPicNewsRecyclerAdapter appCommonRecyclerAdapter;

    /**
     * 分类顶部部分
     */
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;

    /**
     * 水平栏目
     */
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;

    /**
     * 点击不同的分类时，现实内容
     */
    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position string set in createColumnView, so this yields the tab index
            // 0, 1 or 2.
            int index = Integer.parseInt(v.getTag().toString());
            // Highlighting runs before the equality check, so tapping the current tab still
            // restyles the row; only a different tab updates NOW_INDEX and reaches
            // showContentView.
            showColumnView(index,v);
            if (NOW_INDEX == index) {
                return;
            } else {
                NOW_INDEX = index;
                showContentView(NOW_INDEX);
            }
        }
    };


    private String FRAGMENT_TAG = "0";

    private int pageindex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_place_rt_layout);
        // Binding has to come before initView, which dereferences every bound view.
        ButterKnife.bind(this);


        initView();
    }

    /**
     * 初始化分类数据
     */
    private void bindColumn(){
        // The order of the adds fixes the tab positions (0 unused, 1 used, 2 expired), which
        // NOW_INDEX and the view tags refer to.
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


        listColumn.add(unusedColumn);
        listColumn.add(usedColumn);
        listColumn.add(expiredColumn);
        showContentView(NOW_INDEX);
    }



    /**
     * 切换
     * @param position
     */
    private void showContentView(int position){


    }


    /**
     * 初始化分类视图
     */
    private void initColumnView(){
        // With no columns the tab row is left empty.
        if(listColumn == null || listColumn.size() <= 0){
            return;
        }

        // Views are appended without clearing app_info_column_layout, so the row holds one view
        // per column only if this runs once.
        for (int i = 0; i < listColumn.size(); i++){
            View columnView = createColumnView(i,listColumn.size());
            app_info_column_layout.addView(columnView);
        }
    }

    /**
     * 创建顶部Menu
     * @param position
     * @param columnCount
     */
    private View createColumnView(int position,int columnCount){
        // Screen width is split evenly between columns; for example 1080 px with 3 columns gives
        // 360 px each. columnCount must be non-zero, which initColumnView ensures by returning
        // early on an empty list.
        int itemWidth = ((SystemUtils.getScreenWidth(this))/columnCount);

        // Weight 1 together with the computed width shares any leftover row space evenly among the
        // tabs.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.MATCH_PARENT,1);

        View view = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView textTitle = view.findViewById(R.id.app_info_column_items_tv_title);
        View view_tag = view.findViewById(R.id.app_info_column_items_view_tag);
        textTitle.setText(listColumn.get(position).getName());
        // The position is stored as a string; the click listener and showColumnView parse it back
        // to compare with NOW_INDEX.
        view.setTag(position+"");
        view.setOnClickListener(checkViewClickListener);
        view.setLayoutParams(itemParams);
        // Initial styling: the NOW_INDEX tab gets dark text and the accent underline, the others
        // grey text and a transparent underline.
        if(position == NOW_INDEX){
            textTitle.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            view_tag.setBackgroundResource(R.color.app_common_color);
        }else{
            textTitle.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            view_tag.setBackgroundResource(R.color.transparent);
        }

        return view;
    }


    private void showColumnView(int position,View parentView){

        // Every child is restyled by comparing its parsed tag with position, so after a tap only
        // the matching tab keeps the highlight.
        for (int i = 0; i < app_info_column_layout.getChildCount(); i++){
            View view = app_info_column_layout.getChildAt(i);
            TextView textTitle = view.findViewById(R.id.app_info_column_items_tv_title);
            View view_tag = view.findViewById(R.id.app_info_column_items_view_tag);
            int index = Integer.parseInt(view.getTag().toString());
            if(position == index){
                textTitle.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                view_tag.setBackgroundResource(R.color.app_common_color);
            }else{
                textTitle.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                view_tag.setBackgroundResource(R.color.transparent);
            }
        }
    }

    public void initView(){
        // Order matters: the refresh header and listeners must be set before autoRefresh triggers
        // onRefreshListener, and the tabs are built afterwards, not waiting for any response.
        app_common_head_tv_title.setText("场馆预约");

        // 下拉刷新
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(BizCardActivity.this));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);		//刷新

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BizCardActivity.this);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(linearLayoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);		//加载更多

        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(BizCardActivity.this).setSpinnerStyle(SpinnerStyle.Scale));
        // Runs the refresh listener as a pull would, which starts the first page 0 request.
        app_common_refreshLayout.autoRefresh();

        bindColumn();
        initColumnView();
    }


    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    /**
     * 首次加载
     * @param result
     */
    private void bindView(final String result){
        // A null parse result shows the toast and returns, leaving the previous list and adapter
        // in place.
        final AppPlaceReservationEntity entity = JSONHelper.getObject(result,AppPlaceReservationEntity.class);
        if(entity == null){
            SystemUtils.showToast(BizCardActivity.this, "数据请求异常，请稍后再试");
            return;
        }
        // Replaces the shared list with this page's nodes; bindLoadMoreView later appends to this
        // same list object.
        list = entity.getNodes();
        appCommonRecyclerAdapter = new PlaceReservationPicNewsRecyclerAdapter(BizCardActivity.this,list);
        // bindView is called from the network callback, so setting the adapter is posted to the UI
        // thread.
        this.runOnUiThread(new Runnable() {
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
            // When scrolling stops with the last item fully visible and the last movement was
            // downward, isLoadMore is set to true.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 判断是否滚动到底部，并且是向下滚动
                if (manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1) && isSlidingToLast) {
                    XLog.e("加载更多DefaultView 加载更多");
                    if(!isLoadMore){
                        isLoadMore = true;
                    }

                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Keeps the direction of the latest scroll step, so reaching the end counts only while
            // moving down; dy of 0 counts as not moving down.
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
     * 刷新加载
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            XLog.e("refresh");
            setOnRefresh();
        }
    };

    /**
     * 加载更多
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };

    public void setOnRefresh() {
        // Waits 100 ms, then sends message what 1 to handlerRefresh, whose handleMessage calls
        // updateListData.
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
     * Created with no Looper argument while the activity is being built, so it handles messages on
     * that thread's looper; any what other than 1 is ignored.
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




    private void updateListData() {
        // A refresh always starts over at page 0, whatever load-more reached.
        PAGE = 0;

        Map<String, String> map = new HashMap<>();
        final String url = "http://www.culture-portal.example/api/space-reservation";
        map.put("page", PAGE + "");
        //网络请求
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the refresh spinner on failure; the list keeps its previous contents.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string; bindView queues the adapter swap before
                // finishRefresh stops the spinner.
                String result = response.body().string();
                XLog.e(result);
                bindView(result);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 加载下一页数据
     */
    private void addListData(){
        // Raised before the request so the value names the page being asked for; after a refresh
        // at 0 the first load-more asks for page 1.
        PAGE++;
        Map<String, String> map = new HashMap<>();
        final String url = "http://www.culture-portal.example/api/space-reservation";
        map.put("page", PAGE + "");
        //网络请求
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.getOkHttp(url, map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Undoes the increment, so the next load-more asks for the same page again.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                bindLoadMoreView(result);

                app_common_refreshLayout.finishLoadMore();
            }
        });
    }



    /**
     * Set by bindView, passed to the adapter constructor there, and appended to by
     * bindLoadMoreView.
     */
    private List<AppPlaceReservationEntity.NodesBean> list;
    /**
     * 加载更多
     * @param result
     */
    private void bindLoadMoreView(final String result){
        AppPlaceReservationEntity entity = JSONHelper.getObject(result,AppPlaceReservationEntity.class);
        // An unparsable page, or one that comes before any refresh has set the list, stops the
        // footer without a toast. A page with null nodes shows the toast instead.
        if (entity == null || this.list == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        if(entity.getNodes() == null){
            SystemUtils.showToast(BizCardActivity.this, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }

        List<AppPlaceReservationEntity.NodesBean> newNodes = entity.getNodes();

        // New items go into the list given to the adapter in bindView, on the UI thread that reads
        // it, so a notify is enough and no new adapter is built.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // New nodes are appended in the order the response lists them, after any earlier
                // pages.
                for (AppPlaceReservationEntity.NodesBean info:newNodes){
                    BizCardActivity.this.list.add(info);
                }

                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }
}
