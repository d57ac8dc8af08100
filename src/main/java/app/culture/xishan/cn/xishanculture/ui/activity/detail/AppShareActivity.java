/*
 * Shows a share panel for an article whose id, link, image, title and remark arrive as intent
 * extras. If the link contains one of several fixed numbers, that number replaces the id. With no
 * id, a share payload is built locally from the extras. Otherwise the id is posted to a share
 * endpoint behind a loading dialog, and the JSON reply is parsed into a ShareEntity. The four
 * share buttons and the background get their listeners only once an entity is in place, so taps
 * before then do nothing.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.ShareEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomBaseActivity;
import app.culture.xishan.cn.xishanculture.ui.base.ShareTools;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 类描述：分享页
 */

public class AppShareActivity extends CustomBaseActivity {
    /**
     * Built by showLoad and cancelled in both network callbacks.
     */
    private ZLoadingDialog dialog;
    private String APP_ID = "";//文章id
    private String APP_NEWS_TITLE = "";
    private String APP_URL = "";
    private String APP_IMG_URL = "";
    private String APP_NEWS_REMARK = "";
    /**
     * Set either by bindErrorShare or from the server reply. initShareView runs only after it is
     * non-null, so the click listener never sees a null entity.
     */
    private ShareEntity shareEntity;
    private final String PACKAGE_NAME_WX = "com.tencent.mm";
    private final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    private final String PACKAGE_NAME_SINA = "com.sina.weibo";
    @BindView(R.id.app_share_layout_wx)
    LinearLayout app_share_layout_wx;
    @BindView(R.id.app_share_layout_wxfriend)
    LinearLayout app_share_layout_wxfriend;
    @BindView(R.id.app_share_layout_qq)
    LinearLayout app_share_layout_qq;
    @BindView(R.id.app_share_layout_fav)
    LinearLayout app_share_layout_fav;

    @BindView(R.id.app_common_dialog_layout_bg)
    FrameLayout app_common_dialog_layout_bg;

    /**
     * One listener serves all four buttons, and ShareTools picks the target from the clicked
     * view's id.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ShareTools.share(AppShareActivity.this, view.getId(), shareEntity.getResult());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_show_share);
        ButterKnife.bind(this);
        // Zero animation resources turn off the enter transition, so the panel appears at once.
        overridePendingTransition(0,0);
        initView();

    }

    private void initView(){
        APP_ID = getIntent().getStringExtra("id");
        APP_URL = getIntent().getStringExtra("url");
        APP_IMG_URL = getIntent().getStringExtra("img");
        APP_NEWS_TITLE = getIntent().getStringExtra("title");
        APP_NEWS_REMARK = getIntent().getStringExtra("remark");
        // Runs before the emptiness check, so a link match can supply an id even when the "id"
        // extra is absent.
        getID(APP_URL);
        if (TextUtils.isEmpty(APP_ID)) {
            bindErrorShare();
        }else {
            getShareInfo();
        }
    }
    /**
     * Each test is a plain substring match and every match overwrites the id, so the last match in
     * this order wins. For example, a link containing both "2068" and "2865" ends with "2865".
     * With no match, the id from the extras is kept.
     */
    private void getID(String url){
       if(url.contains("2068")){
           APP_ID="2068";
       }
        if(url.contains("2540")){
            APP_ID="2540";
        }
        if(url.contains("2543")){
            APP_ID="2543";
        }
        if(url.contains("2839")){
            APP_ID="2839";
        }
        if(url.contains("2546")){
            APP_ID="2546";
        }
        if(url.contains("2545")){
            APP_ID="2545";
        }
        if(url.contains("2862")){
            APP_ID="2862";
        }
        if(url.contains("2863")){
            APP_ID="2863";
        }
        if(url.contains("2840")){
            APP_ID="2840";
        }
        if(url.contains("2539")){
            APP_ID="2539";
        }
        if(url.contains("2864")){
            APP_ID="2864";
        }
        if(url.contains("2543")){
            APP_ID="2543";
        }
        if(url.contains("2865")){
            APP_ID="2865";
        }
    }

    /**
     * Fallback payload made only from the intent extras. It is reached from the main thread in
     * initView and from the OkHttp callback thread on a parse error, hence the UI-thread hop
     * before touching views.
     */
    private void bindErrorShare(){
        shareEntity = new ShareEntity();
        ShareEntity.ResultBean resultBean = new ShareEntity.ResultBean();
        resultBean.setDesc(APP_NEWS_REMARK);
        resultBean.setLink(APP_URL);
        resultBean.setTitle(APP_NEWS_TITLE);
        resultBean.setImgUrl(APP_IMG_URL);
        shareEntity.setResult(resultBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initShareView();
            }
        });
    }

    /**
     * 获取分享id的参数信息
     * @param response
     */
    private void getShareUrlInfo(String response){
        // Runs on the OkHttp callback thread, not the main thread.
        shareEntity = JSONHelper.getObject(response,ShareEntity.class);
        if (shareEntity==null) {
            SystemUtils.showToast(this,"数据请求异常，请稍后再试");
            return;
        }
        // On any status other than "success", no listeners are attached, so neither the buttons
        // nor the background respond.
        if(!shareEntity.getStatus().equals("success")){
            SystemUtils.showToast(this,"数据请求异常，请稍后再试");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initShareView();
            }
        });
    }
    private void initShareView(){
        app_share_layout_wx.setOnClickListener(shareClickListener);
        app_share_layout_wxfriend.setOnClickListener(shareClickListener);
        app_share_layout_qq.setOnClickListener(shareClickListener);
        app_share_layout_fav.setOnClickListener(shareClickListener);
        // A tap on the background area closes the panel.
        app_common_dialog_layout_bg.setOnClickListener((v) -> finish());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数据加载的動畫
     */
    private void showLoad(){
        // A new dialog is made on each call. It is not shown here, so callers must call show.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }
    private void getShareInfo(){
        showLoad();
        dialog.show();
        // The server reads the article id under the key "nid".
        Map<String, String> map = new HashMap<String, String>();
        map.put("nid", APP_ID);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttp("http://www.culture-share.example/api/wechat/share", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                /**
                 * 网络请求失败
                 */
                dialog.cancel();
                // A network failure closes the panel with no share offered.
                finish();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response)  {
                try {
                    // The body can be read only once. The reply is handled before the dialog is
                    // cancelled.
                    final String result = response.body().string();
                    getShareUrlInfo(result);
                    XLog.e(result);
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                    bindErrorShare();
                }
            }
        });
    }
    @Override
    protected  void onDestroy(){
        super.onDestroy();
    }
}
