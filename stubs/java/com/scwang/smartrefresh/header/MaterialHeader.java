// Stands in for SmartRefreshLayout's MaterialHeader: a plain view; the stand-in layout does not draw a header.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

public class MaterialHeader extends View {
    public MaterialHeader(Context context) {
        super(context);
    }
}
