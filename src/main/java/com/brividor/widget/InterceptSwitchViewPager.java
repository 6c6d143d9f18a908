/*
 * A ViewPager that ignores touch unless swiping was turned on with setSwitch. While swiping is
 * off, both the intercept and touch handlers return false, so touches go to children and parents,
 * but page changes can still be made from code.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class InterceptSwitchViewPager extends ViewPager {
  private boolean swipeEnabled = false;

  public InterceptSwitchViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (this.swipeEnabled) {
      return super.onInterceptTouchEvent(event);
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (this.swipeEnabled) {
      return super.onTouchEvent(event);
    }
    return false;
  }

  public void setSwitch(boolean state) {
    this.swipeEnabled = state;
  }
}
