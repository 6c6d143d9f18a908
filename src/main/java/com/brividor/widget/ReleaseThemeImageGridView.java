package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of images that sits inside a scrolling page: it is as tall as all its rows and never
 * scrolls by itself.
 */
public class ReleaseThemeImageGridView extends GridView {

    public ReleaseThemeImageGridView(Context context) {
        super(context);
    }

    public ReleaseThemeImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST against the largest size a spec can hold, so every row is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
