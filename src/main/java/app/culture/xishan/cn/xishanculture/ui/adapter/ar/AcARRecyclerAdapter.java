/*
 * Binds AR entries into list rows with a title, a network image, a summary, and video and audio
 * buttons that appear only when the entry has the matching path. Each clickable view carries its
 * row position as a string tag. The shared click listeners parse that tag back to find the entry
 * in list. A video click pauses that row's audio through the callback, then opens the video
 * activity. An audio click passes the index and audio path to the callback.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ar;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppARMoreEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.video.ShowVideoAcitvity;

import java.util.List;

public class AcARRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppARMoreEntity.NodesBean> list;
    private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
    private Activity activity;
    private AcARAudioCallBack acARAudioCallBack;
    public AcARRecyclerAdapter(Activity activity, List<AppARMoreEntity.NodesBean> list, AcARAudioCallBack acARAudioCallBack) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(this.activity);
        this.list = list;
        this.acARAudioCallBack = acARAudioCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AcARRecyclerAdapter.CommonViewHolder(mInflater.inflate(R.layout.app_ar_more_list_items, parent, false));
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
        }
    };

    /**
     * Calls pauseAudio before startActivity, so the host hears about that row's audio before the
     * video screen is launched.
     */
    private View.OnClickListener videoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
            Intent intent = new Intent(activity, ShowVideoAcitvity.class);
            // Passes the entry's video path, not its audio path, under the extra key "path".
            intent.putExtra("path", list.get(index).getField_map_ar_video());
            acARAudioCallBack.pauseAudio(index);
            activity.startActivity(intent);
        }
    };
    /**
     * Forwards the tapped row's index and audio path to playAudio; the adapter keeps no playback
     * state of its own.
     */
    private View.OnClickListener audioOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
            acARAudioCallBack.playAudio(index, list.get(index).getField_map_ar_audio());
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommonViewHolder instances.
        AcARRecyclerAdapter.CommonViewHolder commonViewHolder = (AcARRecyclerAdapter.CommonViewHolder) holder;
        commonViewHolder.app_home_index_activity_title_txt.setText(list.get(position).getTitle());
        ImageLoaderUtil.loadNetworkImg(activity,list.get(position).getField_map_ar_images().getSrc(),commonViewHolder.app_home_index_activity_pic_img);
        // Both buttons are hidden first and shown again below only for non-empty paths, so a bound
        // holder never keeps visibility from a previous bind.
        commonViewHolder.app_ar_video_tv.setVisibility(View.GONE);
        commonViewHolder.app_ar_audio_tv.setVisibility(View.GONE);
        // The path must be non-null, since length() is called on it; an empty path leaves the
        // button hidden, so video "" with audio "a.mp3" shows only the audio button.
        if(list.get(position).getField_map_ar_video().length()>0){
            commonViewHolder.app_ar_video_tv.setVisibility(View.VISIBLE);
        }
        if(list.get(position).getField_map_ar_audio().length()>0){
            commonViewHolder.app_ar_audio_tv.setVisibility(View.VISIBLE);
        }

        commonViewHolder.app_home_index_activity_summary_txt.setText(list.get(position).getIntroduction());

        // The position is stored as a string such as "3", and the shared listeners turn it back
        // into 3 with Integer.parseInt.
        commonViewHolder.app_ar_video_tv.setTag(position + "");
        commonViewHolder.app_ar_video_tv.setOnClickListener(videoOnClickListener);

        commonViewHolder.app_ar_audio_tv.setTag(position + "");
        commonViewHolder.app_ar_audio_tv.setOnClickListener(audioOnClickListener);

        commonViewHolder.app_home_activity_layout.setTag(position + "");
        commonViewHolder.app_home_activity_layout.setOnClickListener(layoutOnClickListener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position; onCreateViewHolder ignores viewType and inflates one layout
     * for all rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Caches the views of app_ar_more_list_items once per holder, so binding does no findViewById
     * lookups.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_home_activity_layout;
        ImageView app_home_index_activity_pic_img;
        TextView app_home_index_activity_title_txt;
        TextView app_home_index_activity_summary_txt;
        TextView app_ar_video_tv;
        TextView app_ar_audio_tv;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_home_activity_layout = itemView.findViewById(R.id.app_home_activity_layout);
            app_home_index_activity_pic_img = itemView.findViewById(R.id.app_home_index_activity_pic_img);
            app_home_index_activity_title_txt = itemView.findViewById(R.id.app_home_index_activity_title_txt);
            app_home_index_activity_summary_txt = itemView.findViewById(R.id.app_home_index_activity_summary_txt);
            app_ar_video_tv = itemView.findViewById(R.id.app_ar_video_tv);
            app_ar_audio_tv = itemView.findViewById(R.id.app_ar_audio_tv);
        }
    }
}
