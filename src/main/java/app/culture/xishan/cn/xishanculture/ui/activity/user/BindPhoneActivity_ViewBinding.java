/*
 * Binds BindPhoneActivity's header title, two edit texts, get-code text and login button by id,
 * and clears them again on unbind. The one-argument constructor searches the activity's decor
 * view. unbind drops the target first, so a second call throws IllegalStateException.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(view, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_edt = Utils.findRequiredViewAsType(view, R.id.app_common_edt, "field 'app_common_edt'", EditText.class);
    target.app_common_code_edt = Utils.findRequiredViewAsType(view, R.id.app_common_code_edt, "field 'app_common_code_edt'", EditText.class);
    target.app_login_getcode_tv = Utils.findRequiredViewAsType(view, R.id.app_login_getcode_tv, "field 'app_login_getcode_tv'", TextView.class);
    target.app_login_login_btn = Utils.findRequiredViewAsType(view, R.id.app_login_login_btn, "field 'app_login_login_btn'", Button.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails on the check above.
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_edt = null;
    target.app_common_code_edt = null;
    target.app_login_getcode_tv = null;
    target.app_login_login_btn = null;
  }
}
