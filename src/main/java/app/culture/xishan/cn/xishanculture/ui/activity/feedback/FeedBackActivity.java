/*
 * Posts the typed text, together with the uid kept in shared preferences, as a form to the
 * feedback endpoint. The server's message is shown as a toast. The screen closes unless the status
 * is fail. finish goes through runOnUiThread, so it runs on the main thread whichever thread
 * delivers the reply.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.feedback;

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
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 互助反馈：提交反馈内容，成功后关闭
 */
public class FeedBackActivity extends CustomActivity {

    TextView app_common_head_tv_title;
    EditText app_common_edt;
    Button app_common_btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_feedback_layout);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_common_edt = findViewById(R.id.app_common_edt);
        app_common_btn_save = findViewById(R.id.app_common_btn_save);
        app_common_head_tv_title.setText("互助反馈");
        app_common_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedBack();
            }
        });
    }

    private void sendFeedBack() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SystemUtils.getSharedPreferences(this, "uid"));
        // The text is not checked, so an empty box still posts an empty content value.
        map.put("content", app_common_edt.getText().toString());
        new OkHttp3Utlis().postOkhttp("http://www.culture-portal.example/api/feedback", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtils.showToast(FeedBackActivity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept in res for both logging and
                // parsing.
                String res = response.body().string();
                XLog.e("反馈:" + res);
                AppCommonJsonEntity entity = JSONHelper.getObject(res, AppCommonJsonEntity.class);
                // When parsing yields null, handling stops: no toast is shown and the screen stays
                // open.
                if (entity == null) {
                    return;
                }
                SystemUtils.showToast(FeedBackActivity.this, entity.getMessage());
                // Any status other than fail, including a missing one, counts as success. For
                // example, status ok closes the screen, while status fail keeps it open for
                // another try.
                if (!"fail".equals(entity.getStatus())) {
                    runOnUiThread(FeedBackActivity.this::finish);
                }
            }
        });
    }
}
