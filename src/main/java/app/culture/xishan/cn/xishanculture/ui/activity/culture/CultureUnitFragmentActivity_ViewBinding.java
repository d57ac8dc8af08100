/*
 * Binds four views of CultureUnitFragmentActivity through ButterKnife: a horizontal scroll strip,
 * the row of column entries inside it, a FrameLayout for content and the header title. The ids and
 * types match those bound for InfoActivity and InfoFragmentActivity.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CultureUnitFragmentActivity_ViewBinding implements Unbinder {
  private CultureUnitFragmentActivity target;

  public CultureUnitFragmentActivity_ViewBinding(CultureUnitFragmentActivity target) {
    // When no root is given, the window's decor view is searched, so setContentView must have run
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public CultureUnitFragmentActivity_ViewBinding(CultureUnitFragmentActivity target, View view) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing or the view is of
    // another type.
    target.app_info_column_hsv = Utils.findRequiredViewAsType(view, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
    target.app_info_column_layout = Utils.findRequiredViewAsType(view, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
    target.app_home_content_layout = Utils.findRequiredViewAsType(view, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(view, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    CultureUnitFragmentActivity target = this.target;
    // Guards against a double unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_info_column_hsv = null;
    target.app_info_column_layout = null;
    target.app_home_content_layout = null;
    target.app_common_head_tv_title = null;
  }
}
