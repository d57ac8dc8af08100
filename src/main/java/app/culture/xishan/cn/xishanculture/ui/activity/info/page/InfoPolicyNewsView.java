/*
 * Shows the policy news list. It wraps a one-column InfoNewsView for the given URL and forwards
 * getView and onDestroy to it. It has no onPause of its own.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.view.View;

/**
 * 政策法规：资讯列表
 */
public class InfoPolicyNewsView {

    private InfoNewsView infoNewsView;

    public InfoPolicyNewsView(Activity activity, String url) {
        infoNewsView = new InfoNewsView(activity, url);
    }

    public View getView() {
        return infoNewsView.getView();
    }

    public void onDestroy() {
        infoNewsView.onDestroy();
    }
}
