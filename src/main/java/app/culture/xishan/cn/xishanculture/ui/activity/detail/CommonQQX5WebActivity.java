/*
 * Shows a web page in a Tencent X5 WebView, taking the page address and the header title from the
 * launching intent. A share button forwards the same page to AppShareActivity. The views are
 * looked up in onCreate before initView, which uses them, and the WebView is destroyed along with
 * the screen. CommonQQX5WebMapActivity extends this class and adds its address row after this
 * setup.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 通用网页详情
 */
public class CommonQQX5WebActivity extends CustomActivity {

    WebView app_common_web_view;
    TextView app_common_head_tv_title;
    TextView app_common_head_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_news_detail_layout);
        app_common_web_view = findViewById(R.id.app_common_web_view);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_common_head_share = findViewById(R.id.app_common_head_share);
        // Must come after the findViewById calls, because initView uses all three fields.
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText(getIntent().getStringExtra("title"));
        app_common_web_view.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this view instead of handing it to
        // an outside browser.
        app_common_web_view.setWebViewClient(new WebViewClient());
        app_common_web_view.loadUrl(getIntent().getStringExtra("url"));
        app_common_head_share.setVisibility(View.VISIBLE);
        app_common_head_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享当前页面
                Intent intent = new Intent(CommonQQX5WebActivity.this, AppShareActivity.class);
                // The share screen receives NID under the key id; the other extras keep their own
                // names.
                intent.putExtra("id", getIntent().getStringExtra("NID"));
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("remark", getIntent().getStringExtra("remark"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        app_common_web_view.destroy();
        super.onDestroy();
    }
}
