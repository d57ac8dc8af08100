/*
 * On the first getView call, creates a com.tencent.smtt WebView. It enables JavaScript, keeps
 * navigation inside the view with a plain WebViewClient, and loads the URL. Later calls return the
 * same instance. onDestroy only stops loading and keeps the page so it can be shown again.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页栏目：在页面内打开 url
 */
public class InfoWebView {

    private Activity activity;
    private String url;
    private WebView app_common_web_view;

    public InfoWebView(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public View getView() {
        if (app_common_web_view == null) {
            app_common_web_view = new WebView(activity);
            app_common_web_view.getSettings().setJavaScriptEnabled(true);
            app_common_web_view.setWebViewClient(new WebViewClient());
            app_common_web_view.loadUrl(url);
        }
        return app_common_web_view;
    }

    /**
     * 切换栏目时调用；页面保留可再次显示，只停止加载
     */
    public void onDestroy() {
        // The null check covers onDestroy being called before getView ever created the view.
        if (app_common_web_view != null) {
            app_common_web_view.stopLoading();
        }
    }
}
