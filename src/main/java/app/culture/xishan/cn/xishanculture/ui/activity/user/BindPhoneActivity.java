/*
 * Binds a phone number to the logged-in user in two steps. The code button calls doVerify, which
 * posts the number; codeVerify then stores the returned md5 and starts a 180-second countdown, and
 * IS_WAIT blocks new code requests while it runs. The submit button calls doLogin, which posts the
 * stored uid, the number, the typed code and that md5. Each bind response broadcasts the login
 * action, and the screen closes unless the status is "fail".
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCommonJsonEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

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
 * 设置用户手机号
 */
public class BindPhoneActivity extends CustomFragmentActivity {

    TextView app_common_head_tv_title;
    EditText app_common_edt;
    EditText app_common_code_edt;
    TextView app_login_getcode_tv;
    Button app_login_login_btn;

    /**
     * Countdown length in milliseconds; 180000 ms corresponds to the 180 seconds held in
     * SECOND_INT.
     */
    private int WAIT_TIME = 180000;
    /**
     * True while a code countdown runs; codeOnClickListener ignores taps while it is set.
     */
    private boolean IS_WAIT = false;
    /**
     * Seconds shown in the countdown label, kept apart from millisUntilFinished. onTick prints it
     * and then decrements, so the label reads 180, then 179, and so on; onFinish restores 180 for
     * the next run.
     */
    private int SECOND_INT = 180;
    private CountDownTimer codeCountDownTimer = new CountDownTimer(WAIT_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            app_login_getcode_tv.setText(SECOND_INT + "秒后再次获取");
            SECOND_INT--;
        }

        @Override
        public void onFinish() {
            IS_WAIT = false;
            codeCountDownTimer.cancel();
            SECOND_INT = 180;
            app_login_getcode_tv.setText("获取验证码");
        }
    };
    private ZLoadingDialog dialog;
    private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only emptiness of the phone and code fields is checked before doLogin, with the
            // phone checked first.
            if (app_common_edt.getText().toString().length() == 0) {
                Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_code_edt.getText().toString().length() == 0) {
                Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            doLogin();
        }
    };
    private View.OnClickListener codeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (IS_WAIT) {
                return;
            }
            if (app_common_edt.getText().toString().length() == 0) {
                Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else {
                doVerify();
            }
        }
    };
    /**
     * md5 value returned by a successful verify request. It stays empty until codeVerify stores
     * one and is sent unchanged with the bind request.
     */
    private String LOGIN_CODE_MD5 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bind_user_phone_layout);
        // Must follow setContentView so the views exist when ButterKnife looks them up; initView
        // uses the bound fields right after.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("手机号绑定");
        app_login_login_btn.setOnClickListener(loginOnClickListener);
        app_login_getcode_tv.setOnClickListener(codeOnClickListener);
    }

    private void doLogin() {
        String uid = SystemUtils.getSharedPreferences(BindPhoneActivity.this,"uid");
        // showLoad creates a fresh dialog on each call, so dialog is set before show is called.
        showLoad();
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("phone", app_common_edt.getText().toString());
        map.put("code", app_common_code_edt.getText().toString());
        map.put("md5", LOGIN_CODE_MD5);
        new OkHttp3Utlis().postOkhttp("https://www.culture-app.example/api/phone/bind", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                AppCommonJsonEntity entity = JSONHelper.getObject(res, AppCommonJsonEntity.class);
                // A "fail" status adds a toast with the server message; the login broadcast runs
                // in both branches.
                if (entity.getStatus().equals("fail")) {
                    SystemUtils.showToast(BindPhoneActivity.this, entity.getMessage());
                    sendLogin();
                }else {
                    sendLogin();
                }
                dialog.cancel();
                if (!entity.getStatus().equals("fail")) {
                    finish();
                }
                XLog.e("用户手机绑定:" + res);
            }
        });
    }

    /**
     * Announces a login change, with action extra "login", to any receiver registered for this
     * action string.
     */
    private void sendLogin(){
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("app.culture.xishan.cn.xishanculture.login");
        intentBroadcast.putExtra("action", "login");
        sendBroadcast(intentBroadcast);
    }

    private void showLoad() {
        dialog = new ZLoadingDialog(BindPhoneActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("登录中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5);
    }

    private void doVerify() {
        // On network failure or a refused request the label goes back to "获取验证码". On success
        // the countdown text replaces it.
        app_login_getcode_tv.setText("获取中..");
        Map<String, String> map = new HashMap<>();
        map.put("phone", app_common_edt.getText().toString());
        new OkHttp3Utlis().postOkhttp("https://www.culture-app.example/api/phone/verify", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clears the wait flag and restores the label on the UI thread, so a new code
                // request can be made.
                IS_WAIT = false;
                runOnUiThread(() -> app_login_getcode_tv.setText("获取验证码"));
                SystemUtils.showToast(BindPhoneActivity.this, "获取失败，请稍后再试.");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // Hands the raw body to codeVerify, which parses it and updates the UI.
                codeVerify(res);
            }
        });
    }

    private void codeVerify(String jsonStr) {
        AppCommonJsonEntity entity = JSONHelper.getObject(jsonStr, AppCommonJsonEntity.class);
        XLog.e(jsonStr);
        // codeVerify is reached from the response callback; the countdown starts on the UI thread.
        runOnUiThread(() -> {
        // Only "success" starts the countdown and stores the md5; every other status restores the
        // button, whereas doLogin tests only for "fail".
        if (entity.getStatus().equals("success")) {
            IS_WAIT = true;
            codeCountDownTimer.start();
            SystemUtils.showToast(BindPhoneActivity.this, "获取验证码成功");
            LOGIN_CODE_MD5 = entity.getMd5();
        } else {
            SystemUtils.showToast(BindPhoneActivity.this, "获取验证码失败，请稍后再试");
            app_login_getcode_tv.setText("获取验证码");
            IS_WAIT = false;
            return;
        }
        });
    }

}
