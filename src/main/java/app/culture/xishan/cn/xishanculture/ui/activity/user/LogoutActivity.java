/*
 * Confirms and carries out cancellation of the signed-in account. The screen shows the stored user
 * name; the no button just closes it, while the yes button shows a loading dialog and posts the
 * stored uid to the cancel endpoint. A reply with status "fail" shows the server message and keeps
 * the session. Any other reply, and any exception while reading or parsing the reply, empties the
 * five stored profile keys, broadcasts the logout action and closes the screen. A network failure
 * only hides the dialog and shows an error.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCommonJsonEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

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

public class LogoutActivity extends CustomActivity {
    TextView app_common_head_tv_title;
    TextView app_logout_tv_name;
    Button app_logout_btn_no;
    Button app_logout_btn_yes;
    private ZLoadingDialog zLoadingDialog;
    private View.OnClickListener noClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SystemUtils.showToast(LogoutActivity.this, "注销中，请稍后");
            // showLoad must run before show(), since it is what assigns zLoadingDialog.
            showLoad();
            zLoadingDialog.show();
            doLogout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_logout_layout);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        app_common_head_tv_title.setText("注销账号");
        // Reads the name that LoginActivity.saveLogin stored at sign-in.
        app_logout_tv_name.setText(SystemUtils.getSharedPreferences(this, "user_name"));
        app_logout_btn_no.setOnClickListener(noClickListener);
        app_logout_btn_yes.setOnClickListener(yesClickListener);
    }

    private void showLoad() {
        zLoadingDialog = new ZLoadingDialog(LogoutActivity.this);
        zLoadingDialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("正在注销，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }


    private void doLogout() {
        // The uid is the value LoginActivity stored at login; it is sent as the only request
        // parameter.
        String uid = SystemUtils.getSharedPreferences(this, "uid");
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        new OkHttp3Utlis().postOkhttp("https://www.app-service.example/api/user/cancel", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                zLoadingDialog.cancel();
                SystemUtils.showToast(LogoutActivity.this, "注销失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is cancelled before the body is read, so it closes whatever the
                // outcome.
                zLoadingDialog.cancel();
                try {
                    String responseStr = response.body().string();
                    AppCommonJsonEntity appCommonJsonEntity = JSONHelper.getObject(responseStr, AppCommonJsonEntity.class);
                    XLog.e(responseStr);
                    if (appCommonJsonEntity.getStatus().equals("fail")) {
                        SystemUtils.showToast(LogoutActivity.this, appCommonJsonEntity.getMessage());
                    } else {
                        // Preference writes, the broadcast and finish are posted to the UI thread,
                        // since OkHttp delivers this callback on its own thread.
                        LogoutActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                XLog.e("用户手机绑定:" + responseStr);

                                SystemUtils.setSharedPreferences(LogoutActivity.this, "uid", "");
                                SystemUtils.setSharedPreferences(LogoutActivity.this, "user_name", "");
                                SystemUtils.setSharedPreferences(LogoutActivity.this, "user_phone", "");
                                SystemUtils.setSharedPreferences(LogoutActivity.this, "user_pic", "");
                                SystemUtils.setSharedPreferences(LogoutActivity.this, "is_merchant", "");
                                Intent myIntent = new Intent();
                                myIntent.setAction("app.culture.xishan.cn.xishanculture.login");
                                // The "logout" extra on the shared action lets receivers of
                                // LoginActivity's "login" broadcast tell a sign-out apart.
                                myIntent.putExtra("action", "logout");
                                sendBroadcast(myIntent);
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // A reply that cannot be read or parsed still empties the local session and
                    // broadcasts the logout just as a success does, but does so directly on the
                    // callback thread.
                    e.printStackTrace();
                    SystemUtils.setSharedPreferences(LogoutActivity.this, "uid", "");
                    SystemUtils.setSharedPreferences(LogoutActivity.this, "user_name", "");
                    SystemUtils.setSharedPreferences(LogoutActivity.this, "user_phone", "");
                    SystemUtils.setSharedPreferences(LogoutActivity.this, "user_pic", "");
                    SystemUtils.setSharedPreferences(LogoutActivity.this, "is_merchant", "");
                    Intent myIntent = new Intent();
                    myIntent.setAction("app.culture.xishan.cn.xishanculture.login");
                    myIntent.putExtra("action", "logout");
                    sendBroadcast(myIntent);
                    finish();
                }
            }
        });
    }
}
