/*
 * Connects three views of AcReviewActivity through ButterKnife: a title TextView, a
 * SmartRefreshLayout and a RecyclerView list. The constructor looks up each id and checks its
 * type. unbind clears the fields again and can succeed only once.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ac;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AcReviewActivity_ViewBinding implements Unbinder {
    private AcReviewActivity target;

    public AcReviewActivity_ViewBinding(AcReviewActivity target) {
        // Uses the window's decor view as the search root, so every id must be somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public AcReviewActivity_ViewBinding(AcReviewActivity target, View source) {
        this.target = target;

        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
        target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AcReviewActivity target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_common_head_tv_title = null;
        target.app_common_refreshLayout = null;
        target.app_common_list = null;
    }
}
