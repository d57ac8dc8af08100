/*
 * Binds AboutPsActivity's view fields. The constructor looks up the WebView and the title TextView
 * by id in the source view and assigns them to the activity. unbind clears them again, so the
 * fields are usable only between construction and unbind.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

public class AboutPsActivity_ViewBinding implements Unbinder {
    private AboutPsActivity target;

    public AboutPsActivity_ViewBinding(AboutPsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public AboutPsActivity_ViewBinding(AboutPsActivity target, View source) {
        this.target = target;

        target.app_common_web_view = Utils.findRequiredViewAsType(source, R.id.app_common_web_view, "field 'app_common_web_view'", WebView.class);
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutPsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_web_view = null;
        target.app_common_head_tv_title = null;
    }
}
