/*
 * Shows a list of cards, each row with a name, a validity period and two summary lines, plus a
 * button whose label, background and click handler depend on the card's receiving status. Tapping
 * the button on an unreceived card opens a dialog built for that position. The dialog's add button
 * posts the user id, the stored location and the card's fields to the server, then closes the
 * dialog and reports the position through CardRecyclerCallBack. One alertDialog field is shared by
 * showDialog, the close icon and the network response, so each of them acts on the dialog shown
 * most recently. Tapping a row's detail area shows or hides that row's summary section.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBaseEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppBizCardEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CardListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Stored as given. Every position passed to the listeners and to use() indexes into this list,
     * so the caller has to keep it in step with what the RecyclerView displays.
     */
    private List<AppBizCardEntity.NodesBean> list;
    private CardRecyclerCallBack cardRecyclerCallBack;
    /**
     * Replaced on each showDialog call. The close icon and the server response cancel whichever
     * dialog this field holds when they run.
     */
    private AlertDialog alertDialog;
    public CardListRecyclerAdapter(Activity activity, List<AppBizCardEntity.NodesBean> list, CardRecyclerCallBack cardRecyclerCallBack) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
        this.cardRecyclerCallBack=cardRecyclerCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_user_card_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder itemHolder = (CommonViewHolder) holder;
        itemHolder.app_card_tv_douse.setText("领取");
        itemHolder.app_card_tv_title.setText(this.list.get(position).getName());
        itemHolder.app_card_tv_time.setText("有效期:" + this.list.get(position).getValidity_period());
        itemHolder.app_card_tv_summary_1.setText("使用说明:" + this.list.get(position).getDescription());
        itemHolder.app_card_tv_summary_2.setText("使用限制:" + this.list.get(position).getRules_of_use());
        // The holder itself is the tag, so one shared listener can reach this row's summary views
        // without creating a listener per row.
        itemHolder.app_card_layout_detail.setTag(itemHolder);
        itemHolder.app_card_layout_detail.setOnClickListener(showDetailOnClickListener);
        // Stores the position as an Integer at bind time. The click listener turns it back into an
        // int through toString and parseInt.
        itemHolder.app_card_tv_douse.setTag(position);
        // A null status throws here. Any other value, including an empty string, takes the
        // received branch with its own label, background and listener.
        if (this.list.get(position).getReceiving_status().equals("unreceived")) {
            itemHolder.app_card_tv_douse.setText("领取");
            itemHolder.app_card_tv_douse.setBackgroundResource(R.drawable.app_card_btn_a_style);
            itemHolder.app_card_tv_douse.setOnClickListener(getOnClickListener);
        } else {
            itemHolder.app_card_tv_douse.setText("已领取");
            itemHolder.app_card_tv_douse.setBackgroundResource(R.drawable.app_card_btn_b_style);
            itemHolder.app_card_tv_douse.setOnClickListener(haveOnClickListener);
        }

    }

    /**
     * 领取按钮事件
     */
    private View.OnClickListener getOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag was set in onBindViewHolder. For example, Integer 3 becomes "3", then 3,
            // which opens the dialog for list item 3.
            int postion = Integer.parseInt(view.getTag().toString());
            showDialog(postion);
        }
    };

    /**
     * 已领取按钮事件
     */
    private View.OnClickListener haveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Integer.parseInt(view.getTag().toString());
        }
    };


    private void showDialog(int postion) {
        // A new dialog is created on every call and overwrites the field. Its window background is
        // set to a transparent colour resource before the custom view is attached.
        alertDialog = new AlertDialog.Builder(this.activity).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setView(createDialogView(postion));
        alertDialog.show();
    }


    /**
     * 创建Diaglog
     */
    private View createDialogView(int position) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.app_common_ar_card_diaglog_layout, null);
        TextView titleView = view.findViewById(R.id.app_card_title_tv);
        TextView timeView = view.findViewById(R.id.app_card_time_tv);
        Button addCardBtn = view.findViewById(R.id.app_common_btn_add_card);
        ImageView closeImg = view.findViewById(R.id.app_common_btn_close_2);
        // The position is stored as a String tag, and addCardClickListener parses it back before
        // it posts that card.
        addCardBtn.setTag("" + position);
        addCardBtn.setOnClickListener(addCardClickListener);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the dialog currently in the field. This is the dialog built here unless
                // showDialog has run again since then.
                alertDialog.cancel();
            }
        });

        titleView.setText(this.list.get(position).getName());
        timeView.setText("有效时间:" + this.list.get(position).getValidity_period());

        return view;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so onCreateViewHolder runs once per distinct
        // position and a holder is reused only for that same position.
        return position;
    }

    /**
     * Looks up the row's child views once, so onBindViewHolder and the detail listener can reach
     * them without repeated findViewById calls.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout app_card_layout_detail;
        CardView app_card_item_layout;
        TextView app_card_tv_title;
        TextView app_card_tv_time;
        TextView app_card_tv_douse;
        TextView app_card_tv_summary_1;
        TextView app_card_tv_summary_2;
        LinearLayout app_card_layout_summary;
        ImageView app_card_img_detail_icon;
        ImageView app_card_img_type;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_card_item_layout = itemView.findViewById(R.id.app_card_item_layout);
            app_card_tv_title = itemView.findViewById(R.id.app_card_tv_title);
            app_card_tv_time = itemView.findViewById(R.id.app_card_tv_time);
            app_card_tv_douse = itemView.findViewById(R.id.app_card_tv_douse);
            app_card_tv_summary_1 = itemView.findViewById(R.id.app_card_tv_summary_1);
            app_card_tv_summary_2 = itemView.findViewById(R.id.app_card_tv_summary_2);
            app_card_layout_summary = itemView.findViewById(R.id.app_card_layout_summary);
            app_card_layout_detail = itemView.findViewById(R.id.app_card_layout_detail);
            app_card_img_type = itemView.findViewById(R.id.app_card_img_type);
            app_card_img_detail_icon = itemView.findViewById(R.id.app_card_img_detail_icon);

        }
    }


    private View.OnClickListener showDetailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonViewHolder holder = (CommonViewHolder) view.getTag();
            // Each tap flips the state. A visible summary is hidden and the icon is set to
            // app_card_up; otherwise the summary is shown and the icon is set to app_card_top. The
            // first state comes from the layout.
            if (holder.app_card_layout_summary.getVisibility() == View.VISIBLE) {
                holder.app_card_layout_summary.setVisibility(View.GONE);
                holder.app_card_img_detail_icon.setImageResource(R.mipmap.app_card_up);
            } else {
                holder.app_card_layout_summary.setVisibility(View.VISIBLE);
                holder.app_card_img_detail_icon.setImageResource(R.mipmap.app_card_top);
            }

        }
    };

    private View.OnClickListener addCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(view.getTag().toString());
            addCardData(position);
        }
    };


    /**
     * Builds the form from the stored preferences and from card i. For example, a latitude of
     * "39.9" and a longitude of "116.3" give a location of "39.9,116.3". The post runs
     * asynchronously, and its result arrives in the callback below.
     */
    private void addCardData(int i) {
        String uid = SystemUtils.getSharedPreferences(this.activity, "uid");
        String latitude = SystemUtils.getSharedPreferences(this.activity, "latitude");
        String longitude = SystemUtils.getSharedPreferences(this.activity, "longitude");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("pid", this.list.get(i).getPid());
        map.put("quantity", this.list.get(i).getQuantity());
        map.put("attraction", this.list.get(i).getAttraction());
        map.put("location", latitude + "," + longitude);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("https://www.culture-app.example/api/ar_check_in", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the error is only logged. The dialog stays open and use is
                // not called.
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // An OkHttp response body can be read only once, so it is read into a string
                    // before it is parsed.
                    String res = response.body().string();
                    AppBaseEntity baseEntity = JSONHelper.getObject(res, AppBaseEntity.class);
                    // A null status throws into the catch block below. Both branches show the
                    // server's message, cancel the dialog and call use(i); only the non-fail
                    // branch also logs the raw response.
                    if (baseEntity.getStatus().equals("fail")) {
                        SystemUtils.showToast(activity, baseEntity.getMessage());
                        alertDialog.cancel();
                        cardRecyclerCallBack.use(i);
                    } else {
                        SystemUtils.showToast(activity, baseEntity.getMessage());
                        alertDialog.cancel();
                        cardRecyclerCallBack.use(i);
                        XLog.e(res);
                    }

                } catch (Exception e) {
                    // A parse error or a null body or status ends here. The dialog is closed with a
                    // message, and use is not called.
                    e.printStackTrace();
                    SystemUtils.showToast(activity, "服务器正忙，请稍后再试.");
                    alertDialog.cancel();
                }
            }
        });
    }

}
