/*
 * Runs a keyword search when the button is tapped. The text is sent as the keys query parameter of
 * a GET request, the JSON reply is parsed into an AppSearchEntity, and the result rows are
 * rebuilt. Parsing happens in the network callback, while building the rows is posted to the UI
 * thread because it changes views. Tapping a row passes its nid, type and title to
 * IntentToActivity.doIntentToActivityForSearch.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppSearchEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 站内搜索：活动、场馆、资讯，点击结果按类型打开
 */
public class SearchActivity extends CustomActivity {

    TextView app_common_head_tv_title;
    EditText app_common_edt;
    TextView app_search_btn;
    LinearLayout app_search_result_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_search_layout);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_common_edt = findViewById(R.id.app_common_edt);
        app_search_btn = findViewById(R.id.app_search_btn);
        app_search_result_layout = findViewById(R.id.app_search_result_layout);
        app_common_head_tv_title.setText("搜索");
        app_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, so an empty box still sends a request.
                search(app_common_edt.getText().toString());
            }
        });
    }

    private void search(String keys) {
        Map<String, String> map = new HashMap<>();
        map.put("keys", keys);
        new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/search", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtils.showToast(SearchActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so this one string is both logged and parsed.
                String json = response.body().string();
                XLog.e(json);
                final AppSearchEntity entity = JSONHelper.getObject(json, AppSearchEntity.class);
                // bindView changes views, so it is posted to the main thread; entity is final so
                // the Runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindView(entity);
                    }
                });
            }
        });
    }

    private void bindView(AppSearchEntity entity) {
        // Old results are removed first, so an empty or unparseable reply also clears the list
        // before the toast appears.
        app_search_result_layout.removeAllViews();
        // A null entity, null nodes and an empty node list all count as no results.
        if (entity == null || entity.getNodes() == null || entity.getNodes().isEmpty()) {
            SystemUtils.showToast(this, "没有找到相关内容");
            return;
        }
        // Rows keep the order in which the server returns the nodes, and each click listener
        // captures its own final node.
        for (final AppSearchEntity.NodesBean node : entity.getNodes()) {
            View view = getLayoutInflater().inflate(R.layout.app_search_items, app_search_result_layout, false);
            ((TextView) view.findViewById(R.id.app_search_item_title_tv)).setText(node.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentToActivity.doIntentToActivityForSearch(SearchActivity.this, node.getNid(), node.getType(), node.getTitle());
                }
            });
            app_search_result_layout.addView(view);
        }
    }
}
