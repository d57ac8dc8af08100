/*
 * Shows the place reservation list by reusing PlaceView. onCreate uses that page's view as the
 * whole content, and onDestroy releases the page before the activity's own teardown.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.place;

import android.os.Bundle;

import app.culture.xishan.cn.xishanculture.ui.activity.home.page.PlaceView;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

/**
 * 场馆预约列表：与首页场馆标签页相同
 */
public class PlaceReservationActivity extends CustomActivity {

    private PlaceView placeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeView = new PlaceView(this);
        setContentView(placeView.getView());
    }

    @Override
    protected void onDestroy() {
        placeView.onDestroy();
        super.onDestroy();
    }
}
