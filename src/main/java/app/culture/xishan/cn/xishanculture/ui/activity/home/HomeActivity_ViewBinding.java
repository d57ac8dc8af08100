/*
 * Binds fifteen views of HomeActivity through ButterKnife: a FrameLayout and an AppViewPager for
 * the content area, plus a footer of five slots. Slots 1, 2, 4 and 5 each bind a LinearLayout, an
 * ImageView and a TextView. Slot 3 binds only a FrameLayout. The constructor resolves all ids
 * under one root view. unbind nulls the same fifteen fields, after which the binding cannot be
 * used again.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the activity's decor view as the root, so setContentView must have run before this form
    // is called.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View view) {
    this.target = target;

    // Each call throws, naming the field, if the id is absent under the root or the view is of
    // another type. A layout edit that drops an id therefore fails here at bind time.
    target.app_home_content_layout = Utils.findRequiredViewAsType(view, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_home_content_viewpager = Utils.findRequiredViewAsType(view, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
    target.app_home_foot_layout_1 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_1, "field 'app_home_foot_layout_1'", LinearLayout.class);
    target.app_home_foot_layout_img_1 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_img_1, "field 'app_home_foot_layout_img_1'", ImageView.class);
    target.app_home_foot_layout_tv_1 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_tv_1, "field 'app_home_foot_layout_tv_1'", TextView.class);
    target.app_home_foot_layout_2 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_2, "field 'app_home_foot_layout_2'", LinearLayout.class);
    target.app_home_foot_layout_img_2 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_img_2, "field 'app_home_foot_layout_img_2'", ImageView.class);
    target.app_home_foot_layout_tv_2 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_tv_2, "field 'app_home_foot_layout_tv_2'", TextView.class);
    // Slot 3 is a FrameLayout rather than a LinearLayout, and no image or text is bound for it.
    target.app_home_foot_layout_3 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_3, "field 'app_home_foot_layout_3'", FrameLayout.class);
    target.app_home_foot_layout_4 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_4, "field 'app_home_foot_layout_4'", LinearLayout.class);
    target.app_home_foot_layout_img_4 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_img_4, "field 'app_home_foot_layout_img_4'", ImageView.class);
    target.app_home_foot_layout_tv_4 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_tv_4, "field 'app_home_foot_layout_tv_4'", TextView.class);
    target.app_home_foot_layout_5 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_5, "field 'app_home_foot_layout_5'", LinearLayout.class);
    target.app_home_foot_layout_img_5 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_img_5, "field 'app_home_foot_layout_img_5'", ImageView.class);
    target.app_home_foot_layout_tv_5 = Utils.findRequiredViewAsType(view, R.id.app_home_foot_layout_tv_5, "field 'app_home_foot_layout_tv_5'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the fields makes a second unbind throw at the check above.
    this.target = null;

    // Fields are cleared in the same order they were bound, which keeps both lists easy to compare
    // when a view is added or removed.
    target.app_home_content_layout = null;
    target.app_home_content_viewpager = null;
    target.app_home_foot_layout_1 = null;
    target.app_home_foot_layout_img_1 = null;
    target.app_home_foot_layout_tv_1 = null;
    target.app_home_foot_layout_2 = null;
    target.app_home_foot_layout_img_2 = null;
    target.app_home_foot_layout_tv_2 = null;
    target.app_home_foot_layout_3 = null;
    target.app_home_foot_layout_4 = null;
    target.app_home_foot_layout_img_4 = null;
    target.app_home_foot_layout_tv_4 = null;
    target.app_home_foot_layout_5 = null;
    target.app_home_foot_layout_img_5 = null;
    target.app_home_foot_layout_tv_5 = null;
  }
}
