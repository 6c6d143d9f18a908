/*
 * ScrollView with the constructor that layout inflation uses, plus a ScrollListener callback type
 * that carries the view with its new and old scroll offsets.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose scroll position can be followed through ScrollListener.
 */
public class ScrollViewExtend extends ScrollView {

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollListener {
        void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldx, int oldy);
    }
}
