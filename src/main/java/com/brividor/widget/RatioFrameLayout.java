/*
 * A FrameLayout that, when sizeRatio is nonzero, rewrites its measure specs so that width divided
 * by height equals that ratio. Whichever side is fixed exactly drives the other side. With both
 * sides fixed, the result is the largest such box that fits. A ratio of 0, the default, leaves
 * measuring to FrameLayout unchanged.
 */
package com.brividor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brividor.AvatarStyleable;

public final class RatioFrameLayout extends FrameLayout {

  private final float aspectRatio;

  public RatioFrameLayout(@NonNull Context context) {
    this(context, null);
  }

  public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, AvatarStyleable.RatioFrameLayout);
    // The ratio is width divided by height, so 1.5 means the width is 1.5 times the height.
    aspectRatio = typedArray.getFloat(AvatarStyleable.RatioFrameLayout_sizeRatio, 0);
    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (aspectRatio != 0) {
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);

      // Both sides are exact, so the box is shrunk to fit. Example with ratio 1.5: 300x400 gives
      // 300/1.5 = 200, which is at most 400, so the height becomes 200. 400x200 gives 266.67,
      // which is over 200, so the width becomes 200*1.5 = 300. The (int) casts truncate any
      // fraction.
      if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
        if (widthSize / aspectRatio <= heightSize) {
          heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), MeasureSpec.EXACTLY);
        } else if (heightSize * aspectRatio <= widthSize) {
          widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.EXACTLY);
        }
      } else if (widthMode == MeasureSpec.EXACTLY) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), MeasureSpec.EXACTLY);
      } else if (heightMode == MeasureSpec.EXACTLY) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
