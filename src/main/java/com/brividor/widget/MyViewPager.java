/*
 * A ViewPager subclass that adds nothing beyond its two constructors, so it behaves as a plain
 * ViewPager.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
  public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyViewPager(Context context) {
    super(context);
  }
}
