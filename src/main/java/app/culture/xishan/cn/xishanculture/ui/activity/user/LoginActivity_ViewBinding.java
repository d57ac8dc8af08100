/*
 * Binds LoginActivity's eight view fields to the layout views with matching ids, and clears them
 * again. ButterKnife.bind(this) in LoginActivity.onCreate creates this class. The one-argument
 * constructor searches the window's decor view, and unbind sets every field back to null.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType looks up each id under view and casts it to the given class, failing
   * with the quoted field name in its message when the view is absent or of another type, so the
   * layout must keep these ids and types.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View view) {
    this.target = target;

    target.app_login_phone_edt = Utils.findRequiredViewAsType(view, R.id.app_login_phone_edt, "field 'app_login_phone_edt'", EditText.class);
    target.app_login_code_edt = Utils.findRequiredViewAsType(view, R.id.app_login_code_edt, "field 'app_login_code_edt'", EditText.class);
    target.app_login_getcode_tv = Utils.findRequiredViewAsType(view, R.id.app_login_getcode_tv, "field 'app_login_getcode_tv'", TextView.class);
    target.app_login_xy_txt = Utils.findRequiredViewAsType(view, R.id.app_login_xy_txt, "field 'app_login_xy_txt'", TextView.class);
    target.app_login_user_info_tv = Utils.findRequiredViewAsType(view, R.id.app_login_user_info_tv, "field 'app_login_user_info_tv'", TextView.class);
    target.app_login_ps_info_tv = Utils.findRequiredViewAsType(view, R.id.app_login_ps_info_tv, "field 'app_login_ps_info_tv'", TextView.class);
    target.app_login_login_btn = Utils.findRequiredViewAsType(view, R.id.app_login_login_btn, "field 'app_login_login_btn'", Button.class);
    target.app_login_check = Utils.findRequiredViewAsType(view, R.id.app_login_check, "field 'app_login_check'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_login_phone_edt = null;
    target.app_login_code_edt = null;
    target.app_login_getcode_tv = null;
    target.app_login_xy_txt = null;
    target.app_login_user_info_tv = null;
    target.app_login_ps_info_tv = null;
    target.app_login_login_btn = null;
    target.app_login_check = null;
  }
}
