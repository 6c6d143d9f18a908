/*
 * A ScrollView whose onTouchEvent never calls ScrollView's own handler, so touch input is not
 * turned into scrolling by this view. Key-driven arrow scrolling is still handled by ScrollView.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YeMeiScrollView extends ScrollView {
	public YeMeiScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YeMeiScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YeMeiScrollView(Context context) {
		super(context);
	}

	// Touch events are never consumed by this view.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean arrowScroll(int direction) {
		// Delegating unchanged keeps arrow-key focus scrolling working even though touch scrolling
		// is refused.
		return super.arrowScroll(direction);
	}
}
