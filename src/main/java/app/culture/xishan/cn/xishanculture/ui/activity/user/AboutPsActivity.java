/*
 * Shows the privacy agreement screen: onCreate inflates the layout, ButterKnife.bind fills the two
 * view fields through AboutPsActivity_ViewBinding, and initView then sets the header title and
 * loads the bundled privacy HTML page from the app's assets into the WebView.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebView;

/**
 * 隐私协议
 */
public class AboutPsActivity extends CustomActivity {

    WebView app_common_web_view;
    TextView app_common_head_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_news_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("隐私政策协议");
        app_common_web_view.loadUrl("file:///android_asset/privacy/aboutPrivacy.html");
    }
}
