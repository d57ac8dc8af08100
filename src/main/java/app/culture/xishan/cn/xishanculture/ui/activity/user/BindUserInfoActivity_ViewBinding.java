/*
 * Connects BindUserInfoActivity's title, three edit fields and save button to the views with
 * matching ids. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches any given root. unbind nulls all five fields and clears its own
 * target.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BindUserInfoActivity_ViewBinding implements Unbinder {
    private BindUserInfoActivity target;

    public BindUserInfoActivity_ViewBinding(BindUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindUserInfoActivity_ViewBinding(BindUserInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when a view is absent or of
        // another type, so the layout must contain all five ids.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_common_edit_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_1, "field 'app_common_edit_1'", EditText.class);
        target.app_common_edit_2 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_2, "field 'app_common_edit_2'", EditText.class);
        target.app_common_edit_3 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_3, "field 'app_common_edit_3'", EditText.class);
        target.app_common_btn_save = Utils.findRequiredViewAsType(source, R.id.app_common_btn_save, "field 'app_common_btn_save'", Button.class);
    }

    @Override
    public void unbind() {
        BindUserInfoActivity target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_common_edit_1 = null;
        target.app_common_edit_2 = null;
        target.app_common_edit_3 = null;
        target.app_common_btn_save = null;
    }
}
