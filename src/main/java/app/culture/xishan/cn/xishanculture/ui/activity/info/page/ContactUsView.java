/*
 * Shows the fixed "about us" page by delegating to an InfoWebView built with a hard-coded address.
 * getView returns that web view, which loads on the first call.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.view.View;

/**
 * 联系我们：显示"关于我们"页面
 */
public class ContactUsView {

    private InfoWebView infoWebView;

    public ContactUsView(Activity activity) {
        infoWebView = new InfoWebView(activity, "http://www.culture-app.example/app/node/content/2068");
    }

    public View getView() {
        return infoWebView.getView();
    }
}
