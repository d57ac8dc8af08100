/*
 * Signs a user in either by phone number plus a texted code or through a WeChat authorization,
 * then stores the returned profile locally and announces the login. The code button posts the
 * phone number to the verify endpoint. On success, codeVerify starts a 180-second countdown that
 * blocks repeat requests and keeps the server's md5 value, which doLogin later posts along with
 * the phone and code. The login button first requires the agreement checkbox tag to read "true"
 * and both fields to be filled. Both the phone path and the WeChat path (otherLogin) end in
 * saveLogin, which writes five preference keys, broadcasts the login action and closes the screen.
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
import app.culture.xishan.cn.xishanculture.common.entity.AppUserInfoEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;
import app.culture.xishan.cn.xishanculture.ui.base.LoginTools;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginActivity extends CustomFragmentActivity {
    /**
     * Filled by LoginActivity_ViewBinding when ButterKnife.bind runs in onCreate; they are null
     * before that and after unbind.
     */
    EditText app_login_phone_edt;
    EditText app_login_code_edt;
    TextView app_login_getcode_tv;
    TextView app_login_xy_txt;
    TextView app_login_user_info_tv;
    TextView app_login_ps_info_tv;
    Button app_login_login_btn;
    Button app_login_check;
    /**
     * A new LoginTools is created on every WeChat button tap, so this only holds the latest one.
     */
    private LoginTools loginTools;
    /**
     * Total countdown length in milliseconds, 180 * 1000 = 180000; it is read when
     * codeCountDownTimer is built, so it must stay declared above that field.
     */
    private int WAIT_TIME = 180 * 1000;
    /**
     * True while the countdown runs; the code button ignores taps while it is set, and only a
     * successful code request in codeVerify sets it true.
     */
    private boolean IS_WAIT = false;
    private ZLoadingDialog dialog;
    private View.OnClickListener xyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //进入服务协议页面
            IntentToActivity.doIntentToActivityForUrl(LoginActivity.this, "http://www.app-service.example/app/node/content/2883", "服务协议");
        }
    };
    private CountDownTimer welcomeAdTime = null;
    /**
     * Seconds shown on the code button; onTick prints the value and then decrements it, so the
     * label reads 180, then 179, and so on, and onFinish puts it back to 180 for the next run.
     */
    private int SECOND_INT = 180;
    /**
     * Ticks every 1000 ms over WAIT_TIME; the single instance is reused for every code request, so
     * onFinish must reset SECOND_INT and IS_WAIT before the next start.
     */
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
    private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checkbox tag holds the string "true" or "false"; until it reads "true", the
            // privacy dialog is shown instead, and because its callback only sets the tag, the
            // user must tap login again afterwards.
            if (!app_login_check.getTag().toString().equals("true")) {
                new PrivacyDialog(privacyDialogCallback, LoginActivity.this).initDialog();
                return;
            }
            // Only emptiness is checked here; the phone number and code are otherwise passed to
            // the server as typed.
            if (app_login_phone_edt.getText().toString().length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_login_code_edt.getText().toString().length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            doLogin();
        }
    };
    /**
     * Keeps the checkbox tag and its image in step with the dialog answer, the same pair that the
     * checkbox's own click handler in initView toggles.
     */
    private PrivacyDialog.PrivacyDialogCallback privacyDialogCallback = new PrivacyDialog.PrivacyDialogCallback() {
        @Override
        public void agree() {
            app_login_check.setTag("true");
            app_login_check.setBackgroundResource(R.mipmap.app_common_check);
        }

        @Override
        public void cancel() {
            app_login_check.setTag("false");
            app_login_check.setBackgroundResource(R.mipmap.app_common_uncheck);
        }
    };
    private View.OnClickListener codeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps while the countdown runs, so at most one successful code request starts
            // per 180-second window.
            if (IS_WAIT) {
                return;
            }
            if (app_login_phone_edt.getText().toString().length() == 0) {
                Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            doVerify();
        }
    };
    private String LOGIN_CODE_MD5 = "";
    private String OTHER_LOGIN_TYPE = "";
    private View.OnClickListener otherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginTools = new LoginTools(LoginActivity.this);
            loginTools.wxLogin(wxLoginCallBack);
        }
    };
    /**
     * Receives the authorization result from LoginTools; on success the map goes to otherLogin,
     * which reads its unionid, screen_name and profile_image_url keys.
     */
    private AppLoginCallBack wxLoginCallBack = new AppLoginCallBack() {
        @Override
        public void onSuccess(Map<String, String> data) {
            otherLogin(data);
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login_layout);
        // Binding must happen after setContentView and before initView, since initView
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_login_login_btn.setOnClickListener(loginOnClickListener);
        app_login_getcode_tv.setOnClickListener(codeOnClickListener);
        app_login_xy_txt.setOnClickListener(xyClickListener);
        findViewById(R.id.app_login_wx_btn).setOnClickListener(otherClickListener);
        app_login_user_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, UserPsActivity.class);
                startActivity(intent);
            }
        });
        app_login_ps_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, AboutPsActivity.class);
                startActivity(intent);
            }
        });
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        // Starts unchecked each time the screen is created; loginOnClickListener reads the tag,
        // not the background image.
        app_login_check.setTag("false");
        app_login_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app_login_check.getTag().toString().equals("true")) {
                    app_login_check.setTag("false");
                    app_login_check.setBackgroundResource(R.mipmap.app_common_uncheck);
                } else {
                    app_login_check.setTag("true");
                    app_login_check.setBackgroundResource(R.mipmap.app_common_check);
                }
            }
        });
    }

    private void doLogin() {
        // showLoad assigns a new dialog to the shared field, so it has to run before
        // dialog.show(); the OkHttp callbacks later cancel this same instance.
        showLoad();
        dialog.show();
        Map<String, String> data = new HashMap<>();
        data.put("phone", app_login_phone_edt.getText().toString());
        data.put("code", app_login_code_edt.getText().toString());
        // Sends the md5 value that codeVerify saved from the last successful code request in this
        // screen instance.
        data.put("md5", LOGIN_CODE_MD5);
        new OkHttp3Utlis().postOkhttp("https://www.app-service.example/api/phone/login", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception thrown by saveLogin while handling the body is caught here, which
                // hides the dialog and shows a generic error instead of the server message.
                String responseString = response.body().string();
                XLog.e(responseString);
                try {
                    saveLogin(responseString);
                } catch (Exception e) {
                    dialog.cancel();
                    SystemUtils.showToast(LoginActivity.this, "数据请求异常，请稍后再试");
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Each call replaces the dialog field with a fresh dialog that is not yet shown; callers show
     * it themselves.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(LoginActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("登录中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    /**
     * Handles the JSON reply of both phone and WeChat login: status "fail" shows the server
     * message and keeps the user on this screen; any other status is treated as success.
     */
    private void saveLogin(String result) {
        AppUserInfoEntity appUserInfoEntity = JSONHelper.getObject(result, AppUserInfoEntity.class);
        if (appUserInfoEntity.getStatus().equals("fail")) {
            SystemUtils.showToast(this, appUserInfoEntity.getMessage());
            dialog.cancel();
        } else {
            // Stores the five profile keys that LogoutActivity later empties; other screens learn
            // of the change through the broadcast below.
            SystemUtils.setSharedPreferences(LoginActivity.this, "uid", appUserInfoEntity.getUser().getUid());
            SystemUtils.setSharedPreferences(LoginActivity.this, "user_name", appUserInfoEntity.getUser().getName());
            SystemUtils.setSharedPreferences(LoginActivity.this, "user_phone", appUserInfoEntity.getUser().getPhone());
            SystemUtils.setSharedPreferences(LoginActivity.this, "user_pic", appUserInfoEntity.getUser().getPicture());
            SystemUtils.setSharedPreferences(LoginActivity.this, "is_merchant", appUserInfoEntity.getUser().getIs_merchant());
            dialog.cancel();
            Intent myIntent = new Intent();
            // The same action string carries the extra "login" here and "logout" from
            // LogoutActivity, so receivers tell the two apart by the extra.
            myIntent.setAction("app.culture.xishan.cn.xishanculture.login");
            myIntent.putExtra("action", "login");
            sendBroadcast(myIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void doVerify() {
        // This text stays until codeVerify or onFailure replaces it with the countdown or the
        // original label.
        app_login_getcode_tv.setText("获取中..");

        Map<String, String> data = new HashMap<>();
        data.put("phone", app_login_phone_edt.getText().toString());
        new OkHttp3Utlis().postOkhttp("https://www.app-service.example/api/phone/verify", data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                IS_WAIT = false;
                // The label change is posted to the main thread because OkHttp calls back on its
                // own thread.
                runOnUiThread(() -> app_login_getcode_tv.setText("获取验证码"));
                SystemUtils.showToast(LoginActivity.this, "获取失败，请稍后再试.");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                codeVerify(responseString);
            }
        });
    }

    /**
     * Parses on the calling OkHttp thread, then switches to the UI thread before touching views,
     * the timer or the shared flags.
     */
    private void codeVerify(final String result) {
        AppCommonJsonEntity appCommonJsonEntity = JSONHelper.getObject(result, AppCommonJsonEntity.class);
        XLog.e(result);
        runOnUiThread(() -> {
        if (appCommonJsonEntity.getStatus().equals("success")) {
            IS_WAIT = true;
            codeCountDownTimer.start();
            SystemUtils.showToast(this, "获取验证码成功");
            // Kept for the next doLogin; a later successful code request overwrites it.
            LOGIN_CODE_MD5 = appCommonJsonEntity.getMd5();
        } else {
            SystemUtils.showToast(this, "获取验证码失败，请稍后再试");
            app_login_getcode_tv.setText("获取验证码");
            IS_WAIT = false;
        }
        });

    }

    /**
     * Maps the WeChat profile keys onto the server's parameter names: screen_name becomes nickname
     * and profile_image_url becomes headimgurl; data.get yields null for any key the map lacks.
     */
    private void otherLogin(Map<String, String> data) {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("unionid", data.get("unionid"));
        params.put("nickname", data.get("screen_name"));
        params.put("headimgurl", data.get("profile_image_url"));
        new OkHttp3Utlis().postOkhttp("http://www.app-service.example/api/wechat/login", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                XLog.e(responseString);
                try {
                    // Reuses the phone login's success path, so both ways of signing in store the
                    // same keys and send the same broadcast.
                    saveLogin(responseString);
                } catch (Exception e) {
                    dialog.cancel();
                    SystemUtils.showToast(LoginActivity.this, "数据请求异常，请稍后再试");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
