package com.brividor.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that shows one of its pages at a time and tells a listener which page it switched to.
 */
public class ViewFlow extends FrameLayout {

    public interface ViewFlowListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
