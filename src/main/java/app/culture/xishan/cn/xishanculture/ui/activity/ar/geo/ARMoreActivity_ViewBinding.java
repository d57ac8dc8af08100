/*
 * Fills the six view fields of ARMoreActivity by id from a root view and sets them back to null on
 * unbind. findRequiredViewAsType fails when an id is missing or has another view type, naming the
 * field in its message.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.keenfin.audioview.AudioView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ARMoreActivity_ViewBinding implements Unbinder {
  private ARMoreActivity target;

  /**
   * Uses the activity window's decor view as the root to search.
   */
  public ARMoreActivity_ViewBinding(ARMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ARMoreActivity_ViewBinding(ARMoreActivity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_common_audio_view_layout = Utils.findRequiredViewAsType(source, R.id.app_common_audio_view_layout, "field 'app_common_audio_view_layout'", FrameLayout.class);
    target.app_common_audio_view = Utils.findRequiredViewAsType(source, R.id.app_common_audio_view, "field 'app_common_audio_view'", AudioView.class);
    target.app_common_audio_close_layout = Utils.findRequiredViewAsType(source, R.id.app_common_audio_close_layout, "field 'app_common_audio_close_layout'", ImageView.class);
  }

  @Override
  public void unbind() {
    ARMoreActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_common_audio_view_layout = null;
    target.app_common_audio_view = null;
    target.app_common_audio_close_layout = null;
  }
}
