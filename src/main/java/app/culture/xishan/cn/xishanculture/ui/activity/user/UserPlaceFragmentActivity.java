/*
 * Shows the signed-in user's venue reservations in two lists, upcoming and past, and reloads them
 * on pull-down. onCreate binds the views and the refresh listener, then calls autoRefresh, which
 * fires onRefresh and so calls updateListData. updateListData sends the stored uid in an HTTP
 * request and passes the response body to bindView, which parses it and installs new adapters on
 * both lists. The upcoming-list adapter gets appUserAdapterCallBack, and a success report from it
 * starts another autoRefresh so the lists reload.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppUserPlaceEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.AppUserAdapterCallBack;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.UserPlaceComeRecyclerAdapter;
import app.culture.xishan.cn.xishanculture.ui.adapter.user.UserPlacePastRecyclerAdapter;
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
 * 我的场馆预约：即将到来（可取消）与已过去
 */
public class UserPlaceFragmentActivity extends CustomFragmentActivity {

    /**
     * Bound once in onCreate through findViewById; the network callback and the cancel callback
     * both use these fields later.
     */
    TextView app_common_head_tv_title;
    SmartRefreshLayout app_common_refreshLayout;
    RecyclerView app_user_place_come_list;
    RecyclerView app_user_place_past_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_place_layout);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_common_refreshLayout = findViewById(R.id.app_common_refreshLayout);
        app_user_place_come_list = findViewById(R.id.app_user_place_come_list);
        app_user_place_past_list = findViewById(R.id.app_user_place_past_list);
        app_common_head_tv_title.setText("我的预约");
        app_common_refreshLayout.setRefreshHeader(new MaterialHeader(this));
        app_common_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                updateListData();
            }
        });
        // Each RecyclerView needs a layout manager before its adapter is set in bindView, or it
        // lays out no rows.
        app_user_place_come_list.setLayoutManager(new LinearLayoutManager(this));
        app_user_place_past_list.setLayoutManager(new LinearLayoutManager(this));
        // Starts the first load at once and shows the refresh header as if the user had pulled
        // down.
        app_common_refreshLayout.autoRefresh();
    }

    /**
     * Maps the raw JSON to the entity. A null entity or null result means the body could not be
     * used, so a toast is shown and both lists keep the adapters they already had.
     */
    private void bindView(String data) {
        final AppUserPlaceEntity entity = JSONHelper.getObject(data, AppUserPlaceEntity.class);
        if (entity == null || entity.getResult() == null) {
            SystemUtils.showToast(this, "数据请求异常，请稍后再试");
            return;
        }
        // bindView runs inside the HTTP callback, so the adapter swap is posted to the UI thread.
        // Each load builds two new adapters rather than updating the old ones, which replaces both
        // lists in full.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_user_place_come_list.setAdapter(new UserPlaceComeRecyclerAdapter(UserPlaceFragmentActivity.this, entity.getResult().getUpcoming(), appUserAdapterCallBack));
                app_user_place_past_list.setAdapter(new UserPlacePastRecyclerAdapter(UserPlaceFragmentActivity.this, entity.getResult().getBypast()));
            }
        });
    }

    private void updateListData() {
        Map<String, String> params = new HashMap<>();
        // The user id saved in shared preferences is the only request parameter.
        params.put("uid", SystemUtils.getSharedPreferences(this, "uid"));
        // On failure the error is logged and the header is closed. On success the body is read,
        // logged and bound.
        new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/reservation", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // finishRefresh is called on both the failure and success paths so the refresh
                // header does not stay open.
                app_common_refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body in one go, and the body can be read only once.
                String data = response.body().string();
                XLog.e(data);
                // finishRefresh comes after bindView. The adapter swap itself is only posted at
                // this point and may run after the header closes.
                bindView(data);
                app_common_refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 取消预约的结果：成功后重新加载，失败提示原因
     */
    private AppUserAdapterCallBack appUserAdapterCallBack = new AppUserAdapterCallBack() {
        // The index is not used. The server message is shown, and autoRefresh on the UI thread
        // reloads both lists so the cancelled reservation moves out of the upcoming list.
        @Override
        public void success(int index, String msg) {
            SystemUtils.showToast(UserPlaceFragmentActivity.this, msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_refreshLayout.autoRefresh();
                }
            });
        }

        // A failed cancel shows only the message. The lists are not reloaded and stay as they
        // were.
        @Override
        public void faile(int index, String msg) {
            SystemUtils.showToast(UserPlaceFragmentActivity.this, msg);
        }
    };
}
