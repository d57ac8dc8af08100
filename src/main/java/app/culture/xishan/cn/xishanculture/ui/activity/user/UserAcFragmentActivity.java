/*
 * Lists the current user's activities. onCreate binds the header, refresh layout and list, sets
 * the title, a Material refresh header and a linear layout manager, then calls autoRefresh. Each
 * refresh runs updateListData, which sends a GET for the activity list of the stored uid. bindView
 * parses the body and, on the UI thread, sets a new ActivityRecyclerAdapter with the returned
 * nodes. The refresh indicator is ended after both success and failure.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppActivityEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.home.activity.ActivityRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的活动：报名、签到过的活动
 */
public class UserAcFragmentActivity extends CustomFragmentActivity {

    TextView app_common_head_tv_title;
    SmartRefreshLayout app_common_refreshLayout;
    RecyclerView app_common_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_ac_review_layout);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_common_refreshLayout = findViewById(R.id.app_common_refreshLayout);
        app_common_list = findViewById(R.id.app_common_list);
        app_common_head_tv_title.setText("我的活动");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every pull reloads the whole list; there is no paging.
                updateListData();
            }
        });
        app_common_list.setLayoutManager(new LinearLayoutManager(this));
        // Starts the first load through the refresh listener.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Parsing happens on the calling thread; only the adapter change is posted to the UI thread.
     */
    private void bindView(String data) {
        final AppActivityEntity entity = JSONHelper.getObject(data, AppActivityEntity.class);
        // When parsing fails or nodes are missing, the previous adapter is kept and a toast is
        // shown.
        if (entity == null || entity.getNodes() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each refresh replaces the old adapter with a fresh one instead of updating it.
                app_common_list.setAdapter(new ActivityRecyclerAdapter(UserAcFragmentActivity.this, entity.getNodes()));
            }
        });
    }

    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        // The uid from shared preferences is sent unchanged; this screen does no login check of
        // its own.
        params.put("uid", SystemUtils.getSharedPreferences(this, "uid"));
        new OkHttp3Utlis().getOkHttp("http://culture-app.example/api/event/user", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                bindView(data);
                // finishRefresh runs after bindView returns, even when bindView showed an error
                // toast.
                app_common_refreshLayout.finishRefresh();
            }
        });
    }
}
