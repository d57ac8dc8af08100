/*
 * A fragment that lists culture units from a paged POST endpoint whose URL comes from the fragment
 * arguments. It shows the units in a map layout or a list layout, and one shared list backs both a
 * RecyclerView and a ViewPager. A pull-down refresh resets to page 0 and replaces that list, while
 * a pull-up load appends the next page. Both requests send the latitude and longitude saved in
 * shared preferences by the locate button, plus the chosen filter id. Filter chips come from a
 * separate GET request; tapping a chip only records its id, which takes effect at the next
 * refresh.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitMapEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppSelectEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitMapPagerAdapter;
import app.culture.xishan.cn.xishanculture.ui.adapter.unit.CultureUnitMapRecyclerAdapter;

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

//文化单位地图浏览
public class UnitBaiDuMapFragment extends Fragment {
    /**
     * Inflated once in onCreate and handed back by every onCreateView call, so all the view
     * lookups in initView run before the fragment is shown.
     */
    private View view;
    /**
     * Set in onAttach and again in onCreate; every network callback uses it to reach the UI thread
     * and the shared preferences.
     */
    private Activity activity;
    private String CLASS_NAME = UnitBaiDuMapFragment.class.getName();

    private FrameLayout app_common_map_layout;//百度地图布局
    private FrameLayout app_common_list_layout;//竖向列表布局

    private ImageView app_common_loc_img;//百度定位icon
    private ImageView app_common_showlist_img;//显示列表icon
    private ImageView app_common_showmap_img;//显示地图icon

    private FrameLayout app_home_content_layout;//文化单位浏览百度地图整个布局

    private SmartRefreshLayout app_common_refreshLayout;//下拉,上拉刷新控件
    private RecyclerView app_common_list;//分页列表控件
    private CultureUnitMapRecyclerAdapter appCommonRecyclerAdapter;
    private ViewPager app_common_list_viewpager;
    private CultureUnitMapPagerAdapter viewPagerAdapter;
    /**
     * Zero-based page number of the last page requested; refresh sets it to 0, each load-more
     * raises it by one before sending, and a failed load-more lowers it again.
     */
    private int PAGE = 0;
    /**
     * Endpoint for both list requests, read from the "url" argument in initView.
     */
    private String API_URL = "";

    private FlexboxLayout app_ac_more_select_layout;
    private LinearLayout app_culture_info_select_layout;

    private Button app_ac_more_select_btn;

    private View app_culture_info_select_hide_layout;//影藏下拉筛选背景view div

    private LinearLayout app_culture_info_layout_select;//下拉筛选布局
    private LinearLayout app_info_column_select_layout;

    /**
     * Single list instance shared by the recycler and pager adapters, so appending to it updates
     * both views; a refresh swaps in a new instance.
     */
    private List<AppCultureUnitMapEntity.ResultBean> list;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflated here rather than in onCreateView, with no parent, so the root's layout params
        // come from whatever container later adds it.
        view = activity.getLayoutInflater().inflate(R.layout.app_culture_unit_baidumap_layout, null);
        // Needs getArguments() to hold a "url" string before onCreate, because initView reads it
        // first.
        initView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; no inflation happens here.
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the endpoint under the same "url" key that initView reads from the arguments.
        outState.putString("url", API_URL);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context, so the host of this fragment must be an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }






    public void initView() {
        // Precondition: the fragment was created with an arguments bundle, otherwise this call has
        // nothing to read from.
        API_URL = getArguments().getString("url");

        app_common_map_layout = view.findViewById(R.id.app_common_map_layout);//百度地图布局
        app_common_list_layout = view.findViewById(R.id.app_common_list_layout);//分页列表布局
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_common_loc_img = view.findViewById(R.id.app_common_loc_img);
        app_common_showlist_img = view.findViewById(R.id.app_common_showlist_img);
        app_common_showmap_img = view.findViewById(R.id.app_common_showmap_img);
        app_common_list_viewpager = view.findViewById(R.id.app_common_list_viewpager);
        app_ac_more_select_layout = view.findViewById(R.id.app_ac_more_select_layout);
        app_culture_info_select_layout = view.findViewById(R.id.app_culture_info_select_layout);
        app_home_content_layout = view.findViewById(R.id.app_home_content_layout);
        app_culture_info_select_hide_layout = view.findViewById(R.id.app_culture_info_select_hide_layout);
        app_culture_info_layout_select = view.findViewById(R.id.app_culture_info_layout_select);
        app_info_column_select_layout = view.findViewById(R.id.app_info_column_select_layout);
        app_ac_more_select_btn = view.findViewById(R.id.app_ac_more_select_btn);
        // All three icons share one listener, which dispatches on the view id.
        app_common_loc_img.setOnClickListener(imgClickListener);
        app_common_showlist_img.setOnClickListener(imgClickListener);
        app_common_showmap_img.setOnClickListener(imgClickListener);

        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        app_common_refreshLayout.setOnRefreshListener(onRefreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Lets the list's child views be recycled when the RecyclerView is detached from the
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_common_list.setLayoutManager(layoutManager);
        app_common_refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // Starts the first page load: the refresh header fires onRefreshListener, which goes
        // through setOnRefresh and handlerRefresh to updateListData.
        app_common_refreshLayout.autoRefresh();
        app_culture_info_layout_select.setOnClickListener(showSelectOnClickListener);
        app_culture_info_select_hide_layout.setOnClickListener(hideSelectOnClickListener);
        app_ac_more_select_btn.setOnClickListener(selectBtnOnClickListener);
        // The filter chips are fetched at the same time as the first page and do not depend on it.
        updateSelectData();
    }


    /**
     * Exactly one of the two layouts is visible after this call or showMap.
     */
    private void showList() {
        app_common_map_layout.setVisibility(View.GONE);
        app_common_list_layout.setVisibility(View.VISIBLE);
    }

    private void showMap() {
        app_common_map_layout.setVisibility(View.VISIBLE);
        app_common_list_layout.setVisibility(View.GONE);
    }


    /**
     * Tapping the dim area below the filter panel closes the panel and reloads, so a chip picked
     * but not confirmed is still applied.
     */
    private View.OnClickListener hideSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_culture_info_select_layout.setVisibility(View.GONE);
            app_common_refreshLayout.autoRefresh();
        }
    };

    /**
     * The filter header toggles the panel; opening or closing it alone triggers no request.
     */
    private View.OnClickListener showSelectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (app_culture_info_select_layout.getVisibility() == View.VISIBLE) {
                app_culture_info_select_layout.setVisibility(View.GONE);
            } else {
                app_culture_info_select_layout.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * The confirm button reloads first, and updateListData then picks up APP_SELECT_ID as the new
     * list filter.
     */
    private View.OnClickListener selectBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_refreshLayout.autoRefresh();
            app_culture_info_select_layout.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.app_common_loc_img:
                    startLoc();
                    break;
                case R.id.app_common_showlist_img:
                    showList();
                    break;
                case R.id.app_common_showmap_img:
                    showMap();
                    break;
            }
        }
    };


    /**
     * 定位：取系统最近一次定位，没有时向已开启的定位源请求一次；存入 latitude/longitude 后刷新，列表按距离排序
     */
    private void startLoc() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Only enabled providers are checked, and the newest fix wins: with a GPS fix from
            // time 1000 and a network fix from time 2000, the network fix is used.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            // An empty Criteria applies no constraints, so any enabled provider can be chosen when
            // no cached fix exists.
            String provider = locationManager.getBestProvider(new Criteria(), true);
            if (location == null && provider != null) {
                // A null looper sends the single callback to the calling thread's looper, which is
                // the main thread because this runs from a click.
                locationManager.requestSingleUpdate(provider, locListener, null);
                // Returns without a toast, because the result arrives later through locListener.
                return;
            }
        } catch (SecurityException e) {
            XLog.e(e.toString());
        }
        if (location == null) {
            SystemUtils.showToast(activity, "定位失败，请检查定位权限和服务");
            return;
        }
        // Reuses the listener so a cached fix and a fresh one take the same save-and-refresh path.
        locListener.onLocationChanged(location);
    }

    private LocationListener locListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Coordinates are saved as decimal strings under "latitude" and "longitude", and both
            // list requests read them back by those keys.
            SystemUtils.setSharedPreferences(activity, "latitude", location.getLatitude() + "");
            SystemUtils.setSharedPreferences(activity, "longitude", location.getLongitude() + "");
            // The refresh sends the new position so the server can order results by distance.
            app_common_refreshLayout.autoRefresh();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 下拉刷新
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
     * Waits 100 ms and then sends message 1 to handlerRefresh, whose handleMessage runs
     * updateListData on the handler's thread.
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
     * Created with the no-argument Handler constructor during fragment construction, so it is
     * bound to that thread's looper; only message 1 triggers a reload.
     */
    private Handler handlerRefresh = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateListData();
            }
        }
    };

    /**
     * Same pattern as handlerRefresh, but message 1 appends the next page.
     */
    private Handler handlerLoadMore = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                addListData();
            }
        }
    };


    /**
     * Runs on the OkHttp callback thread. It parses the response, replaces the list with this
     * page, and builds a new recycler adapter for it. Only setAdapter and notify are posted to the
     * UI thread.
     */
    private void bindView(String result) {
        AppCultureUnitMapEntity entity = JSONHelper.getObject(result, AppCultureUnitMapEntity.class);
        // Unparseable body: stop the refresh spinner and keep the current list and adapters.
        if (entity == null) {
            app_common_refreshLayout.finishRefresh();
            return;
        }
        // Replacing the list means a refresh drops all previously appended pages.
        list = entity.getResult();
        appCommonRecyclerAdapter = new CultureUnitMapRecyclerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list.setAdapter(appCommonRecyclerAdapter);
                appCommonRecyclerAdapter.notifyDataSetChanged();
            }
        });
        // A failure while building the pager is logged, and the recycler list still shows the
        // data.
        try {
            bindPager();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The pager adapter gets the same list object as the recycler adapter, so bindLoadMoreView can
     * notify both after one addAll.
     */
    private void bindPager() {
        viewPagerAdapter = new CultureUnitMapPagerAdapter(activity, list);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_list_viewpager.setAdapter(viewPagerAdapter);
                viewPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a 250 x 60 dp label showing the title of the list item at the given position; dip2px
     * converts the dp sizes to pixels for this screen.
     */
    private View createView(int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.app_common_baidumap_popview_address, null);
        TextView app_common_baidumap_pop_tv = view.findViewById(R.id.app_common_baidumap_pop_tv);
        //设置itemView 尺寸
        LinearLayout app_common_baidumap_pop_root = view.findViewById(R.id.app_common_baidumap_pop_root);
        int w = SystemUtils.dip2px(activity, 250);
        int h = SystemUtils.dip2px(activity, 60);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
        app_common_baidumap_pop_tv.setText(list.get(position).getTitle());
        app_common_baidumap_pop_root.setLayoutParams(layoutParams);
        return view;
    }


    /**
     * Called on the OkHttp thread for pages after the first. Only a parsed entity with a non-null
     * result reaches the append step.
     */
    private void bindLoadMoreView(String result) {
        AppCultureUnitMapEntity entity = JSONHelper.getObject(result, AppCultureUnitMapEntity.class);
        if (entity == null) {
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        if (entity.getResult() == null) {
            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
            app_common_refreshLayout.finishLoadMore();
            return;
        }
        // No refresh has built the list yet (the first one failed): nothing to append to, so this
        // page is asked for again by the next load more.
        if (list == null) {
            PAGE -= 1;
            return;
        }
        // This is the list the recycler and pager adapters hold, so it grows on the UI thread,
        // where they read it, and both are notified to show the new rows.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.addAll(entity.getResult());
                appCommonRecyclerAdapter.notifyDataSetChanged();
                viewPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下拉刷新数据
     */
    private void updateListData() {
        // A refresh always starts from the first page, and load-more counts up from here.
        PAGE = 0;
        // Snapshots the filter in use so later load-more pages match this list, even if the user
        // picks another chip without confirming.
        LIST_SELECT_ID = APP_SELECT_ID;
        Map<String, String> params = new HashMap<String, String>();
        String sharedPreferences_lat = SystemUtils.getSharedPreferences(activity, "latitude");
        String sharedPreferences_lng = SystemUtils.getSharedPreferences(activity, "longitude");
        params.put("lat", sharedPreferences_lat);
        params.put("lng", sharedPreferences_lng);
        // An empty id means the "全部" chip or no chip was chosen, and then no field_cj_tid
        // parameter is sent.
        if (APP_SELECT_ID.length() != 0) {
            params.put("field_cj_tid", APP_SELECT_ID);
        }
        params.put("page", PAGE + "");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp(API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Stops the spinner on network failure and leaves the current list as it is.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when reading or binding the body threw, so the spinner does not stay
                // open.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * 上拉刷新数据
     */
    private void addListData() {
        // Incremented before sending. After a refresh (page 0), the first load-more asks for page
        // 1, and if that fails the onFailure rollback returns it to 0 so the next pull asks for 1
        // again.
        PAGE += 1;
        Map<String, String> params = new HashMap<String, String>();
        String sharedPreferences_lat = SystemUtils.getSharedPreferences(activity, "latitude");
        String sharedPreferences_lng = SystemUtils.getSharedPreferences(activity, "longitude");
        params.put("lat", sharedPreferences_lat);
        // The next page keeps the filter of the list shown, not a chip chosen since and not yet
        // applied.
        if (LIST_SELECT_ID.length() != 0) {
            params.put("field_cj_tid", LIST_SELECT_ID);
        }
        params.put("lng", sharedPreferences_lng);
        params.put("page", PAGE + "");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp(API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishLoadMore();
                // Rollback for network failure only; a response that arrives but cannot be used
                // keeps the advanced page, except when the list was never built.
                PAGE -= 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindLoadMoreView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the footer whether or not rows were appended.
                app_common_refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 请求筛选数据
     */
    private void updateSelectData() {
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        // Taxonomy endpoint for the filter chips, fetched with GET and no parameters.
        String url = "http://culture-portal.example/api/taxnomy/fwdcj";
        okHttp3Utlis.getOkHttp(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                // Binding starts on the callback thread, and bindSelect moves the view work to the
                // UI thread.
                bindSelect(result);
            }
        });
    }


    /**
     * Chip data by position: index 0 is a synthetic "全部" entry with tid "-1", followed by the
     * server nodes in order. Chip tags store these indexes.
     */
    private List<AppSelectEntity.NodesBean> appSelect = null;

    /**
     * 绑定筛选内容
     */
    private void bindSelect(String result) {
        AppSelectEntity entity = JSONHelper.getObject(result, AppSelectEntity.class);
        // Unparseable filter data leaves the panel without chips, and the list still loads
        // unfiltered.
        if (entity == null) return;
        AppSelectEntity.NodesBean nodesBean = new AppSelectEntity.NodesBean();
        nodesBean.setName("全部");
        nodesBean.setTid("-1");
        appSelect = new ArrayList<AppSelectEntity.NodesBean>();
        appSelect.add(nodesBean);
        appSelect.addAll(entity.getNodes());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Chips are appended to the flex layout without clearing it first, and each chip's
                // position is its index in appSelect.
                for (int i = 0; i < appSelect.size(); i++) {
                    View view = createSelectView(i, appSelect.size());
                    app_ac_more_select_layout.addView(view);
                }
                // The header column shows only the current choice, so it is cleared and set to
                // "全部".
                app_info_column_select_layout.removeAllViews();
                View view = createColumnView(appSelect.get(0).getName(), 0);
                app_info_column_select_layout.addView(view);
                // Highlights chip 0 to match the header and the empty APP_SELECT_ID.
                setCheckSelectType(0);
            }
        });
    }

    /**
     * 创建筛选icon
     */
    private View createSelectView(int position, int size) {
        // Two tags are set: the clickable inner layout holds the position as a String for
        // selectOnClickListener, and the root holds it as an Integer for setCheckSelectType, which
        // reads it through toString.
        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_info_select_items, null);
        LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
        TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);
        app_culture_select_items_tv.setText(appSelect.get(position).getName());
        app_culture_select_items_layout.setTag(position + "");
        app_culture_select_items_layout.setOnClickListener(selectOnClickListener);
        view.setTag(position);
        return view;
    }

    /**
     * 筛选事件
     */
    private View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is the inner layout, whose tag is the position string set in
            // createSelectView.
            int index_position = Integer.parseInt(view.getTag().toString());
            setCheckSelectType(index_position);
            // Replaces the header text with the tapped chip's name.
            app_info_column_select_layout.removeAllViews();
            View selectView = createColumnView(appSelect.get(index_position).getName(), index_position);
            app_info_column_select_layout.addView(selectView);
            // The synthetic "-1" id turns into an empty filter, so the next refresh omits
            // field_cj_tid. Example: tapping chip 0 clears the filter, and tapping chip 2 stores
            // the tid of the second server node.
            if (appSelect.get(index_position).getTid().equals("-1")) {
                APP_SELECT_ID = "";
            } else {
                APP_SELECT_ID = appSelect.get(index_position).getTid();
            }
        }
    };
    /**
     * Pending choice from the chip panel; updateListData copies it into LIST_SELECT_ID when it
     * runs.
     */
    private String APP_SELECT_ID = "";//筛选选择的id
    /**
     * Filter of the list on screen, sent with each load-more so appended pages match the earlier
     * ones.
     */
    private String LIST_SELECT_ID = "";//当前列表（最近一次刷新）所用的筛选id

    /**
     * 创建选择显示栏目
     */
    private View createColumnView(String name, int position) {
        // A centred grey 15sp label with 10 dp side margins, tagged with its chip position, used
        // as the single item in the filter header.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SystemUtils.dip2px(activity, 10), 0, SystemUtils.dip2px(activity, 10), 0);
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        textView.setTextColor(activity.getResources().getColor(R.color.app_999999_txt_color));
        textView.setText(name);
        textView.setTag(position + "");
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 设置选择哪一个
     */
    private void setCheckSelectType(int tag_position) {
        // Visits every chip in the flex layout and styles it as checked or unchecked, so exactly
        // the chip whose root tag equals tag_position is highlighted.
        for (int i = 0; i < app_ac_more_select_layout.getChildCount(); i++) {
            View view = app_ac_more_select_layout.getChildAt(i);
            // Reads the Integer tag set on each chip root in createSelectView.
            int p = Integer.parseInt(view.getTag().toString());
            LinearLayout app_culture_select_items_layout = view.findViewById(R.id.app_culture_select_items_layout);
            TextView app_culture_select_items_tv = view.findViewById(R.id.app_culture_select_items_tv);
            if (tag_position == p) {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_check_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_common_color));
            } else {
                app_culture_select_items_layout.setBackgroundResource(R.drawable.app_culture_select_item_bg);
                app_culture_select_items_tv.setTextColor(activity.getResources().getColor(R.color.app_333333_txt_color));
            }
        }
    }


    @Override
    public void onDestroy() {
        // The lifecycle overrides below only log and pass through to the superclass.
        XLog.e("app_common_baidumap_view:onDestroy");
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        XLog.e("app_common_baidumap_view:onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        XLog.e("app_common_baidumap_view:onPause");
    }
}
