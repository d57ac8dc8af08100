// Stands in for AudioView, an audio player bar: plays its data source with Android's MediaPlayer
// as soon as it is ready, behind one play/pause button.
package com.keenfin.audioview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.IOException;

public class AudioView extends FrameLayout {
    private final MediaPlayer player = new MediaPlayer();
    private String source;
    private boolean prepared;
    private boolean playing;
    private ImageButton button;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                player.start();
                setPlaying(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlaying(false);
            }
        });
    }

    /** Adds the play/pause button. */
    public void setUpControls() {
        if (button != null) {
            return;
        }
        button = new ImageButton(getContext());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    player.pause();
                    setPlaying(false);
                } else if (prepared) {
                    player.start();
                    setPlaying(true);
                } else if (source != null) {
                    try {
                        load();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addView(button);
        setPlaying(playing);
    }

    /** Stops and forgets the data source. */
    public void reset() {
        stop();
        source = null;
    }

    /** Pauses playing; the play button goes on from there. */
    public void pause() {
        if (playing) {
            player.pause();
            setPlaying(false);
        }
    }

    /** Stops playing; the play button loads the source again. */
    public void stop() {
        if (prepared) {
            player.stop();
        } else {
            player.reset(); // also drops a preparation still under way
        }
        prepared = false;
        setPlaying(false);
    }

    public void setDataSource(String path) throws IOException {
        source = path;
        load();
    }

    private void load() throws IOException {
        player.reset();
        prepared = false;
        setPlaying(false);
        player.setDataSource(source);
        player.prepareAsync();
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (button != null) {
            button.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
