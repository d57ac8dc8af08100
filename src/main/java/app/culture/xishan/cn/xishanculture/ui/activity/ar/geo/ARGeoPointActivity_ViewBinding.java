/*
 * Binds ten views of ARGeoPointActivity through ButterKnife: the camera container, two footer
 * rows, the point item panel, a CustomCompass, an AppRadarGeoView, and a debug group made of a
 * layout, a button and two text inputs. The constructor resolves every id under one source view
 * and casts it. unbind nulls each field and drops the target. The fields are assigned directly
 * from this class, so the activity cannot make them private.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.radar.AppRadarGeoView;
import app.culture.xishan.cn.xishanculture.ui.custom.sersor.CustomCompass;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ARGeoPointActivity_ViewBinding implements Unbinder {
  private ARGeoPointActivity target;

  public ARGeoPointActivity_ViewBinding(ARGeoPointActivity target) {
    // The one-argument form searches the whole window, starting at its decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ARGeoPointActivity_ViewBinding(ARGeoPointActivity target, View source) {
    this.target = target;

    // Each lookup throws, with a message that names the field, when the id is absent or the view
    // has another type. A layout change therefore fails here at binding time instead of showing up
    // later as a null field.
    target.camRl = Utils.findRequiredViewAsType(source, R.id.app_ar_cam_rl, "field 'camRl'", RelativeLayout.class);
    target.app_ar_camera_foot_view_2 = Utils.findRequiredViewAsType(source, R.id.app_ar_camera_foot_view_2, "field 'app_ar_camera_foot_view_2'", LinearLayout.class);
    target.app_ar_camera_foot_view_1 = Utils.findRequiredViewAsType(source, R.id.app_ar_camera_foot_view_1, "field 'app_ar_camera_foot_view_1'", LinearLayout.class);
    target.mArPoiItemRl = Utils.findRequiredViewAsType(source, R.id.app_ar_poi_item_rl, "field 'mArPoiItemRl'", RelativeLayout.class);
    target.app_ar_compass = Utils.findRequiredViewAsType(source, R.id.app_ar_compass, "field 'app_ar_compass'", CustomCompass.class);
    target.app_ar_radarview = Utils.findRequiredViewAsType(source, R.id.app_ar_radarview, "field 'app_ar_radarview'", AppRadarGeoView.class);
    target.app_ar_debug_layout = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_layout, "field 'app_ar_debug_layout'", LinearLayout.class);
    target.app_ar_debug_btn = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_btn, "field 'app_ar_debug_btn'", Button.class);
    target.app_ar_debug_dis = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_dis, "field 'app_ar_debug_dis'", EditText.class);
    target.app_ar_debug_dis_xs = Utils.findRequiredViewAsType(source, R.id.app_ar_debug_dis_xs, "field 'app_ar_debug_dis_xs'", EditText.class);
  }

  @Override
  public void unbind() {
    ARGeoPointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw rather than write to a released activity.
    this.target = null;

    target.camRl = null;
    target.app_ar_camera_foot_view_2 = null;
    target.app_ar_camera_foot_view_1 = null;
    target.mArPoiItemRl = null;
    target.app_ar_compass = null;
    target.app_ar_radarview = null;
    target.app_ar_debug_layout = null;
    target.app_ar_debug_btn = null;
    target.app_ar_debug_dis = null;
    target.app_ar_debug_dis_xs = null;
  }
}
