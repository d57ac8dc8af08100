// Stands in for the image-recognition AR engine: a renderer that draws the camera picture while a
// cloud recognizer looks in it for the pictures it knows. Camera, renderer and cloud are a device
// and a service, so this is a plain view: the picture in front of the camera is set with setTarget
// (the target's name and meta data, as the cloud knows them), and while started the view reports
// that target to its listener once.
package ar.recognition;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CloudRecognitionView extends View {
    public interface OnTargetListener {
        void onTarget(String name, String meta);
    }

    private static final long SCAN_MS = 500;
    private static String targetName;
    private static String targetMeta;
    private OnTargetListener listener;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            if (targetName == null) {
                postDelayed(this, SCAN_MS);
                return;
            }
            OnTargetListener found = listener;
            listener = null;
            found.onTarget(targetName, targetMeta);
        }
    };

    public CloudRecognitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The picture the camera sees: a known target's name and meta data, or null for none. */
    public static void setTarget(String name, String meta) {
        targetName = name;
        targetMeta = meta;
    }

    /** Starts looking; the first target seen goes to the listener, after which looking stops. */
    public void start(OnTargetListener listener) {
        this.listener = listener;
        removeCallbacks(scan);
        postDelayed(scan, SCAN_MS);
    }

    public void stop() {
        listener = null;
        removeCallbacks(scan);
    }
}
