/*
 * Fills the scrolling headline row. It collects every headline title into the marquee view, and a
 * click opens the headline at the clicked index through the search intent helper.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppHomeIndexEntity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.gongwen.marqueen.SimpleMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动新闻：头条标题轮流显示，点击打开当前这条
 */
public class HeadlineView {
    private AppCommonRecyclerAdapter.HeadlineViewHolder holder;
    private int position;
    private Activity activity;
    private List<AppDefaultListEntity> list;

    public HeadlineView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.HeadlineViewHolder) holder;
        this.list = list;
    }

    public void initView() {
        // final so the click listener can read it. The titles are added in the same order, so
        // marquee index i matches headlines.get(i).
        final List<AppHomeIndexEntity.ResultBean.HeadlineBean> headlines = list.get(position).getAppHomeIndexEntity().getResult().getHeadline();
        List<String> titles = new ArrayList<>();
        for (AppHomeIndexEntity.ResultBean.HeadlineBean headline : headlines) {
            titles.add(headline.getTitle());
        }
        holder.app_home_index_headline_txt.setData(titles);
        // Setting the listener on each bind replaces the previous one, so a rebound holder opens
        // entries from the current headlines only.
        holder.app_home_index_headline_txt.setOnItemClickListener(new SimpleMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, TextView view) {
                AppHomeIndexEntity.ResultBean.HeadlineBean headline = headlines.get(index);
                IntentToActivity.doIntentToActivityForSearch(activity, headline.getNid(), headline.getType(), headline.getTitle());
            }
        });
    }
}
