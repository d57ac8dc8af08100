/*
 * Connects the activity's five bound view fields to views looked up by id, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as the lookup root; the
 * two-argument one takes any source view. Each lookup raises an error if its view is missing or
 * has another type. unbind may run once per binding.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BizCardActivity_ViewBinding implements Unbinder {
  private BizCardActivity target;

  @UiThread
  public BizCardActivity_ViewBinding(BizCardActivity target) {
    // Uses the activity's whole window content as the view tree to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BizCardActivity_ViewBinding(BizCardActivity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
    target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BizCardActivity target = this.target;
    // target is nulled below, so a second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference from the activity once it is unbound.
    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_info_column_layout = null;
    target.app_info_column_hsv = null;
  }
}
