/*
 * Lists five fixed district names as rows inflated from the search item layout. Tapping a row
 * stores its name under the key area in shared preferences, broadcasts the loc action and closes
 * the screen. Any receiver of that action can then read the stored area.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

/**
 * 选择区域：保存 area 并广播 loc，首页标题随之更新
 */
public class CityActivity extends CustomActivity {

    /**
     * Rows appear on screen in the order of this array.
     */
    private final String[] AREA = {"西山区", "五华区", "盘龙区", "官渡区", "呈贡区"};

    TextView app_common_head_tv_title;
    LinearLayout app_city_list_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_city_layout);
        app_common_head_tv_title = findViewById(R.id.app_common_head_tv_title);
        app_city_list_layout = findViewById(R.id.app_city_list_layout);
        app_common_head_tv_title.setText("选择区域");
        for (final String area : AREA) {
            // Inflating with the container as parent but attachToRoot false gives the row the
            // container's layout params, and addView below attaches it.
            View view = getLayoutInflater().inflate(R.layout.app_search_items, app_city_list_layout, false);
            ((TextView) view.findViewById(R.id.app_search_item_title_tv)).setText(area);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.setSharedPreferences(CityActivity.this, "area", area);
                    // The broadcast goes out after the value is saved, so a receiver that reads
                    // area gets the new district.
                    sendBroadcast(new Intent("app.culture.xishan.cn.xishanculture.loc"));
                    finish();
                }
            });
            app_city_list_layout.addView(view);
        }
    }
}
