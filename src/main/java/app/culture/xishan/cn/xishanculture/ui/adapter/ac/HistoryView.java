/*
 * Fills one RecyclerView row with a horizontal strip of review-video cards taken from the
 * events_review_video list of list[position]. The constructor stores the activity, the row index
 * and the list, and casts the holder to AcRecyclerAdapter.HistoryViewHolder, which throws
 * ClassCastException for any other holder type. initView clears the strip, adds one square card
 * per video and sends the "more" control to AcReviewActivity. Each card keeps its video index as
 * its tag, and a shared listener maps that tag back to the video's nid and title for
 * IntentToActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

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
import app.culture.xishan.cn.xishanculture.common.entity.AppAcEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcReviewActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class HistoryView {
    private PagerAdapter pagerAdapter;
    private Activity activity;
    private SparseArray<View> listView = null;
    //    布局监听器
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int videoIndex = Integer.parseInt(v.getTag().toString());
            // The tag holds the card's video index, read back as an int. The nid and title both
            // come from that same entry, looked up when the click happens.
            IntentToActivity.doIntentToActivityVideo(activity, HistoryView.this.list.get(HistoryView.this.position).getAppAcEntity().getResult().getEvents_review_video().get(videoIndex).getNid(), HistoryView.this.list.get(HistoryView.this.position).getAppAcEntity().getResult().getEvents_review_video().get(videoIndex).getTitle());
        }
    };
    /**
     * Row index into list; every video lookup goes through list.get(position).
     */
    private int position;
    private AcRecyclerAdapter.HistoryViewHolder holder;
    private List<AppAcTypetListEntity> list;

    public HistoryView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppAcTypetListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AcRecyclerAdapter.HistoryViewHolder) holder;
        this.list = list;
    }

    /**
     * Clearing first keeps a recycled holder from showing the previous row's cards next to the new
     * ones. An empty video list leaves the strip empty.
     */
    public void initView() {
        holder.app_home_index_history_hsv_layout.removeAllViews();
        for (int i = 0; i < list.get(position).getAppAcEntity().getResult().getEvents_review_video().size(); i++) {
            holder.app_home_index_history_hsv_layout.addView(createActivityFirst(i));
        }
        holder.app_home_index_history_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AcReviewActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    //    首页活动模块的创建
    private View createActivityFirst(int videoIndex) {
        // Cards are square, 180 dp per side, with a 10 dp margin on all four sides, so each card
        // takes 200 dp along the strip.
        int width = SystemUtils.dip2px(activity, 180);
        int height = SystemUtils.dip2px(activity, 180);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(width, height);
        int margin = SystemUtils.dip2px(activity, 10);
        cardParams.setMargins(margin, margin, margin, margin);
        // A null root ignores the layout root's layout_ attributes, so cardParams supplies the size
        // and margins instead.
        View convertView = activity.getLayoutInflater().inflate(R.layout.app_home_index_history_model_items, null);
        ImageView app_home_index_activity_pic_img = convertView.findViewById(R.id.app_home_index_activity_pic_img);
        TextView app_home_index_activity_title_txt = convertView.findViewById(R.id.app_home_title_txt);
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(HistoryView.this.position).getAppAcEntity().getResult().getEvents_review_video().get(videoIndex).getField_review_images().getSrc(), app_home_index_activity_pic_img, 5);
        app_home_index_activity_title_txt.setText(list.get(HistoryView.this.position).getAppAcEntity().getResult().getEvents_review_video().get(videoIndex).getTitle());

        convertView.setLayoutParams(cardParams);
        // The index stored here is the one the shared listener parses to open the matching video.
        convertView.setTag(videoIndex);
        convertView.setOnClickListener(layoutOnClickListener);
        return convertView;
    }
}
