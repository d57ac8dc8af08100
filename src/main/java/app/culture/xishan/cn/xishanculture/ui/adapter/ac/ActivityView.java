/*
 * Fills one RecyclerView row of the events screen with event cards built from the event nodes of
 * list[position]. The constructor stores the host activity, the row index and the shared list, and
 * casts the holder to AcRecyclerAdapter.ActivityViewHolder, so any other holder type throws
 * ClassCastException there. initView clears the row's containers, inflates one card per node into
 * a two-column grid and points the "more" control at AcMoreActivity. Every card keeps its node
 * index as its view tag, and one shared click listener turns that tag back into the node's nid and
 * passes it to IntentToActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ac;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppAcTypetListEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcMoreActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class ActivityView {
    private PagerAdapter pagerAdapter;
    private Activity activity;
    private SparseArray<View> listView = null;
    //    布局监听器
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //跳转到某个活动
            int nodePosition = Integer.parseInt(v.getTag().toString());
            // The tag is the Integer set by the card builders, so toString then parseInt recovers
            // the node index. The node is looked up in list when the click happens, so the nid
            // comes from whatever the list holds for this row at that moment.
            IntentToActivity.doIntentToActivityForAC(activity, list.get(ActivityView.this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getNid());
        }
    };
    /**
     * Index of this row's entry in list; every node lookup goes through list.get(position).
     */
    private int position;
    private AcRecyclerAdapter.ActivityViewHolder holder;
    private List<AppAcTypetListEntity> list;

    /**
     * The list and holder are kept by reference, so initView sees any later changes made to the
     * list.
     */
    public ActivityView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppAcTypetListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AcRecyclerAdapter.ActivityViewHolder) holder;
        this.list = list;
    }

    /**
     * The old children are removed first because a recycled holder would otherwise keep the
     * previous row's cards and show them next to the new ones.
     */
    public void initView() {
        holder.app_home_index_activity_list_a_layout.removeAllViews();
        holder.app_home_index_activity_list_b_layout.removeAllViews();
        for (int i = 0; i < list.get(position).getAppAcEntity().getResult().getEvents().getNodes().size(); i++) {
            // Even node indices take column 0 and odd ones take column 1, so nodes 0, 2 and 4 go
            // left and 1, 3 and 5 go right. An empty node list adds no cards.
            if (i % 2 == 0) {
                holder.app_home_index_activity_list_b_layout.addView(createActivitySecond(i, 0));
            } else {
                holder.app_home_index_activity_list_b_layout.addView(createActivitySecond(i, 1));
            }
        }
        // setOnClickListener replaces any earlier listener, so binding the same holder again does
        // not stack handlers.
        holder.app_home_index_activity_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AcMoreActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    //    首页活动模块的创建
    private View createActivityFirst(int nodePosition) {
        View convertView = activity.getLayoutInflater().inflate(R.layout.app_ac_activity_a_model_items, null);
        ImageView app_home_index_activity_pic_img = convertView.findViewById(R.id.app_home_index_activity_pic_img);
        TextView app_home_index_activity_title_txt = convertView.findViewById(R.id.app_home_index_activity_title_txt);
        TextView app_home_index_activity_subtitle_txt = convertView.findViewById(R.id.app_home_index_activity_subtitle_txt);
        TextView app_home_index_activity_signin_txt = convertView.findViewById(R.id.app_home_index_activity_signin_txt);
        TextView app_home_index_activity_type_txt = convertView.findViewById(R.id.app_home_index_activity_type_txt);
        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_cover().getSrc(), app_home_index_activity_pic_img, 5);
        app_home_index_activity_title_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getTitle());
        // The subtitle is three labelled lines (date, location, type), each ending in a newline,
        // so the text keeps a trailing line break.
        String subtitle = "";
        subtitle = "时间:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_date() + "\n";
        subtitle = subtitle + "地点:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_location() + "\n";
        subtitle = subtitle + "类型:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_type() + "\n";
        app_home_index_activity_subtitle_txt.setText(subtitle);
        app_home_index_activity_type_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_status());
        // The node index stored here is what the shared listener parses to find the nid.
        convertView.setTag(nodePosition);
        convertView.setOnClickListener(layoutOnClickListener);
        return convertView;
    }

    //    首页活动模块的创建
    private View createActivitySecond(int nodePosition, int column) {
        // The side margins mirror between the columns. Column 0 gets 10 dp on the left and 5 dp on
        // the right, and column 1 gets 5 dp on the left and 10 dp on the right. Both screen edges
        // therefore get 10 dp, and two side-by-side cards have a 10 dp gap between them.
        int leftMargin = 0;
        int rightMargin = 0;
        if (column != 0) {
            leftMargin = SystemUtils.dip2px(activity, 5);
            rightMargin = SystemUtils.dip2px(activity, 10);
        } else {
            leftMargin = SystemUtils.dip2px(activity, 10);
            rightMargin = SystemUtils.dip2px(activity, 5);
        }
        // Each card plus its margins takes exactly half the screen. For example, on a 1080 px
        // screen where dip2px gives 30 for 10 dp and 15 for 5 dp, width is 540 - 45 = 495, and 495
        // + 45 = 540 per column. Integer division drops the odd pixel when the screen width is
        // odd.
        int width = SystemUtils.getScreenWidth(activity) / 2 - (rightMargin + leftMargin);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width, SystemUtils.dip2px(activity, 230));
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);


        View convertView = activity.getLayoutInflater().inflate(R.layout.app_ac_activity_b_model_items, null);
        ImageView app_home_index_activity_pic_img = convertView.findViewById(R.id.app_home_index_activity_pic_img);
        TextView app_home_index_activity_title_txt = convertView.findViewById(R.id.app_home_index_activity_title_txt);
        TextView app_home_index_activity_subtitle_1_txt = convertView.findViewById(R.id.app_home_index_activity_subtitle_txt_1);
        TextView app_home_index_activity_subtitle_2_txt = convertView.findViewById(R.id.app_home_index_activity_subtitle_txt_2);
        TextView app_home_index_activity_subtitle_3_txt = convertView.findViewById(R.id.app_home_index_activity_subtitle_txt_3);
        TextView app_home_index_activity_type_txt = convertView.findViewById(R.id.app_home_index_activity_type_txt);
        TextView app_home_index_activity_type_join_txt = convertView.findViewById(R.id.app_home_index_activity_type_join_txt);
        // The join label starts hidden. The branch below shows it only for a local event whose
        // status equals the publishing literal; any other ownership or status keeps it hidden.
        app_home_index_activity_type_join_txt.setVisibility(View.GONE);

        //本地活动，  本地活动才可以报名
        if (list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_ownership().equals("local")) {
            if (list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_status().equals("发布中")) {
                app_home_index_activity_type_join_txt.setVisibility(View.VISIBLE);
            } else {
                app_home_index_activity_type_join_txt.setVisibility(View.GONE);
            }
        } else {
            app_home_index_activity_type_join_txt.setVisibility(View.GONE);
        }


        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_cover().getSrc(), app_home_index_activity_pic_img, 5);
        app_home_index_activity_title_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getTitle());
        app_home_index_activity_subtitle_1_txt.setText("时间:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_date());
        app_home_index_activity_subtitle_2_txt.setText("地点:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_location());
        app_home_index_activity_subtitle_3_txt.setText("类型:" + list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_type());
        app_home_index_activity_type_txt.setText(list.get(this.position).getAppAcEntity().getResult().getEvents().getNodes().get(nodePosition).getField_event_status());
        convertView.setTag(nodePosition);
        // The card was inflated without a parent, so these params are what give it its computed
        // width, its fixed 230 dp height and its column margins inside the grid.
        convertView.setLayoutParams(layoutParams);
        convertView.setOnClickListener(layoutOnClickListener);

        return convertView;
    }
}
