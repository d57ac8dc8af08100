// Stands in for SmartRefreshLayout's ClassicsFooter: a plain view; the stand-in layout does not draw a footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends View {
    public ClassicsFooter(Context context) {
        super(context);
    }

    /** The footer is not drawn, so the style changes nothing. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
