/*
 * Binds the footer row of the home list by setting its "pull up to load more" text. The activity,
 * position and list are stored, but initView uses only the holder.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;

import java.util.List;

/**
 * 底部更多（上拉加载更多）
 */
public class FootView {
    private AppCommonRecyclerAdapter.FootViewHolder holder;
    private int position;
    private Activity activity;
    private List<AppDefaultListEntity> list;

    public FootView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.FootViewHolder) holder;
        this.list = list;
    }

    public void initView() {
        holder.common_list_loadmore_tv.setText("上拉加载更多");
    }
}
