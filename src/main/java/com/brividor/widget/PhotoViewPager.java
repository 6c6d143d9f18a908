/*
 * A ViewPager that catches any IllegalArgumentException or ArrayIndexOutOfBoundsException thrown
 * while the base class decides whether to intercept a touch event, and answers false instead.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take over this event, so it goes on to the
            // child views.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
