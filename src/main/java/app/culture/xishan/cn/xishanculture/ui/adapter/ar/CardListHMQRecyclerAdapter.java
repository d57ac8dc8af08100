/*
 * Lists cards with their name, validity period, usage notes and limits, plus a claim button whose
 * label, background and click handler follow the entry's receiving status and remaining quantity.
 * Tapping an active claim button opens a dialog for that row. The dialog's add button posts the
 * user id and the entry's pid and quantity to the check-in endpoint. On a parsed response the
 * server message is shown, the dialog is cancelled and the index goes to the host through use().
 * The alertDialog field is shared by showDialog, the dialog's close icon and the network callback.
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

public class CardListHMQRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppBizCardEntity.NodesBean> list;
    private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
    private Activity activity;
    private CardRecyclerCallBack cardRecyclerCallBack;
    /**
     * Replaced by each showDialog call; every cancel in this class acts on the most recently
     * created dialog.
     */
    private AlertDialog alertDialog;

    public CardListHMQRecyclerAdapter(Activity activity, List<AppBizCardEntity.NodesBean> list, CardRecyclerCallBack cardRecyclerCallBack) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(this.activity);
        this.list = list;
        this.cardRecyclerCallBack = cardRecyclerCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardListHMQRecyclerAdapter.CommonViewHolder(mInflater.inflate(R.layout.app_user_card_model_items, parent, false));
    }

    /**
     * The tag read here is the Integer set in onBindViewHolder, so toString gives e.g. "3" and
     * parseInt yields row 3.
     */
    private View.OnClickListener getOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
            showDialog(index);
        }
    };

    private View.OnClickListener haveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
        }
    };
    /**
     * Reads the string tag set in createDialogView, so the index is the row whose dialog is open.
     */
    private View.OnClickListener addCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = Integer.parseInt(view.getTag().toString());
            addCardData(index);
        }
    };

    /**
     * Unlike the other listeners, this one's tag is the holder itself, so one shared listener can
     * reach the tapped row's summary and arrow views. A visible summary is hidden and the icon set
     * to app_card_up; otherwise the summary is shown with app_card_top.
     */
    private View.OnClickListener showDetailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonViewHolder holder = (CommonViewHolder) view.getTag();
            if (holder.app_card_layout_summary.getVisibility() == View.VISIBLE) {
                holder.app_card_layout_summary.setVisibility(View.GONE);
                holder.app_card_img_detail_icon.setImageResource(R.mipmap.app_card_up);
            } else {
                holder.app_card_layout_summary.setVisibility(View.VISIBLE);
                holder.app_card_img_detail_icon.setImageResource(R.mipmap.app_card_top);
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        commonViewHolder.app_card_tv_douse.setText("领取");
        commonViewHolder.app_card_tv_title.setText(list.get(position).getName());
        commonViewHolder.app_card_tv_time.setText("有效期:"+list.get(position).getValidity_period());
        commonViewHolder.app_card_tv_summary_1.setText("使用说明:" + list.get(position).getDescription());
        commonViewHolder.app_card_tv_summary_2.setText("使用限制:" + list.get(position).getRules_of_use());
        // showDetailOnClickListener casts this tag back to the holder, so it must be the holder
        // rather than a position.
        commonViewHolder.app_card_layout_detail.setTag(commonViewHolder);
        commonViewHolder.app_card_layout_detail.setOnClickListener(showDetailOnClickListener);
        // Set as an Integer here, unlike the string tags elsewhere; the listeners handle both
        // because they parse toString().
        commonViewHolder.app_card_tv_douse.setTag(position);
        // Only the exact status "unreceived" can be claimed, and any other value shows as already
        // received. With "unreceived", a left quantity of "0" or less shows 已领完, while "5" shows
        // the active 领取 button.
        if (list.get(position).getReceiving_status().equals("unreceived")) {
            // left_quantity must be a numeric string, as parseInt throws NumberFormatException for
            // text such as "abc".
            if (Integer.parseInt(list.get(position).getLeft_quantity())<=0){
                commonViewHolder.app_card_tv_douse.setText("已领完");
                commonViewHolder.app_card_tv_douse.setBackgroundResource(R.drawable.app_card_btn_b_style);
                // Exhausted and claimed buttons get haveOnClickListener in place of
                // getOnClickListener, so tapping them opens no dialog.
                commonViewHolder.app_card_tv_douse.setOnClickListener(haveOnClickListener);
            }else{
                commonViewHolder.app_card_tv_douse.setText("领取");
                commonViewHolder.app_card_tv_douse.setBackgroundResource(R.drawable.app_card_btn_a_style);
                commonViewHolder.app_card_tv_douse.setOnClickListener(getOnClickListener);
            }

        } else {
            commonViewHolder.app_card_tv_douse.setText("已领取");
            commonViewHolder.app_card_tv_douse.setBackgroundResource(R.drawable.app_card_btn_b_style);
            commonViewHolder.app_card_tv_douse.setOnClickListener(haveOnClickListener);
        }
    }


    /**
     * A new dialog is built on every call; the transparent window background lets only the
     * inflated layout's own background show.
     */
    private void showDialog(int index) {
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setView(createDialogView(index));
        alertDialog.show();
    }

    private View createDialogView(int index) {
        // Inflated with a null parent because the view is handed to the dialog through setView
        // rather than attached here.
        View view = activity.getLayoutInflater().inflate(R.layout.app_common_ar_card_diaglog_layout, null);
        TextView titleTv = view.findViewById(R.id.app_card_title_tv);
        TextView timeTv = view.findViewById(R.id.app_card_time_tv);
        Button addCardBtn = view.findViewById(R.id.app_common_btn_add_card);

        ImageView closeImg = view.findViewById(R.id.app_common_btn_close_2);
        // The row index reaches addCardClickListener as a string tag on the add button.
        addCardBtn.setTag(index + "");
        addCardBtn.setOnClickListener(addCardClickListener);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the dialog held in the field, which is this one unless showDialog has
                // run again.
                alertDialog.cancel();
            }
        });

        titleTv.setText(list.get(index).getName());
        timeTv.setText("有效时间:" + list.get(index).getValidity_period());
        return view;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Builds the claim request from the stored uid and the row's pid and quantity, with fixed text
     * for attraction and location, and sends it through postOkhttp with the callback below.
     */
    private void addCardData(int index) {
        String uid = SystemUtils.getSharedPreferences(activity, "uid");
        SystemUtils.getSharedPreferences(activity, "latitude");
        SystemUtils.getSharedPreferences(activity, "longitude");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", list.get(index).getPid());
        map.put("quantity", list.get(index).getQuantity());
        map.put("attraction", "注册领券");
        map.put("location", "注册领券");
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://culture-api.example/api/ar_check_in", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Either status shows the server message, closes the dialog and reports
                        // the index through use(). Any exception is caught and printed instead,
                        // with a message, and closes the dialog but skips use().
                        try {
                            // An OkHttp body can be read only once, so it is kept in strJson for
                            // both parsing and the log below.
                            String strJson = response.body().string();
                            AppBaseEntity baseEntity = JSONHelper.getObject(strJson, AppBaseEntity.class);
                            if (baseEntity.getStatus().equals("fail")) {
                                SystemUtils.showToast(activity, baseEntity.getMessage());
                                alertDialog.cancel();
                                cardRecyclerCallBack.use(index);
                                return;
                            }else{
                                SystemUtils.showToast(activity, baseEntity.getMessage());
                                alertDialog.cancel();
                                cardRecyclerCallBack.use(index);
                            }
                            // Reached only for a status other than "fail", because that branch
                            // returns first.
                            XLog.e(strJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SystemUtils.showToast(activity, "服务器正忙，请稍后再试.");
                            alertDialog.cancel();
                        }
                    }
                });
    }

    /**
     * Each position is its own view type, so holders are only reused for the same row;
     * onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds the views of app_user_card_model_items, looked up once when the holder is created.
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        TextView app_card_tv_title;
        TextView app_card_tv_time;
        TextView app_card_tv_douse;
        TextView app_card_tv_summary_1;
        TextView app_card_tv_summary_2;
        ImageView app_card_img_type;
        ImageView app_card_img_detail_icon;
        LinearLayout app_card_layout_detail;
        LinearLayout app_card_layout_summary;
        CardView app_card_item_layout;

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
}
