/*
 * Collects a real name, an ID card number and a phone number for the logged-in user and posts them
 * with the stored uid. saveClickListener checks the fields in a fixed order and stops at the first
 * problem with a toast. bindUserInfo sends the request behind a loading dialog. On a status other
 * than "fail", sendBind opens the card list screen and closes this one.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCommonJsonEntity;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.activity.user.card.UserHMQCardListActivity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 用户绑定实名认证信息
 */
public class BindUserInfoActivity extends CustomActivity {


    TextView app_common_head_tv_title;
    EditText app_common_edit_1;
    EditText app_common_edit_2;
    EditText app_common_edit_3;
    Button app_common_btn_save;

    private ZLoadingDialog dialog;

    /**
     * Checks run in order: each field non-empty (name, then ID, then phone), then the ID card
     * pattern, then the phone pattern. For example, an empty name together with a bad phone
     * reports only the name.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {//点击事件
        @Override
        public void onClick(View v) {
            if (app_common_edit_1.getText().toString().length() == 0) {
                SystemUtils.showToast(BindUserInfoActivity.this, "请输入姓名");
                return;
            }
            if (app_common_edit_2.getText().toString().length() == 0) {
                SystemUtils.showToast(BindUserInfoActivity.this, "请输入身份证号");
                return;
            }
            if (app_common_edit_3.getText().toString().length() == 0) {
                SystemUtils.showToast(BindUserInfoActivity.this, "请输入手机号");
                return;
            }
            if (!checkCardID(app_common_edit_2.getText().toString())) {
                SystemUtils.showToast(BindUserInfoActivity.this, "请输入正确的身份证号码");
                return;
            }
            if (!checkPhone(app_common_edit_3.getText().toString())) {
                SystemUtils.showToast(BindUserInfoActivity.this, "请输入正确的手机号码");
                return;
            }

            // runOnUiThread runs the Runnable at once here, because click handlers already run on
            // the UI thread.
            BindUserInfoActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    bindUserInfo();
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_bindinfo_layout);
        // Must come after setContentView. It fills the five view fields through
        // BindUserInfoActivity_ViewBinding before initView uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("信息绑定");
        app_common_btn_save.setOnClickListener(saveClickListener);
    }

    //校验身份证号码
    private boolean checkCardID(String cardId) {
        // Eighteen characters: a digit 1 to 9, five digits, a four-digit year starting with 1 or
        // 2, month 01 to 12, day 01 to 31, three digits, and a final digit or x/X. For example,
        // 100000200001010000 matches. Month and day are checked separately, so a day of 31 passes
        // in any month.
        String idCardPattern = "^([1-9]\\d{5}[12]\\d{3}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])\\d{3}[0-9xX])$";
        return Pattern.matches(idCardPattern, cardId);
    }

    /**
     * 校验手机号码
     */
    private boolean checkPhone(String phone) {
        // Eleven digits starting with 13 to 19. For example, 13800000000 matches.
        String phonePattern = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        // Pattern.matches needs the whole string to match, so spaces or a leading +86 make the
        // check fail.
        return Pattern.matches(phonePattern, phone);
    }

    private void showLoad() {
        dialog = new ZLoadingDialog(BindUserInfoActivity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("登录中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5);
    }

    private void bindUserInfo() {
        // uid comes from shared preferences under the key "uid" and is sent as it is.
        String uid = SystemUtils.getSharedPreferences(BindUserInfoActivity.this, "uid");
        showLoad();
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("realname", app_common_edit_1.getText().toString());
        map.put("id_card", app_common_edit_2.getText().toString());
        map.put("telephone", app_common_edit_3.getText().toString());
        new OkHttp3Utlis().postOkhttp("https://www.culture-app.example/api/user/signup", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure cancels the dialog and shows a toast; the form stays open for
                // another try.
                dialog.cancel();
                SystemUtils.showToast(BindUserInfoActivity.this, "绑定失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.cancel();
                String res = response.body().string();
                AppCommonJsonEntity entity = JSONHelper.getObject(res, AppCommonJsonEntity.class);
                // sendBind runs only when the binding is taken. "fail" shows the server message
                // as a toast and keeps the form open.
                if (entity.getStatus().equals("fail")) {
                    SystemUtils.showToast(BindUserInfoActivity.this, entity.getMessage());
                } else {
                    sendBind();
                }
                XLog.e("用户手机绑定:" + res);
            }
        });
    }


    private void sendBind() {
        // The same Intent, aimed at UserHMQCardListActivity with action extra "true", is both
        // broadcast and used to start that screen; this screen then finishes.
        Intent intentBroadcast = new Intent(BindUserInfoActivity.this, UserHMQCardListActivity.class);
        intentBroadcast.setAction("app.culture.xishan.cn.xishanculture.binduser");
        intentBroadcast.putExtra("action", "true");
        sendBroadcast(intentBroadcast);
        startActivity(intentBroadcast);
        finish();
    }
}
