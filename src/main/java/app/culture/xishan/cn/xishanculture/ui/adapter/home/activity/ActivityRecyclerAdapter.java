/*
 * Shows cultural activity entries, each row with a title, date, location, quota, status text and a
 * cover image with rounded corners. The join label appears only when an entry's ownership is
 * "local" and its status equals one particular status string. Tapping a row reads the row's
 * position from its tag and opens the detail screen for that entry's nid through IntentToActivity.
 * The adapter reads the list it was given directly, so the list's contents decide both the row
 * count and which entry a tap opens.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppActivityEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * 文化活动
 */
public class ActivityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Stored as given. getItemCount, onBindViewHolder and the click listener all index into this
     * same list.
     */
    private List<AppActivityEntity.NodesBean> list;

    public ActivityRecyclerAdapter(Activity activity, List<AppActivityEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_activity_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder itemHolder = (ActivityViewHolder) holder;

        itemHolder.app_home_activity_title_txt.setText(this.list.get(position).getTitle());
        // A null ownership or status throws here. Every branch sets the visibility explicitly, so
        // a rebound holder never keeps the join-label state of the row it showed before.
        if(this.list.get(position).getField_event_ownership().equals("local")){
            if(this.list.get(position).getField_event_status().equals("发布中")) {
                itemHolder.app_home_index_activity_type_join_txt.setVisibility(View.VISIBLE);
            }else{
                itemHolder.app_home_index_activity_type_join_txt.setVisibility(View.GONE);
            }
        }else{
            itemHolder.app_home_index_activity_type_join_txt.setVisibility(View.GONE);
        }
        itemHolder.app_home_activity_subtitle_txt_1.setText("时间:" + this.list.get(position).getField_event_date());
        itemHolder.app_home_activity_subtitle_txt_2.setText("地点:" + this.list.get(position).getField_event_location());
        // The third subtitle is hidden on every row, whatever the entry holds.
        itemHolder.app_home_activity_subtitle_txt_3.setVisibility(View.GONE);
        itemHolder.app_home_activity_subtitle_txt_4.setText("名额:" + this.list.get(position).getField_event_limit());
        // The status string is shown in app_home_activity_type_img, which is a TextView despite
        // its name.
        itemHolder.app_home_activity_type_img.setText(this.list.get(position).getField_event_status());
        // Loads the cover's src into the image with a corner radius of 5. A null cover object
        // throws here.
        ImageLoaderUtil.loadAvatarUrlWithRadius(this.activity, this.list.get(position).getField_event_cover().getSrc(), itemHolder.app_home_activity_pic_img, 5);

        // Stores the position as a String at bind time, and layoutOnClickListener parses it back.
        itemHolder.app_home_activity_layout.setTag(position + "");
        itemHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    /**
     * Finds the row's child views once, so each bind reuses the cached references.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        ImageView app_home_activity_pic_img;
        TextView app_home_activity_type_img;
        TextView app_home_activity_title_txt;
        TextView app_home_activity_subtitle_txt;
        TextView app_home_activity_info_txt_1;
        TextView app_home_activity_info_txt_2;
        TextView app_home_activity_info_txt_3;
        TextView app_home_activity_info_txt_4;
        TextView app_home_activity_subtitle_txt_1;
        TextView app_home_activity_subtitle_txt_2;
        TextView app_home_activity_subtitle_txt_3;
        TextView app_home_activity_subtitle_txt_4;
        TextView app_home_index_activity_type_join_txt;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = itemView.findViewById(R.id.app_home_activity_layout);
            app_home_activity_pic_img = itemView.findViewById(R.id.app_home_activity_pic_img);
            app_home_activity_type_img = itemView.findViewById(R.id.app_home_activity_type_img);
            app_home_activity_title_txt = itemView.findViewById(R.id.app_home_activity_title_txt);
            app_home_activity_subtitle_txt_1 = itemView.findViewById(R.id.app_home_activity_subtitle_txt_1);
            app_home_activity_subtitle_txt_2 = itemView.findViewById(R.id.app_home_activity_subtitle_txt_2);
            app_home_activity_subtitle_txt_3 = itemView.findViewById(R.id.app_home_activity_subtitle_txt_3);
            app_home_activity_subtitle_txt_4 = itemView.findViewById(R.id.app_home_activity_subtitle_txt_4);
            app_home_activity_info_txt_1 = itemView.findViewById(R.id.app_home_activity_info_txt_1);
            app_home_activity_info_txt_2 = itemView.findViewById(R.id.app_home_activity_info_txt_2);
            app_home_activity_info_txt_3 = itemView.findViewById(R.id.app_home_activity_info_txt_3);
            app_home_activity_info_txt_4 = itemView.findViewById(R.id.app_home_activity_info_txt_4);

            app_home_index_activity_type_join_txt = itemView.findViewById(R.id.app_home_index_activity_type_join_txt);


        }
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For example, a tag of "5" becomes 5, and the detail screen opens with
            // list.get(5).getNid().
            int position = Integer.parseInt(view.getTag().toString());
            IntentToActivity.doIntentToActivityForAC(ActivityRecyclerAdapter.this.activity,
                    ActivityRecyclerAdapter.this.list.get(position).getNid());
        }
    };

    @Override
    public int getItemCount() {
        // Sets how many rows the RecyclerView requests. A null list throws here.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is created per distinct position
        // and reused only for that same position.
        return position;
    }
}
