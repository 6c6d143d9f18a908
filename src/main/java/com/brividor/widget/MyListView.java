/*
 * A ListView that measures tall enough to show every row at once.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
  public MyListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 536870911 is Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can hold, and
    // -2147483648 is MeasureSpec.AT_MOST.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, -2147483648));
  }
}
