/*
 * Assigns the three views BizCardListActivity uses by looking them up by id under a root view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as that root.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BizCardListActivity_ViewBinding implements Unbinder {
  private BizCardListActivity target;

  @UiThread
  public BizCardListActivity_ViewBinding(BizCardListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BizCardListActivity_ViewBinding(BizCardListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails here at bind time.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BizCardListActivity target = this.target;
    // A second unbind throws, because the first one cleared target. Nulling the fields means the
    // activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
  }
}
