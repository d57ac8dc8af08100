/*
 * Venue detail and booking screen. onCreate binds the views, reads the "nid" and "title" extras,
 * fills the date field with tomorrow's date and starts loadData. loadData fetches the venue by
 * nid. From the first returned node, it fills the title, location, opening hours and cover image
 * on the UI thread. The reserve button checks for a stored uid and a non-empty date and time, then
 * posts uid, nid, date and time. The server's message is toasted, and the screen closes only when
 * the status is "success".
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppBaseEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppPlaceReservationEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 场馆详情与预约
 */
public class PlaceReservationDetailActivity extends CustomActivity {

    TextView app_common_head_tv_title;
    ImageView app_place_detail_pic_img;
    TextView app_place_detail_title_txt;
    TextView app_place_detail_info_txt;
    EditText app_place_detail_date_edt;
    EditText app_place_detail_time_edt;
    TextView app_place_detail_reserve_btn;

    /**
     * The venue id from the "nid" extra; it is used both to load the details and in the booking
     * request.
     */
    private String NID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_place_detail_layout);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_place_detail_pic_img = findViewById(R.id.app_place_detail_pic_img);
        app_place_detail_title_txt = findViewById(R.id.app_place_detail_title_txt);
        app_place_detail_info_txt = findViewById(R.id.app_place_detail_info_txt);
        app_place_detail_date_edt = findViewById(R.id.app_place_detail_date_edt);
        app_place_detail_time_edt = findViewById(R.id.app_place_detail_time_edt);
        app_place_detail_reserve_btn = findViewById(R.id.app_place_detail_reserve_btn);
        NID = getIntent().getStringExtra("nid");
        String title = getIntent().getStringExtra("title");
        // Falls back to a generic title when the extra is missing or empty.
        app_common_head_tv_title.setText(TextUtils.isEmpty(title) ? "场馆预约" : title);
        // 默认预约明天
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so the last day of a month becomes the
        // first day of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Writes the date as yyyy-MM-dd; the user may edit it, and the field's text is posted as
        // is.
        app_place_detail_date_edt.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
        app_place_detail_reserve_btn.setOnClickListener(reserveClickListener);
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        // nid is the only parameter of the detail request.
        map.put("nid", NID);
        new OkHttp3Utlis().getOkHttp("http://www.culture-portal.example/api/space-reservation", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SystemUtils.showToast(PlaceReservationDetailActivity.this, "网络异常，请稍后再试");
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final AppPlaceReservationEntity entity = JSONHelper.getObject(response.body().string(), AppPlaceReservationEntity.class);
                // An empty node list counts as a failure, so get(0) below always has an element.
                if (entity == null || entity.getNodes() == null || entity.getNodes().isEmpty()) {
                    SystemUtils.showToast(PlaceReservationDetailActivity.this, "数据请求异常，请稍后再试");
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first node is shown; any others are ignored.
                        AppPlaceReservationEntity.NodesBean node = entity.getNodes().get(0);
                        app_place_detail_title_txt.setText(node.getTitle());
                        // Location and opening hours are joined into one text of two lines.
                        app_place_detail_info_txt.setText("地点:" + node.getField_space_location() + "\n开放时间:" + node.getField_space_open_time());
                        // The cover is optional; without it, the image view keeps whatever the
                        // layout gives it.
                        if (node.getField_space_cover() != null) {
                            ImageLoaderUtil.loadAvatarUrlWithRadius(PlaceReservationDetailActivity.this, node.getField_space_cover().getSrc(), app_place_detail_pic_img, 5);
                        }
                    }
                });
            }
        });
    }

    private View.OnClickListener reserveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Login is judged only by a non-empty "uid" in shared preferences.
            String uid = SystemUtils.getSharedPreferences(PlaceReservationDetailActivity.this, "uid");
            if (TextUtils.isEmpty(uid)) {
                SystemUtils.showToast(PlaceReservationDetailActivity.this, "请先登录");
                return;
            }
            // Both fields must be non-empty; their contents are not otherwise checked.
            if (app_place_detail_date_edt.getText().length() == 0 || app_place_detail_time_edt.getText().length() == 0) {
                SystemUtils.showToast(PlaceReservationDetailActivity.this, "请输入预约日期和时段");
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("nid", NID);
            map.put("date", app_place_detail_date_edt.getText().toString());
            map.put("time", app_place_detail_time_edt.getText().toString());
            new OkHttp3Utlis().postOkhttp("http://www.culture-portal.example/api/reservation", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    SystemUtils.showToast(PlaceReservationDetailActivity.this, "网络异常，请稍后再试");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is parsed as the shared base entity; only its status and message
                    // are used.
                    AppBaseEntity entity = JSONHelper.getObject(response.body().string(), AppBaseEntity.class);
                    if (entity == null) {
                        SystemUtils.showToast(PlaceReservationDetailActivity.this, "服务器异常，请稍后再试");
                        return;
                    }
                    // The server's message is shown for every parsed response, whether or not it
                    // succeeded.
                    SystemUtils.showToast(PlaceReservationDetailActivity.this, entity.getMessage());
                    // Only a status of exactly "success" closes the screen; any other status
                    // leaves the form open so the user can try again.
                    if ("success".equals(entity.getStatus())) {
                        finish();
                    }
                }
            });
        }
    };
}
