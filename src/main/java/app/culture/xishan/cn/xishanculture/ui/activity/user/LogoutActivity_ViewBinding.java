/*
 * Binds LogoutActivity's title, name and two button fields to views by id when ButterKnife.bind
 * runs in its onCreate, and nulls them on unbind. The one-argument constructor searches the
 * window's decor view. Each lookup fails with the quoted field name if its id is missing or has
 * another type, and a second unbind throws because target is cleared on the first.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LogoutActivity_ViewBinding implements Unbinder {
  private LogoutActivity target;

  public LogoutActivity_ViewBinding(LogoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogoutActivity_ViewBinding(LogoutActivity target, View view) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(view, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_logout_tv_name = Utils.findRequiredViewAsType(view, R.id.app_logout_tv_name, "field 'app_logout_tv_name'", TextView.class);
    target.app_logout_btn_no = Utils.findRequiredViewAsType(view, R.id.app_logout_btn_no, "field 'app_logout_btn_no'", Button.class);
    target.app_logout_btn_yes = Utils.findRequiredViewAsType(view, R.id.app_logout_btn_yes, "field 'app_logout_btn_yes'", Button.class);
  }

  @Override
  public void unbind() {
    LogoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_logout_tv_name = null;
    target.app_logout_btn_no = null;
    target.app_logout_btn_yes = null;
  }
}
