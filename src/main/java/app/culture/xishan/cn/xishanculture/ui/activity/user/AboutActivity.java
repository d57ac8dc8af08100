/*
 * Shows a titled web page. onCreate loads the news detail layout, sets the header from the "title"
 * extra and loads the "url" extra into the layout's WebView. Unlike InfoWebView, it changes no
 * WebView settings and sets no WebViewClient.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import com.tencent.smtt.sdk.WebView;

/**
 * 关于我们
 */
public class AboutActivity extends CustomActivity {

    WebView app_common_web_view;
    TextView app_common_head_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_news_detail_layout);
        app_common_web_view = findViewById(R.id.app_common_web_view);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_common_head_tv_title.setText(getIntent().getStringExtra("title"));
        app_common_web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
