// Stands in for Marqueen's SimpleMarqueeView: shows text items one after another and reports a tap
// on the item shown.
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class SimpleMarqueeView extends ViewFlipper {
    public interface OnItemClickListener {
        void onItemClick(int position, TextView view);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setData(List<String> items) {
        stopFlipping();
        removeAllViews();
        for (String item : items) {
            TextView text = new TextView(getContext());
            text.setText(item);
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            addView(text);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getChildCount() > 0) {
                    listener.onItemClick(getDisplayedChild(), (TextView) getCurrentView());
                }
            }
        });
    }
}
