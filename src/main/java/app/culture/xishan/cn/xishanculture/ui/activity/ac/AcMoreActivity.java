/*
 * Hosts an ActivityView as the whole screen content and tears that view down when the screen is
 * destroyed.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.os.Bundle;

import app.culture.xishan.cn.xishanculture.ui.activity.home.page.ActivityView;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

/**
 * 全部活动：与首页活动标签页相同的可筛选列表
 */
public class AcMoreActivity extends CustomActivity {

    private ActivityView activityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityView = new ActivityView(this);
        setContentView(activityView.getView());
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the view cleans up while the activity is still intact.
        activityView.onDestroy();
        super.onDestroy();
    }
}
