/*
 * Adapter for the venue list. Each row shows a cover, a title, the location and the opening hours,
 * and tapping a row opens that venue's page by its node id. Each row layout stores its position as
 * a string tag, and one shared click listener turns that tag back into a list index.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.place;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

/**
 * 场馆列表
 */
public class PlaceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppPlaceEntity.NodesBean> list;

    public PlaceRecyclerAdapter(Activity activity, List<AppPlaceEntity.NodesBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the reservation-list row layout, which provides the layout, image and three text
        // views looked up in PlaceViewHolder.
        return new PlaceViewHolder(mInflater.inflate(R.layout.app_user_place_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaceViewHolder itemHolder = (PlaceViewHolder) holder;
        itemHolder.app_home_activity_title_txt.setText(list.get(position).getTitle());
        // The location and opening-hours values are shown after the fixed labels "地点:" and
        // "开放时间:".
        itemHolder.app_home_activity_subtitle_txt.setText("地点:" + list.get(position).getField_space_location());
        itemHolder.app_home_activity_loc_txt.setText("开放时间:" + list.get(position).getField_space_open_time());
        // Loads the venue cover with a corner radius of 5.
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getField_space_cover().getSrc(), itemHolder.app_home_activity_pic_img, 5);
        // The tag and listener go on the inner row layout, not on itemView. The tag is rewritten
        // on each bind, so recycled rows point at their current entry.
        itemHolder.app_home_activity_layout.setTag(position + "");
        itemHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, tag "2" gives list.get(2), and that entry's nid is passed to the venue
            // page.
            int position = Integer.parseInt(v.getTag().toString());
            IntentToActivity.doIntentToActivityForPlace(activity, list.get(position).getNid());
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        /**
         * All five views are looked up once when the holder is created, so binding only sets their
         * content.
         */
        LinearLayout app_home_activity_layout;
        ImageView app_home_activity_pic_img;
        TextView app_home_activity_title_txt;
        TextView app_home_activity_subtitle_txt;
        TextView app_home_activity_loc_txt;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = itemView.findViewById(R.id.app_home_activity_layout);
            app_home_activity_pic_img = itemView.findViewById(R.id.app_home_activity_pic_img);
            app_home_activity_title_txt = itemView.findViewById(R.id.app_home_activity_title_txt);
            app_home_activity_subtitle_txt = itemView.findViewById(R.id.app_home_activity_subtitle_txt);
            app_home_activity_loc_txt = itemView.findViewById(R.id.app_home_activity_loc_txt);
        }
    }
}
