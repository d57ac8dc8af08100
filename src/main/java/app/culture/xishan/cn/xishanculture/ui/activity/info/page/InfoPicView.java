/*
 * A two-column version of the news list. It builds an InfoNewsView with spanCount 2 and forwards
 * getView, onDestroy and onPause to it. Loading and paging work exactly as in the one-column list.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.page;

import android.app.Activity;
import android.view.View;

/**
 * 图片资讯：两列的资讯列表
 */
public class InfoPicView {

    private InfoNewsView infoNewsView;

    public InfoPicView(Activity activity, String url) {
        infoNewsView = new InfoNewsView(activity, url, 2);
    }

    public View getView() {
        return infoNewsView.getView();
    }

    public void onDestroy() {
        infoNewsView.onDestroy();
    }

    public void onPause() {
        infoNewsView.onPause();
    }
}
