/*
 * Shows a paged news list in a SmartRefreshLayout wrapped around a grid RecyclerView. The first
 * getView call inflates the layout. It wires pull-to-refresh to loadData(0) and load-more to
 * loadData(PAGE + 1), then calls autoRefresh to fetch the first page. loadData sends a GET with a
 * page parameter. On the UI thread it replaces or extends the list the adapter reads, records the
 * page that succeeded in PAGE, and ends both indicators.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitPicNewsEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.info.InfoNewsRecyclerAdapter;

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
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 资讯列表页：按页请求 url 的 nodes，下拉刷新、上拉加载，点击打开资讯页
 */
public class InfoNewsView {

    private Activity activity;
    private String API_URL;
    private int spanCount;//列数，1为列表
    private View view;
    private SmartRefreshLayout app_common_refreshLayout;
    private RecyclerView app_common_list;
    /**
     * Items are only cleared and appended in place on the UI thread, followed by
     * notifyDataSetChanged. The field itself is never reassigned.
     */
    private List<AppCultureUnitPicNewsEntity.NodesBean> list = new ArrayList<>();
    private InfoNewsRecyclerAdapter appCommonRecyclerAdapter;
    /**
     * Holds the last page that loaded successfully. It starts at 0 and changes only on a good
     * response, so a failed load-more retries the same next page. Example: after pages 0 and 1
     * load, PAGE is 1 and the next load-more asks for page 2. A pull-to-refresh sets it back to 0.
     */
    private int PAGE = 0;

    public InfoNewsView(Activity activity, String url) {
        // Uses one column by default, which gives a plain list.
        this(activity, url, 1);
    }

    public InfoNewsView(Activity activity, String url, int spanCount) {
        this.activity = activity;
        this.API_URL = url;
        this.spanCount = spanCount;
    }

    public View getView() {
        // The layout and the first request are created only on the first call; later calls return
        // the same view.
        if (view == null) {
            initView();
        }
        return view;
    }

    private void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_info_pic_layout, null);
        app_common_refreshLayout = view.findViewById(R.id.app_common_refreshLayout);
        app_common_list = view.findViewById(R.id.app_common_list);
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        app_common_refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        app_common_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 0, which clears the list once the response
                // arrives.
                loadData(0);
            }
        });
        app_common_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last successful one.
                loadData(PAGE + 1);
            }
        });
        // spanCount sets the number of grid columns: 1 gives a list, and InfoPicView passes 2.
        app_common_list.setLayoutManager(new GridLayoutManager(activity, spanCount));
        appCommonRecyclerAdapter = new InfoNewsRecyclerAdapter(activity, list);
        app_common_list.setAdapter(appCommonRecyclerAdapter);
        // Starts the first load through the refresh listener, which asks for page 0.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * page 为 0 时替换列表，否则追加到列表末尾
     */
    private void loadData(final int page) {
        Map<String, String> params = new HashMap<String, String>();
        // The page number is sent as a decimal string; for example, page 2 becomes "2".
        params.put("page", page + "");
        new OkHttp3Utlis().getOkHttp(API_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // Both indicators are ended because the same callback serves both refresh and
                // load-more.
                app_common_refreshLayout.finishRefresh();
                app_common_refreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                final AppCultureUnitPicNewsEntity entity = JSONHelper.getObject(result, AppCultureUnitPicNewsEntity.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the entity or its nodes are null, the current list is kept, a toast
                        // is shown and PAGE does not advance.
                        if (entity == null || entity.getNodes() == null) {
                            SystemUtils.showToast(activity, "数据请求异常，请稍后再试");
                        } else {
                            // Page 0 replaces the list (a refresh); any other page is appended to
                            // the end.
                            if (page == 0) {
                                list.clear();
                            }
                            list.addAll(entity.getNodes());
                            // PAGE is set only after a successful load, so the next load-more
                            // continues from here.
                            PAGE = page;
                            appCommonRecyclerAdapter.notifyDataSetChanged();
                        }
                        // Runs in both branches, so the spinners stop even after a bad response.
                        app_common_refreshLayout.finishRefresh();
                        app_common_refreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * 列表页不持有需要释放或暂停的资源，页面切走后保留可再次显示
     */
    public void onDestroy() {
    }

    /**
     * Has nothing to pause; it exists so wrappers such as InfoPicView can forward their onPause to
     * it.
     */
    public void onPause() {
    }
}
