/*
 * Runs cloud image recognition on the camera view while the screen is in the foreground. When a
 * target is recognised, it opens that spot's page and closes itself. Recognition starts in
 * onResume with the listener and stops in onPause, so the camera works only while the screen is
 * visible.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.load;

import android.os.Bundle;
import android.view.Window;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import ar.recognition.CloudRecognitionView;

/**
 * AR图像识别：摄像头对准景点图片，识别出的景点打开其详细信息
 */
public class ArLoadingActivity extends CustomActivity {

    CloudRecognitionView app_ar_loading_cam_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_ar_loading_layout);
        app_ar_loading_cam_view = findViewById(R.id.app_ar_loading_cam_view);
    }

    private CloudRecognitionView.OnTargetListener onTargetListener = new CloudRecognitionView.OnTargetListener() {
        @Override
        public void onTarget(String name, String meta) {
            //识别图的名称为景点，附加信息为景区
            IntentToActivity.doIntentToActivityForAR(ArLoadingActivity.this, meta, name);
            // Finishing keeps this camera screen out of the back stack, so going back from the
            // detail page does not return here.
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        app_ar_loading_cam_view.start(onTargetListener);
    }

    @Override
    protected void onPause() {
        app_ar_loading_cam_view.stop();
        super.onPause();
    }
}
