/*
 * Hosts the one-column news list: onCreate builds an InfoNewsView from the "url" argument,
 * onCreateView returns that page's view, and onDestroy passes teardown to the page. The page is
 * created once per fragment instance and then reused.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.info.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.culture.xishan.cn.xishanculture.ui.activity.info.page.InfoNewsView;

/**
 * 办事指南：资讯列表
 */
public class InfoNewsFragment extends Fragment {

    private InfoNewsView page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply a "url" argument, which becomes the page's request address.
        page = new InfoNewsView(getActivity(), getArguments().getString("url"));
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
