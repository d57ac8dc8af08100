/*
 * Hosts a web page column: onCreate builds an InfoWebView from the "url" argument, onCreateView
 * returns its web view, and onDestroy only stops that page's loading. The page is created once per
 * fragment instance.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoWebView;

/**
 * 总馆概况：网页
 */
public class InfoWebFragment extends Fragment {

    private InfoWebView page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "url" argument is the address that the web view loads.
        page = new InfoWebView(getActivity(), getArguments().getString("url"));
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
