/*
 * Draws a ring progress indicator: a full background circle and, on top, an arc whose sweep is
 * mProgress percent of 360 degrees. Stroke widths, colours, an optional two-colour gradient and
 * the initial progress come from layout attributes. onMeasure fits the ring into the padded area
 * and builds the gradient shader, and onDraw paints both arcs. setProgress either redraws at once
 * or animates from the current value, calling a listener when the animation ends.
 */
package com.brividor.ui.matching.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brividor.AvatarStyleable;
import com.brividor.baseBaseUi.base.util.AppLogger;

public class CircularProgressView extends View {


    private Paint mBackPaint, mProgPaint;
    private RectF mRectF;
    private int mProgress;
    private int[] mColorArray;
    private ValueAnimator mAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    /**
     * mAnimator is null until an animated setProgress runs, and the catch covers that case.
     * Cancelling a running ValueAnimator also fires onAnimationEnd, which calls the listener's
     * finish.
     */
    public void cancelAnimation() {
        try {
            mAnimator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AvatarStyleable.CircularProgressView);
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);//mBackPaint.setStrokeCap(Paint.Cap.ROUND);也就是画笔的Cap(画笔头类型)有ROUND(圆头)/BUTT(平头)/SQUARE(方头)
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);//提高图片的显示效果
        mBackPaint.setStrokeWidth(typedArray.getDimension(AvatarStyleable.CircularProgressView_backWidth, 5));
        mBackPaint.setColor(typedArray.getColor(AvatarStyleable.CircularProgressView_backColor, Color.LTGRAY));

        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(typedArray.getDimension(AvatarStyleable.CircularProgressView_progWidth, 10));
        mProgPaint.setColor(typedArray.getColor(AvatarStyleable.CircularProgressView_progColor, Color.BLUE));

        // -1 marks a gradient colour as absent; if either colour is absent, the arc uses the solid
        // progColor.
        final int startColor = typedArray.getColor(AvatarStyleable.CircularProgressView_progStartColor, -1);
        final int endColor = typedArray.getColor(AvatarStyleable.CircularProgressView_progFirstColor, -1);
        if (startColor == -1 || endColor == -1) {
            mColorArray = null;
        } else {
            mColorArray = new int[]{startColor, endColor};
        }

        // Initial value in percent; onDraw treats 100 as a full ring.
        mProgress = typedArray.getInteger(AvatarStyleable.CircularProgressView_progress, 0);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mMinWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int mMinHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // 取最小值进行绘制
        int mCircleX = mMinWidth > mMinHeight ? mMinHeight : mMinWidth;
        // 宽度需要去掉画笔宽度
        mCircleX -= (mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ?
                mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth());
        // Subtracting the larger stroke width keeps half a stroke inside on each side, and the
        // square is then centred. Example: 200x150 without padding and widths 5 and 10 gives side
        // 140, X 30 and Y 5, so the rect runs from 30,5 to 170,145.
        int X = (mMinWidth - mCircleX) / 2 + getPaddingLeft();
        int Y = (mMinHeight - mCircleX) / 2 + getPaddingTop();

        mRectF = new RectF(X, Y, X + mCircleX, Y + mCircleX);

        if (mColorArray != null && mColorArray.length > 1) {
            // The gradient runs vertically from y 0 to y equal to the measured width and mirrors
            // beyond that. It is rebuilt on every measure while mColorArray is set.
            mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));//渐变颜色
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        // Angle 0 is three o'clock and angles grow clockwise, so 275 starts just past twelve
        // o'clock. The math is integer: progress 33 gives 11880 / 100 = 118 degrees.
        canvas.drawArc(mRectF, 275, 360 * mProgress / 100, false, mProgPaint);
    }

    /**
     * 必须设置足够的渐变颜色数组
     */
    public void setProgColor(@ColorRes int[] colorResIds) {
        // LinearGradient needs at least two colours; shorter or null arrays are ignored with no
        // change.
        if (colorResIds != null && colorResIds.length >= 2) {
            mColorArray = new int[colorResIds.length];
            for (int i = 0; i < colorResIds.length; i++) {
                mColorArray[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
            }
            // Before the first measure the width is 0; the next onMeasure rebuilds the shader from
            // mColorArray with the real width.
            mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
            invalidate();
        }
    }

    public void setProgColor(@ColorRes int startColor, @ColorRes int endColor) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startColor), ContextCompat.getColor(getContext(), endColor)};
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    public void setProgColor(@ColorRes int colorRes) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        // Clearing the shader lets the solid colour show. mColorArray is cleared too, so the next
        // onMeasure keeps the solid colour.
        mColorArray = null;
        mProgPaint.setShader(null);
        invalidate();
    }

    public void setBackColor(@ColorRes int colorRes) {
        mBackPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setBackWidth(int backWidth) {
        // Only invalidates, so mRectF keeps the inset of the last measure until layout runs again.
        mBackPaint.setStrokeWidth(backWidth);
        invalidate();
    }

    public void setProgWidth(int progWidth) {
        mProgPaint.setStrokeWidth(progWidth);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are not clamped.
        mProgress = progress;
        invalidate();
    }

    public void setProgress(int progress, long duration, final AnimationListener animationListener) {
        // A non-positive duration jumps straight to the value and never calls animationListener.
        if (duration <= 0) {
            setProgress(progress);
            return;
        }
        // Listeners are removed before cancel so that the old animation's end callback, and its
        // caller's finish, do not fire.
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // Starts from the current value, so a new call made mid-animation continues from where the
        // arc is.
        mAnimator = ValueAnimator.ofInt(mProgress, progress);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        // OvershootInterpolator carries the value past the target before settling, so mProgress
        // briefly exceeds it. Above 100 the sweep passes 360 and still draws a full ring.
        mAnimator.setInterpolator(new OvershootInterpolator());
        mAnimator.setDuration(duration);
        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                AppLogger.infoWithTag("Matching----Animation","进度条取消");

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (null != animationListener) {
                    animationListener.finish();
                }
                AppLogger.infoWithTag("Matching----Animation","进度条完成");

            }
        });
        mAnimator.start();
    }

    public interface AnimationListener {
        void finish();
    }
}
