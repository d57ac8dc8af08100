/*
 * Lists activity reviews as image cards, each with a title. Tapping a card opens the review's
 * video page, passing the node id and title. Each bound card stores its position as a string tag,
 * and one shared click listener parses that tag back to find the entry.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcReviewEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * 精彩劲现（活动回顾）
 */
public class AcReviewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppAcReviewEntity.NodesBean> list;

    public AcReviewRecyclerAdapter(Activity activity, List<AppAcReviewEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(mInflater.inflate(R.layout.app_home_index_history_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder itemHolder = (ReviewViewHolder) holder;
        itemHolder.app_home_title_txt.setText(list.get(position).getTitle());
        // Loads the review cover with a corner radius of 5 into the card image.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_review_images().getSrc(), itemHolder.app_home_index_activity_pic_img, 5);
        // The tag is rewritten on every bind, so a recycled view always points at the entry it
        // currently shows.
        itemHolder.itemView.setTag(position + "");
        itemHolder.itemView.setOnClickListener(layoutOnClickListener);
    }

    /**
     * One listener is shared by all cards. It identifies the card only through its tag, so it does
     * not capture a position that would go stale when views are recycled.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turns the tag back into an index. For example, tag "3" gives list.get(3), whose nid
            // and title are passed on.
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityVideo(activity, list.get(position).getNid(), list.get(position).getTitle());
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        ImageView app_home_index_activity_pic_img;
        TextView app_home_title_txt;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            app_home_index_activity_pic_img = itemView.findViewById(R.id.app_home_index_activity_pic_img);
            app_home_title_txt = itemView.findViewById(R.id.app_home_title_txt);
        }
    }
}
