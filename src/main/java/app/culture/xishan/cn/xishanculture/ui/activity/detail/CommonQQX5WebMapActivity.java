/*
 * Extends the web detail screen with an address row. After the parent has loaded the page, it
 * reads latitude, longitude and address from the intent, shows the address and, on tap, asks a map
 * app to open that point.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;

/**
 * 带地址导航的网页详情
 */
public class CommonQQX5WebMapActivity extends CommonQQX5WebActivity {

    TextView app_common_map_address_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String lat = getIntent().getStringExtra("WEB_MAP_LAT");
        final String lon = getIntent().getStringExtra("WEB_MAP_LON");
        final String address = getIntent().getStringExtra("WEB_MAP_ADDRESS");
        app_common_map_address_tv = findViewById(R.id.app_common_map_address_tv);
        // A null or empty address shows only the label.
        app_common_map_address_tv.setText("地址:" + (TextUtils.isEmpty(address) ? "" : address));
        app_common_map_address_tv.setVisibility(View.VISIBLE);
        app_common_map_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用地图应用打开该地点
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(address) + ")"));
                // For lat 25.0, lon 102.7 and an address A, the URI is
                // geo:25.0,102.7?q=25.0,102.7(A), with A URI-encoded so spaces and Chinese
                // characters survive; map apps read this as a labelled point.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // startActivity throws when no installed app handles the geo URI, and a toast
                    // is shown instead of a crash.
                    SystemUtils.showToast(CommonQQX5WebMapActivity.this, "未找到地图应用");
                }
            }
        });
    }
}
