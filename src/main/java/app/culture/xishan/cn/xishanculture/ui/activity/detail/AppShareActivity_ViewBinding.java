/*
 * Binds the share screen's views to AppShareActivity through ButterKnife: four LinearLayout
 * entries for the share choices and the FrameLayout background of the dialog. Every lookup is
 * required, so binding must come after the layout is set. unbind nulls each field and the target,
 * so the binding no longer holds the views.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppShareActivity_ViewBinding implements Unbinder {
  private AppShareActivity target;

  public AppShareActivity_ViewBinding(AppShareActivity target) {
    // With no explicit root, the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AppShareActivity_ViewBinding(AppShareActivity target, View view) {
    this.target = target;

    // Field names repeat the layout ids one to one, and a missing id or wrong type throws an
    // exception that names the field.
    target.app_share_layout_wx = Utils.findRequiredViewAsType(view, R.id.app_share_layout_wx, "field 'app_share_layout_wx'", LinearLayout.class);
    target.app_share_layout_wxfriend = Utils.findRequiredViewAsType(view, R.id.app_share_layout_wxfriend, "field 'app_share_layout_wxfriend'", LinearLayout.class);
    target.app_share_layout_qq = Utils.findRequiredViewAsType(view, R.id.app_share_layout_qq, "field 'app_share_layout_qq'", LinearLayout.class);
    target.app_share_layout_fav = Utils.findRequiredViewAsType(view, R.id.app_share_layout_fav, "field 'app_share_layout_fav'", LinearLayout.class);
    target.app_common_dialog_layout_bg = Utils.findRequiredViewAsType(view, R.id.app_common_dialog_layout_bg, "field 'app_common_dialog_layout_bg'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AppShareActivity target = this.target;
    // Throws on a repeat call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_share_layout_wx = null;
    target.app_share_layout_wxfriend = null;
    target.app_share_layout_qq = null;
    target.app_share_layout_fav = null;
    target.app_common_dialog_layout_bg = null;
  }
}
