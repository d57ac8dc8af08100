/*
 * Shows a list of coupon write-off records, one card per list entry, labelled with user name,
 * coupon name, write-off time and merchant. Tapping a card opens a dialog with a QR code and
 * number built from that entry's coupon code. The shared card listener finds the entry from the
 * position stored as the card's tag. The dialog's buttons pass the row index to the callback given
 * to the constructor. The close button also cancels the dialog held in alertDialog, which only
 * showDialog assigns, so it is always the most recently shown one.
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
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBizWriteOffEntity;
import app.culture.xishan.cn.xishanculture.common.util.QRCodeTools;

import java.util.List;

/**
 * 核销列表
 */
public class BizOffLogRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private String CARD_TYPE = "";
    /**
     * One instance serves every dialog's add button. The button's tag holds the row index as a
     * string, which is parsed back and passed to the callback with an empty string. Unlike the
     * close button, this listener leaves the dialog open.
     */
    private View.OnClickListener addCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            appUserAdapterCallBack.success(index, "");
        }
    };
    /**
     * Replaced on each showDialog call. The close listener cancels whatever dialog this field
     * holds when the button is tapped.
     */
    private AlertDialog alertDialog;

    /**
     * One listener serves all cards and reads the position from the tag set in onBindViewHolder. A
     * card without a tag would throw on toString.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            //核销码弹框
            showDialog(index);
        }
    };

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list reference and reads entries by position when binding and
     * when building a dialog.
     */
    private List<AppBizWriteOffEntity.DataBean> list;
    private AppUserAdapterCallBack appUserAdapterCallBack;


    public BizOffLogRecyclerAdapter(Activity activity, List<AppBizWriteOffEntity.DataBean> list, AppUserAdapterCallBack appUserAdapterCallBack, String CARD_TYPE) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
        this.appUserAdapterCallBack = appUserAdapterCallBack;
        this.CARD_TYPE = CARD_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not used here; every row inflates the same item layout, attached by
        // RecyclerView rather than by the inflater.
        return new CommonViewHolder(mInflater.inflate(R.layout.app_biz_off_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iholder, int position) {
        CommonViewHolder holder = (CommonViewHolder) iholder;


        //用户名
        holder.app_biz_off_tv_1.setText("用户名:  " + list.get(position).getUser_name());
        //卡券名
        holder.app_biz_off_tv_2.setText("卡券名:  " + list.get(position).getCoupon_name());
        //核销时间
        holder.app_biz_off_tv_summary_1.setText("核销时间:" + list.get(position).getWrite_off_time());
        //核销商户
        holder.app_biz_off_tv_summary_2.setText("核销商户:" + list.get(position).getMerchant());

        //核销码弹框
        holder.app_biz_off_item_layout.setTag(position);
        // The position is stored as an Integer tag, which the listener turns back into an int
        // through toString and parseInt.
        holder.app_biz_off_item_layout.setOnClickListener(layoutOnClickListener);


    }

    private void showDialog(int index) {
        // The transparent window background leaves the inflated layout as the only visible part of
        // the dialog.
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setView(createDialogView(index));

        alertDialog.show();
    }

    private View createDialogView(final int index) {

        // The index is final so the close listener below can capture it; the view is attached to
        // the dialog by setView.
        View dialogInfoView = activity.getLayoutInflater().inflate(R.layout.app_common_qrcode_write_off_diaglog_layout, null);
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
        // Encodes the coupon code into a bitmap whose width and height both come from
        // dip2px(activity, 200), with black and white colours and the launcher icon passed in as
        // the logo.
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
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    /**
     * RecyclerView.ViewHolder的简单实现类
     */
    static public class CommonViewHolder extends RecyclerView.ViewHolder {
        /**
         * 用户名
         */
        TextView app_biz_off_tv_1;
        /**
         * 卡券名
         */
        TextView app_biz_off_tv_2;
        /**
         * 核销时间
         */
        TextView app_biz_off_tv_summary_1;
        /**
         * 核销商户
         */
        TextView app_biz_off_tv_summary_2;
        /**
         * 布局点击
         */
        CardView app_biz_off_item_layout;
        /**
         * 图片类型
         */
        ImageView app_biz_off_img_type;

        public CommonViewHolder(View itemView) {
            super(itemView);
            app_biz_off_item_layout = itemView.findViewById(R.id.app_biz_off_item_layout);
            app_biz_off_tv_1 = itemView.findViewById(R.id.app_biz_off_tv_1);
            app_biz_off_tv_2 = itemView.findViewById(R.id.app_biz_off_tv_2);
            app_biz_off_tv_summary_1 = itemView.findViewById(R.id.app_biz_off_tv_summary_1);
            app_biz_off_tv_summary_2 = itemView.findViewById(R.id.app_biz_off_tv_summary_2);
            app_biz_off_img_type = itemView.findViewById(R.id.app_biz_off_img_type);

        }
    }

}
