/*
 * Lists a user's coupons with title, validity, usage notes and restrictions. Each row's action
 * depends on the CARD_TYPE string fixed at construction. Unused coupons show a label that opens a
 * QR-code dialog, while used and expired coupons show a status image instead. Each row's detail
 * strip opens or closes its summary section through the holder stored as that strip's tag. The
 * dialog's add and close buttons both cancel the dialog held in alertDialog and pass the row index
 * to the callback, but in opposite order.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppUserCardEntity;
import app.culture.xishan.cn.xishanculture.common.util.QRCodeTools;

import java.util.List;

/**
 * 优惠券
 */
public class CardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with "unused", "used" and "expired" in onBindViewHolder; it must not be null,
     * because equals is called on it.
     */
    private String CARD_TYPE = "";

    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppUserCardEntity.DataBean> list;
    private AppUserAdapterCallBack appUserAdapterCallBack;
    /**
     * Attached only to rows of unused coupons. The tag is the Integer position set during binding,
     * and it picks the list entry shown in the dialog.
     */
    private View.OnClickListener useOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            //去使用
            showDialog(index);
        }
    };
    /**
     * Cancels the current dialog before notifying the callback, the reverse of the close button's
     * order. The index comes from the string tag set in createDialogView.
     */
    private View.OnClickListener addCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            alertDialog.cancel();
            appUserAdapterCallBack.success(index, "");
        }
    };
    /**
     * Assigned on each showDialog call and read by both dialog listeners, so they always act on
     * the most recently shown dialog.
     */
    private AlertDialog alertDialog;
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer.parseInt(v.getTag().toString());
        }
    };

    /**
     * The tag is the whole holder rather than a position, so the listener can reach that row's
     * summary layout and icon directly. A visible summary becomes GONE with the app_card_up icon;
     * a hidden one is shown with app_card_top.
     */
    private View.OnClickListener showDetailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //2:展开收缩
            final CommonViewHolder holder = (CommonViewHolder) v.getTag();
            if (holder.app_card_layout_summary.getVisibility() == View.VISIBLE) {
                holder.app_card_layout_summary.setVisibility(View.GONE);

                holder.app_card_img_detail_icon.setImageResource(R.mipmap.app_card_up);
            } else {
                holder.app_card_layout_summary.setVisibility(View.VISIBLE);
                holder.app_card_img_detail_icon.setImageResource(R.mipmap.app_card_top);
            }
        }
    };


    public CardRecyclerAdapter(Activity activity, List<AppUserCardEntity.DataBean> list, AppUserAdapterCallBack appUserAdapterCallBack, String CARD_TYPE) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
        this.CARD_TYPE = CARD_TYPE;
        this.appUserAdapterCallBack = appUserAdapterCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommonViewHolder(mInflater.inflate(R.layout.app_user_card_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iholder, int i) {
        CommonViewHolder holder = (CommonViewHolder) iholder;
        // The label text is reset on every bind, while its visibility is decided by CARD_TYPE
        // below.
        holder.app_card_tv_douse.setText("去使用");

        //标题
        holder.app_card_tv_title.setText(list.get(i).getName());
        //有效期
        holder.app_card_tv_time.setText("有效期:" + list.get(i).getValidity_period());
        //使用说明
        holder.app_card_tv_summary_1.setText("使用说明:" + list.get(i).getDescription());
        //使用限制
        holder.app_card_tv_summary_2.setText("使用限制:" + list.get(i).getRules_of_use());

        //2:展开收缩
        holder.app_card_layout_detail.setTag(holder);
        // The holder is stored as the tag so one shared listener can toggle the right row.
        holder.app_card_layout_detail.setOnClickListener(showDetailOnClickListener);


        // Each branch sets both the status image and the label visibility, so a reused holder gets
        // a consistent state. A CARD_TYPE other than these three leaves both as the layout or an
        // earlier bind left them.
        if (CARD_TYPE.equals("unused")) {//未使用
            holder.app_card_img_type.setVisibility(View.GONE);
            holder.app_card_tv_douse.setVisibility(View.VISIBLE);
            holder.app_card_tv_douse.setTag(i);
            //1:去使用
            holder.app_card_tv_douse.setOnClickListener(useOnClickListener);
        } else if (CARD_TYPE.equals("used")) {//已使用
            holder.app_card_img_type.setVisibility(View.VISIBLE);
            holder.app_card_tv_douse.setVisibility(View.GONE);
            holder.app_card_img_type.setImageResource(R.mipmap.app_card_onuserd);
            holder.app_card_tv_douse.setTag(i);

            // With the listener cleared, the hidden label cannot open a dialog.
            holder.app_card_tv_douse.setOnClickListener(null);
        } else if (CARD_TYPE.equals("expired")) {//已过期
            holder.app_card_img_type.setVisibility(View.VISIBLE);
            holder.app_card_tv_douse.setVisibility(View.GONE);
            holder.app_card_img_type.setImageResource(R.mipmap.app_card_expired);
            holder.app_card_tv_douse.setTag(i);

            holder.app_card_tv_douse.setOnClickListener(null);
        }


    }

    private void showDialog(int index) {
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The dialog view is built before show() so it is in place when the dialog first appears.
        alertDialog.setView(createDialogView(index));

        alertDialog.show();
    }

    private View createDialogView(final int index) {

        // Built the same way as the write-off list's dialog, but from a different layout resource.
        View dialogInfoView = activity.getLayoutInflater().inflate(R.layout.app_common_qrcode_diaglog_layout, null);
        TextView app_qrcode_tv_code = dialogInfoView.findViewById(R.id.app_qrcode_tv_code);
        Button app_common_btn_add_card = dialogInfoView.findViewById(R.id.app_common_btn_add_card);
        ImageView app_qrcode_img = (ImageView) dialogInfoView
                .findViewById(R.id.app_qrcode_img);
        ImageView app_common_btn_close = dialogInfoView.findViewById(R.id.app_common_btn_close_2);
        //去使用的click事件
        app_common_btn_add_card.setTag(index + "");
        app_common_btn_add_card.setOnClickListener(addCardClickListener);
        app_common_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index first, then cancels the dialog.
                appUserAdapterCallBack.success(index, "");
                alertDialog.cancel();
            }
        });

        app_qrcode_tv_code.setText("卡券编号:" + list.get(index).getCoupon_code());

        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        // The QR bitmap encodes this entry's coupon code, with width and height from
        // dip2px(activity, 200) and the launcher icon as the logo.
        Bitmap bitmap = QRCodeTools.createQRCodeBitmap(list.get(index).getCoupon_code(), SystemUtils.dip2px(activity, 200), SystemUtils.dip2px(activity, 200),
                "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE, logo, 0.2F);
        app_qrcode_img.setImageBitmap(bitmap);

        return dialogInfoView;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null from construction, since size() is called on it directly.
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so a holder is only reused for the same position,
        // even though every type inflates the same layout.
        return position;
    }

    /**
     * RecyclerView.ViewHolder的简单实现类
     */
    static public class CommonViewHolder extends RecyclerView.ViewHolder {
        /**
         * 标题
         */
        TextView app_card_tv_title;
        /**
         * 有效期
         */
        TextView app_card_tv_time;
        /**
         * 去使用
         */
        TextView app_card_tv_douse;
        /**
         * 使用说明
         */
        TextView app_card_tv_summary_1;
        /**
         * 使用限制
         */
        TextView app_card_tv_summary_2;

        /**
         * 详情和收缩布局layout
         */
        LinearLayout app_card_layout_summary;
        /**
         * Tapping this area toggles app_card_layout_summary; it holds its holder as the tag.
         */
        LinearLayout app_card_layout_detail;
        /**
         * 条目布局
         */
        CardView app_card_item_layout;
        /**
         * 图片类型
         */
        ImageView app_card_img_type;
        /**
         * Swapped between app_card_up and app_card_top by the expand and collapse listener.
         */
        ImageView app_card_img_detail_icon;

        public CommonViewHolder(View itemView) {
            super(itemView);
            // Each child view is looked up once here, so binding only sets values on the stored
            // references.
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
