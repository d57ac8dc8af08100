/*
 * Connects CardActivity's view fields to its layout: construction looks up six views by id and
 * assigns them, and unbind sets them back to null. The one-argument constructor uses the window's
 * decor view as root, so it needs the content view already set.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  public CardActivity_ViewBinding(CardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardActivity_ViewBinding(CardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_info_column_layout = Utils.findRequiredViewAsType(source, R.id.app_info_column_layout, "field 'app_info_column_layout'", LinearLayout.class);
    target.app_info_column_hsv = Utils.findRequiredViewAsType(source, R.id.app_info_column_hsv, "field 'app_info_column_hsv'", HorizontalScrollView.class);
    target.app_home_content_nodata_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_nodata_layout, "field 'app_home_content_nodata_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CardActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_info_column_layout = null;
    target.app_info_column_hsv = null;
    target.app_home_content_nodata_layout = null;
  }
}
