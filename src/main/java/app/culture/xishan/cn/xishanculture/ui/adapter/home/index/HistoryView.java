/*
 * Fills the home screen's horizontal strip of past-event review cards from the entry at position
 * in list. initView clears the strip, adds one card per review node and makes the "more" layout
 * open AcReviewActivity. Each card stores its node index as its tag. The shared click listener
 * reads that tag back, looks the node up again and opens its video page by nid and title.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcReviewActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class HistoryView {
    private PagerAdapter pagerAdapter = null;
    private AppCommonRecyclerAdapter.HistoryViewHolder holder = null;
    private SparseArray<View> listView = null;
    private int position;
    private Activity activity;

    private List<AppDefaultListEntity> list;

    public HistoryView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        // The holder must be a HistoryViewHolder, or this cast throws ClassCastException.
        this.holder = (AppCommonRecyclerAdapter.HistoryViewHolder) holder;
        this.list = list;
    }

    /**
     * Clearing first keeps a rebound holder from showing its cards twice; an empty node list
     * leaves the strip empty.
     */
    public void initView() {
        holder.app_home_index_history_hsv_layout.removeAllViews();
        for (int i = 0; i < list.get(position).getAppHomeIndexEntity().getResult().getEvents_review().getNodes().size(); i++) {
            holder.app_home_index_history_hsv_layout.addView(createActivityFirst(i));
        }

        holder.app_home_index_history_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至历史活动列表
                Intent intent = new Intent(activity, AcReviewActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in createActivityFirst; toString and then parseInt turn
            // it back into the index, e.g. 2 -> "2" -> 2. The node is read from list at click
            // time, so the index must still be in range then.
            int nodeIndex = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityVideo(activity, list.get(position).getAppHomeIndexEntity().getResult().getEvents_review().getNodes().get(nodeIndex).getNid(),
                    list.get(position).getAppHomeIndexEntity().getResult().getEvents_review().getNodes().get(nodeIndex).getTitle());
        }
    };

    private View createActivityFirst(int nodeIndex) {
        // Each card is 180dp square, with 2dp side margins and 10dp top and bottom margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                SystemUtils.dip2px(activity, 180),
                SystemUtils.dip2px(activity, 180));
        int verticalMargin = SystemUtils.dip2px(activity, 10);
        params.setMargins(SystemUtils.dip2px(activity, 2), verticalMargin, SystemUtils.dip2px(activity, 2), verticalMargin);
        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_history_model_items, null);
        ImageView pic = view.findViewById(R.id.app_home_index_activity_pic_img);
        TextView title = view.findViewById(R.id.app_home_title_txt);
        // Loads the node's review image URL into pic, passing 5 as the radius argument.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity,
                list.get(position)
                        .getAppHomeIndexEntity()
                        .getResult()
                        .getEvents_review()
                        .getNodes()
                        .get(nodeIndex)
                        .getField_review_images()
                        .getSrc()
                , pic, 5);
        title.setText(list.get(position)
                .getAppHomeIndexEntity()
                .getResult()
                .getEvents_review()
                .getNodes()
                .get(nodeIndex)
                .getTitle());
        view.setLayoutParams(params);
        // The click listener reads this index back to find the node the card was built from.
        view.setTag(nodeIndex);
        view.setOnClickListener(layoutOnClickListener);

        return view;
    }
}
