/*
 * Builds the home events page: a pull-to-refresh list of events with a side drawer and a filter
 * panel of status and type chips. getView inflates the layout once on the UI thread, binds any
 * cached JSON at once, then starts a refresh. Refresh and load-more gestures pass through two
 * Handlers, with a 100 ms delay, before the HTTP request for page 0 or the next page. Each answer
 * is parsed and bound on the UI thread, and a refresh body is stored in shared preferences as the
 * next start's cache. Chip taps only record the chosen status and type ids, the filter button or
 * hide area starts the refresh that sends them, and a login broadcast also refreshes until
 * onDestroy unregisters the receiver.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppActivityEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.activity.ActivityRecyclerAdapter;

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

/**
 * Not a View subclass: it holds the Activity and builds the page's view tree on demand, exposing
 * it through getView for a caller to attach.
 */
public class ActivityView {
    /**
     * Root of the inflated page; stays null until initView's runnable has run, and getView uses
     * that null to decide whether to build.
     */
    private View view;
    private Activity activity;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    private TextView app_home_activity_search_tv;
    private DrawerLayout app_home_activity_drawer_root_layout;
    private FrameLayout app_home_activity_content;
    private LinearLayout app_home_activity_right_content_layout;

    private LoginReceiver loginReceiver;
    private ActivityRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * The same list instance handed to the current adapter: each refresh bind replaces it and each
     * load-more bind appends to it.
     */
    private List<AppActivityEntity.NodesBean> list;
    /**
     * Index of the last requested page. It is reset to 0 on refresh, raised before each load-more
     * request and lowered again if that request fails. Example: after a refresh sends page 0,
     * load-more sends 1; if that fails PAGE returns to 0, so the next load-more asks for 1 again.
     */
    private int PAGE = 0;
    /**
     * Filter panel; the select bar toggles it, and the hide area and the filter button close it.
     */
    LinearLayout app_culture_info_select_layout;
    FrameLayout app_home_content_layout;
    LinearLayout app_culture_info_layout_select;
    /**
     * Holds one chip per status entry, the pinned entry first; each chip's tag is its index in
     * appSelect.
     */
    FlexboxLayout app_ac_more_select_layout;
    /**
     * 类别筛选布局
     */
    FlexboxLayout app_ac_more_select_type_layout;

    Button app_ac_more_select_btn;
    View app_culture_info_select_hide_layout;

    /**
     * 隐藏筛选
     */
    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_culture_info_select_layout.setVisibility(View.GONE);
            // Refreshing on hide applies whatever chips were picked, since the chip listeners only
            // store ids and never send a request.
            app_common_refreshLayout.autoRefresh();
        }
    };

    /**
     * 显示筛选
     */
    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Plain toggle: any state other than VISIBLE counts as hidden and is made visible.
            if(app_culture_info_select_layout.getVisibility() == View.VISIBLE) {
                app_culture_info_select_layout.setVisibility(View.GONE);
            } else  {
                app_culture_info_select_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 打开侧边选择框
     */
    private View.OnClickListener openOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_home_activity_drawer_root_layout.openDrawer(app_home_activity_right_content_layout);
        }
    };

    /**
     * Only stores the Activity; nothing is inflated and no receiver is registered until getView or
     * initView runs.
     */
    public ActivityView(Activity activity){
        this.activity = activity;
    }

    /**
     * Call on the UI thread: runOnUiThread then runs initView's body immediately, so view is set
     * by the time this returns.
     */
    public View getView(){
        if (view == null){
            initView();
        }
        return view;
    }

    /**
     * Each call registers a new LoginReceiver and inflates a fresh tree, overwriting every view
     * field; getView calls it only while view is null.
     */
    public void initView(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The receiver is stored in loginReceiver, so onDestroy can unregister this
                // instance.
                registerLoginReceiver();
                // Inflated without a parent, so the caller decides where the returned view is
                // attached.
                view = activity.getLayoutInflater().inflate(R.layout.app_home_activity_layout,null);
                app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
                app_common_list = view.findViewById(R.id.app_common_list);
                app_home_activity_search_tv = view.findViewById(R.id.app_home_activity_search_tv);
                app_home_activity_drawer_root_layout = view.findViewById(R.id.app_home_activity_drawer_root_layout);
                app_home_activity_content = view.findViewById(R.id.app_home_activity_content);
                app_home_activity_right_content_layout = view.findViewById(R.id.app_home_activity_right_content_layout);
                app_culture_info_select_layout = view.findViewById(R.id.app_culture_info_select_layout);
                app_home_content_layout = view.findViewById(R.id.app_home_content_layout);
                app_culture_info_layout_select = view.findViewById(R.id.app_culture_info_layout_select);
                app_ac_more_select_layout = view.findViewById(R.id.app_ac_more_select_layout);
                app_ac_more_select_type_layout = view.findViewById(R.id.app_ac_more_select_type_layout);
                app_ac_more_select_btn = view.findViewById(R.id.app_ac_more_select_btn);
                app_culture_info_select_hide_layout = view.findViewById(R.id.app_culture_info_select_hide_layout);

                app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
                // Both listeners only schedule work through the delayed handlers below, not the
                // request itself.
                app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
                app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
                app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                // Lets the RecyclerView's pool take the rows back when the list is detached from
                // its window.
                layoutManager.setRecycleChildrenOnDetach(true);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                app_common_list.setLayoutManager(layoutManager);

                // The cached body is bound first so rows show at once; autoRefresh then plays the
                // header and fires onRefreshListener, whose answer replaces those rows.
                loadCacheData();
                app_common_refreshLayout.autoRefresh();
                app_home_activity_search_tv.setOnClickListener(openOnClickListener);//设置drawerLayout打开监听
                app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);//设置显示按钮
                app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);//设置隐藏按钮
                app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener); //筛选按钮
                // Both filter lists are fetched once per build; their answers append chips to the
                // two flex layouts.
                updateSelectData();
                updateSelectTypeData();
            }
        });

    }

    /**
     * 初始化加载缓存数据
     */
    private void loadCacheData() {
        // The cache key is this class's fully qualified name, the same key updateListData writes
        // after each refresh answer.
        String data = SystemUtils.getSharedPreferences(activity,ActivityView.class.getName());
        if (!TextUtils.isEmpty(data)){
            bindView(data);
        }
    }

    /**
     * 绑定数据
     * @param data
     */
    private void bindView(String data) {
        AppActivityEntity activityEntity = JSONHelper.getObject(data,AppActivityEntity.class);
        // Unparseable data, or an answer without a node list, clears the adapter, so the list
        // shows nothing rather than stale rows.
        if (activityEntity == null || activityEntity.getNodes() == null){
            // The spinner is stopped here as well as by the caller after bindView returns.
            app_common_refreshLayout.finishRefresh();
            activity.runOnUiThread(new Runnable() {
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
        // Replaces the list with the fresh page. bindLoadMoreView appends to this same list and
        // adapter, so a load-more adds nothing until a refresh has bound first.
        list =  activityEntity.getNodes();
        // A new adapter on every refresh, so the previous adapter and its list are dropped rather
        // than cleared.
        appCommonRecyclerAdapter = new ActivityRecyclerAdapter(activity,list);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定加载更多数据
     * @param data
     */
    private void bindLoadMoreView(String data) {
        AppActivityEntity activityEntity = JSONHelper.getObject(data,AppActivityEntity.class);
        // A body that does not parse only stops the footer; a parsed answer without nodes also
        // shows a toast below.
        if (activityEntity == null){
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (activityEntity.getNodes() == null ){
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // No page is bound yet (no cache, and the first refresh failed or has not answered).
        if (list == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // Appends in place to the list the current adapter holds, so earlier rows stay and the new
        // page follows them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter's list changes on the UI thread, together with the notify.
                for (AppActivityEntity.NodesBean activityEntityElement : activityEntity.getNodes()) {
                    list.add(activityEntityElement);
                }
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Unregisters the receiver set up in initView; the catch keeps a failure here, such as
     * unregistering a receiver that was never registered, from escaping.
     */
    public void onDestroy(){
        try {
            activity.unregisterReceiver(loginReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Load-more and refresh gestures both delegate to the public setLoadMore and setOnRefresh,
     * which can also be called directly.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            setLoadMore();
        }
    };

    private OnRefreshListener onRefreshListener =new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            setOnRefresh();
        }
    };

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread
     * constructing ActivityView; these fields initialize during construction, so that thread must
     * have a Looper, normally the main thread.
     */
    private Handler handlerRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 starts a request; any other code is ignored.
            switch (msg.what){
                case 1:
                    updateListData();
                    break;
                default:break;
            }
        }
    };

    private Handler handlerLoadMore = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    addListData();
                    break;
                default:break;
            }
        }
    };

    /**
     * Posts a runnable 100 ms later that sends message 1 to the same handler, so updateListData
     * runs on the handler's thread two hops after the gesture.
     */
    public void setOnRefresh(){
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message refreshMsg = new Message();
                refreshMsg.what = 1;
                handlerRefresh.sendMessage(refreshMsg);

            }
        },100);
    }

    /**
     * Same two-step delay as setOnRefresh, ending in addListData.
     */
    public void setLoadMore(){
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message loadMoreMsg = new Message();
                loadMoreMsg.what = 1;
                handlerLoadMore.sendMessage(loadMoreMsg);

            }
        },100);
    }

    /**
     * Builds the page-0 query: page is always sent, the type and status ids only when a chip other
     * than the pinned entry is chosen. Example: status tid 5 picked, type left on the pinned
     * entry, gives {page=0, field_event_status_tid=5}.
     */
    private void updateListData() {
        PAGE = 0;
        Map<String,String> map = new HashMap<>();
        map.put("page",""+PAGE);
        if (APP_SELECT_TYPE_ID.length()!=0){
            map.put("field_event_type_tid",APP_SELECT_TYPE_ID);
        }
        if (APP_SELECT_ID.length() !=0){
            map.put("field_event_status_tid",APP_SELECT_ID);
        }
        // bindView posts its adapter work through runOnUiThread, so it works from whatever thread
        // this callback runs on.
        new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/events",map,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On failure the spinner stops and the current rows and cache stay as they were.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    XLog.e(data);
                    // The body is bound before it is cached; a body that parses to nothing still
                    // clears the list and is still written as the next cache.
                    bindView(data);
                    app_common_refreshLayout.finishRefresh();
                    SystemUtils.setSharedPreferences(activity,ActivityView.class.getName(),data);
                }catch (Exception e){
                    e.printStackTrace();
                    app_common_refreshLayout.finishRefresh();
                }
            }

        });
    }

    /**
     * PAGE rises before the query is built so it asks for the next page; onFailure takes it back.
     * Example: PAGE 2 sends page=3, and a failure returns PAGE to 2.
     */
    private void addListData() {
        PAGE++;
        Map<String,String> map = new HashMap<>();
        map.put("page",""+PAGE);
        if (APP_SELECT_TYPE_ID.length() !=0){
            map.put("field_event_type_tid",APP_SELECT_TYPE_ID);
        }
        if (APP_SELECT_ID.length() !=0){
            map.put("field_event_status_tid",APP_SELECT_ID);
        }
        new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/events",map,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Keeps PAGE equal to the last page that was actually answered, so a retry asks
                // for the same page.
                PAGE--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                // bindLoadMoreView handles null parses, empty nodes and an unbound list by only
                // stopping the footer.
                bindLoadMoreView(data);
                app_common_refreshLayout.finishLoadMore();
            }
        });
        // Runs as soon as the request is issued, without waiting for its answer; it ends any
        // header spinner, while the footer is stopped in the callback.
        app_common_refreshLayout.finishRefresh();
    }

    /**
     * 状态筛选数据
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;
    /**
     * Same layout as appSelect, for the type chips in app_ac_more_select_type_layout.
     */
    private List<AppSelectEntity.NodesBean> appSelectType = null;
    /**
     * Status id sent as field_event_status_tid; an empty string means no status filter, which is
     * what the pinned entry selects.
     */
    private String APP_SELECT_ID = "";
    /**
     * Type id sent as field_event_type_tid; an empty string leaves the parameter out of both
     * requests.
     */
    private String APP_SELECT_TYPE_ID = "";

    /**
     * 绑定状态筛选列表
     * @param data
     */
    private void bindSelect(String data) {
        // Unparseable data returns quietly here, leaving the status chips empty, whereas
        // bindSelectType shows a toast.
        final AppSelectEntity appSelectEntity = JSONHelper.getObject(data, AppSelectEntity.class);
        if (appSelectEntity == null){
            return;
        }
        // Pinned first entry with tid "-1"; the chip listeners turn that tid into an empty id,
        // meaning no filter.
        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");
        appSelect = new ArrayList<>();
        appSelect.add(nodesBean);
        appSelect.addAll(appSelectEntity.getNodes());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Chips are appended to whatever the layout already holds; tag i ties each chip
                // back to appSelect.get(i).
                for (int i = 0; i <appSelect.size() ; i++) {
                    app_ac_more_select_layout.addView(createSelectView(i,appSelect.size()));
                }
                // Index 0, the pinned entry, starts highlighted, matching the initial empty
                // APP_SELECT_ID.
                setCheckSelect(0);
            }
        });
    }

    /**
     * 绑定一级分类的列表
     * @param data
     */
    private void bindSelectType(final String data){
        final AppSelectEntity appSelectEntity = JSONHelper.getObject(data, AppSelectEntity.class);
        if (appSelectEntity == null){
            SystemUtils.showToast(activity,"数据请求异常，请稍后再试");
            return;
        }
        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");
        // Replaced whole on each answer, so selectTypeOnClickListener reads the list the current
        // chips were built from.
        appSelectType = new ArrayList<>();
        appSelectType.add(nodesBean);
        appSelectType.addAll(appSelectEntity.getNodes());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <appSelectType.size() ; i++) {
                    app_ac_more_select_type_layout.addView(createSelectTypeView(i,appSelectType.size()));
                }
                setCheckSelectType(0);
            }
        });
    }

    /**
     * 设置选择按钮背景和文字
     * @param position
     */
    private void setCheckSelect(int position){
        // Styles every chip, checked only where its root tag equals position, so exactly one is
        // highlighted when position is in range and none otherwise.
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
            View childView = app_ac_more_select_layout.getChildAt(i);
            // The root tag is an Integer set in createSelectView; parsing its toString gives the
            // chip's index.
            Integer tag = Integer.parseInt(childView.getTag().toString());
            LinearLayout linearLayout = childView.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = childView.findViewById(R.id.app_culture_select_items_tv);
            if (position == tag){
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }

    /**
     * 设置一级分类的选中状态
     * @param position
     */
    private void setCheckSelectType(int position){
        // Same styling rule as setCheckSelect, applied to the type chips.
        for (int i = 0; i < app_ac_more_select_type_layout.getChildCount(); i++) {
            View childView = app_ac_more_select_type_layout.getChildAt(i);
            Integer tag = Integer.parseInt(childView.getTag().toString());
            LinearLayout linearLayout = childView.findViewById(R.id.app_culture_select_items_layout);
            TextView textView = childView.findViewById(R.id.app_culture_select_items_tv);
            if (position == tag){
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                linearLayout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                textView.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }
    /**
     * 选中切换状态
     */
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the index string set on the inner layout in createSelectView; the pinned
            // entry clears the id and any other chip stores its tid.
            int position = Integer.parseInt(v.getTag().toString());
            setCheckSelect(position);//设置文字颜色
            if (appSelect.get(position).getTid().equals("-1")){
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(position).getTid();
            }
        }
    };
    /**
     * 选中切换状态
     */
    private View.OnClickListener selectTypeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same rule for the type filter; the stored id is only sent on the next refresh.
            int position = Integer.parseInt(v.getTag().toString());
            setCheckSelectType(position);
            if (appSelectType.get(position).getTid().equals("-1")){
                APP_SELECT_TYPE_ID = "";
            }else {
                APP_SELECT_TYPE_ID = appSelectType.get(position).getTid();
            }
        }
    };
    /**
     * 筛选按钮：刷新列表并隐藏筛选
     */
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ids are read at request time in updateListData, after the 100 ms handler delay.
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };
    /**
     * 创建状态筛选选项
     * @param position
     * @param size
     */
    private View createSelectView(int position,int size){
        // Two tags are set: the inner layout gets the index as a String, read by the click
        // listener, and the root gets it as an Integer, read by setCheckSelect; both are parsed
        // through toString.
        View itemView = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items,null);
        LinearLayout linearLayout = itemView.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = itemView.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelect.get(position).getName());
        linearLayout.setTag(""+position);
        linearLayout.setOnClickListener(selectOnClickListener);
        itemView.setTag(position);
        return itemView;
    }
    /**
     * 创建类别筛选选项
     * @param position
     * @param size
     */
    private View createSelectTypeView(int position,int size){
        // Built like a status chip, but reads appSelectType and uses selectTypeOnClickListener.
        View itemView = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items,null);
        LinearLayout linearLayout = itemView.findViewById(R.id.app_culture_select_items_layout);
        TextView textView = itemView.findViewById(R.id.app_culture_select_items_tv);
        textView.setText(appSelectType.get(position).getName());
        linearLayout.setTag(""+position);
        linearLayout.setOnClickListener(selectTypeOnClickListener);
        itemView.setTag(position);
        return itemView;
    }

    /**
     * 加载选择数据
     */
    private void updateSelectData() {
        // Sent with a null query map; failure only logs, and since only initView calls this, the
        // status row stays empty for that view tree.
        new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/taxnomy/event_status", null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                bindSelect(data);
            }
        });
    }

    /**
     * 加载类别数据
     */
    private void updateSelectTypeData() {
        // Same pattern as updateSelectData, for the type list bound by bindSelectType.
        new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/taxnomy/event_types", null, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                bindSelectType(data);
            }
        });
    }

    /**
     * 登录、退出后刷新
     */
    private class LoginReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login action is handled. It is the one action registered in
            // registerLoginReceiver.
            if (intent.getAction().equals("app.culture.xishan.cn.xishanculture.login")){
                // Both known actions start the same refresh, and other values do nothing; an
                // intent without this extra gives null, whose equals throws inside the try and is
                // only printed.
                String action = intent.getStringExtra("action");
                try {
                    if (action.equals("login")){
                        app_common_refreshLayout.autoRefresh();
                    } else if (action.equals("logout")){
                        app_common_refreshLayout.autoRefresh();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Listens for the login action only; registration happens inside initView's runnable, once for
     * each tree built.
     */
    private void registerLoginReceiver() {
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.culture.xishan.cn.xishanculture.login");
        activity.registerReceiver(loginReceiver,intentFilter);
    }


}
