// Stands in for the AR camera SDK's camera view, which draws the camera picture with the points
// placed over it. Camera and renderer are a device, so this is a plain view: the points are listed
// as tappable labels in the given layout, and a tap goes to the ArPageListener.
package map.baidu.ar.camera.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.model.PoiInfoImpl;

public class FindArCamGLView extends View {
    private boolean stopped;
    private ArrayList<PoiInfoImpl> shown;

    public FindArCamGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on every orientation change; the labels are laid out again only when the points
     * differ from those shown. The orientation does not move them.
     */
    public void setFindArSensorState(float[] orientation, LayoutInflater inflater, RelativeLayout layout,
                                     final ArPageListener listener, ArrayList<PoiInfoImpl> points, Activity activity) {
        if (stopped || points == shown && layout.getChildCount() == points.size()) {
            return;
        }
        shown = points;
        layout.removeAllViews();
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        for (int i = 0; i < points.size(); i++) {
            final PoiInfoImpl poi = points.get(i);
            TextView label = new TextView(activity);
            label.setText(poi.getPoiInfo().name);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0x99000000);
            label.setPadding(pad, pad, pad, pad);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectItem(poi);
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = (int) (i * 48 * density);
            layout.addView(label, params);
        }
    }

    public void stopCam() {
        stopped = true;
    }
}
