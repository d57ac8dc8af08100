/*
 * Plays a video whose address comes from the "path" intent extra, with the standard media
 * controller. Playback pauses when the activity is paused, and the player is stopped when the
 * activity is destroyed.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

/**
 * 视频播放
 */
public class ShowVideoAcitvity extends CustomActivity {

    VideoView app_video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_video_layout);
        app_video_view = findViewById(R.id.app_video_view);
        app_video_view.setMediaController(new MediaController(this));
        // The caller has to put the video address under the "path" extra. Playback starts right
        // away, without waiting for the user.
        app_video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
        app_video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        app_video_view.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the activity is torn down in
        // super.onDestroy.
        app_video_view.stopPlayback();
        super.onDestroy();
    }
}
