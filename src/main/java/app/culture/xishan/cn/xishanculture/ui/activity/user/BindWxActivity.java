/*
 * Links a login identity from LoginTools.wxLogin to the current user. onCreate starts that flow,
 * and on success the callback passes the returned data to otherLogin, which posts the stored uid
 * with selected fields behind a loading dialog. Any server response broadcasts the login action
 * and closes the screen; errors close it with a toast.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCommonJsonEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.base.LoginTools;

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
 * 用户绑定微信
 */
public class BindWxActivity extends CustomFragmentActivity {

    private ZLoadingDialog zLoadingDialog;
    //微信登录回调
    private AppLoginCallBack cwLoginCallBack = new AppLoginCallBack() {
        @Override
        public void onSuccess(Map<String, String> data) {
           // Login data goes straight to otherLogin. onError shows the message as a toast and closes the screen.
           otherLogin(data);
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate sets no layout itself; the screen's only work is this login flow and the bind
        // request that follows.
        new LoginTools(this).wxLogin(cwLoginCallBack);
    }

    private void showLoad() {
        zLoadingDialog = new ZLoadingDialog(this);
        zLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("正在绑定微信数据，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5);
    }

    private void otherLogin(Map<String, String> map) {
        // showLoad builds a new dialog each time, so zLoadingDialog is non-null before show.
        showLoad();
        zLoadingDialog.show();
        // uid is read from shared preferences under the key "uid".
        String uid = SystemUtils.getSharedPreferences(BindWxActivity.this, "uid");

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // Renames the login data keys: unionid stays, screen_name becomes nickname, and
        // profile_image_url becomes headimgurl. A key missing from the map puts null into params,
        // which HashMap allows.
        params.put("unionid", map.get("unionid"));
        params.put("nickname",map.get("screen_name"));
        params.put("headimgurl", map.get("profile_image_url"));

        new OkHttp3Utlis().postOkhttp("https://www.culture-app.example/api/wechat/bind", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure closes the dialog and the screen with a toast.
                zLoadingDialog.cancel();
                SystemUtils.showToast(BindWxActivity.this, "绑定失败，请稍后再试");
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                XLog.e(res);
                AppCommonJsonEntity entity = JSONHelper.getObject(res, AppCommonJsonEntity.class);
                // A "fail" status only adds a toast with the server message; the broadcast and
                // finish below run for every status.
                if (entity.getStatus().equals("fail")) {
                    SystemUtils.showToast(BindWxActivity.this, entity.getMessage());
                }
                Intent intentBroadcast = new Intent();
                intentBroadcast.setAction("app.culture.xishan.cn.xishanculture.login");
                intentBroadcast.putExtra("action", "login");
                sendBroadcast(intentBroadcast);
                finish();
                zLoadingDialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the saved state beyond what the superclass saves.
        super.onSaveInstanceState(outState);
    }
}
