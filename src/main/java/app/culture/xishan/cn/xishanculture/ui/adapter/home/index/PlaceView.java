/*
 * Fills the recommended-venues module with one card per venue node in a flexbox, plus a "more"
 * link that starts PlaceReservationActivity. Tapping a card opens that venue's page through its
 * node id.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * 场馆推荐：两列场馆卡片和“更多”
 */
public class PlaceView {
    private AppCommonRecyclerAdapter.PlaceViewHolder holder;
    private int position;
    private Activity activity;
    private List<AppDefaultListEntity> list;

    public PlaceView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.PlaceViewHolder) holder;
        this.list = list;
    }

    public void initView() {
        // The holder can be rebound, so old cards are removed first. Without this, cards would
        // pile up on each bind.
        holder.app_home_index_place_layout.removeAllViews();
        List<AppPlaceEntity.NodesBean> nodes = list.get(position).getAppHomeIndexEntity().getResult().getSpace().getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            holder.app_home_index_place_layout.addView(createView(nodes.get(i)));
        }
        holder.app_home_index_place_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, PlaceReservationActivity.class));
            }
        });
    }

    private View createView(final AppPlaceEntity.NodesBean node) {
        int margin = SystemUtils.dip2px(activity, 5);
        // Card width is half the screen minus both side margins, so two cards and their margins
        // fill a row. For example, a 1080px screen with a 5dp margin of 15px gives 540 - 30 = 510,
        // and 510 + 15 + 15 = 540 per card. The height is fixed at 120dp.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(SystemUtils.getScreenWidth(activity) / 2 - 2 * margin, SystemUtils.dip2px(activity, 120));
        params.setMargins(margin, margin, margin, margin);
        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_history_model_items, null);
        ImageView pic = view.findViewById(R.id.app_home_index_activity_pic_img);
        TextView title = view.findViewById(R.id.app_home_title_txt);
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, node.getField_space_cover().getSrc(), pic, 5);
        title.setText(node.getTitle());
        view.setLayoutParams(params);
        // node is final and captured, so each card opens its own venue.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentToActivity.doIntentToActivityForPlace(activity, node.getNid());
            }
        });
        return view;
    }
}
