/*
 * Hosts the two-column picture news list: onCreate builds an InfoPicView from the "url" argument,
 * onCreateView returns that page's view, and onDestroy passes teardown on. The page is created
 * once per fragment instance.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoPicView;

/**
 * 工作动态：图片资讯
 */
public class InfoPicFragment extends Fragment {

    private InfoPicView page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "url" argument is the page's request address and must be set by whoever creates this
        // fragment.
        page = new InfoPicView(getActivity(), getArguments().getString("url"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return page.getView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        page.onDestroy();
    }
}
