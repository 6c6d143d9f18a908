/*
 * Turns a horizontal row of tab children into a ViewPager indicator. Each child is a LinearLayout
 * holding two TextViews, and a strip drawn under the row carries a gray track plus a colored bar
 * one tab wide. onFinishInflate counts the tabs and highlights the first. setViewPager registers
 * this view as the pager's page listener and, for a FragmentPagerAdapter, copies page titles into
 * each tab's first TextView. Scrolling moves the bar through updateIndicator, selecting a page
 * recolors the tabs through setCurrentState, and each pager callback is forwarded to an optional
 * outer listener.
 */
package com.brividor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brividor.AvatarStyleable;
import com.brividor.ColorRes;
import com.brividor.DrawableIds;

public class IndicatorLinearLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Shared by all instances, and applied to both TextViews of every unselected tab in
     * resetTabStates.
     */
    public static int defaultTextColor = Color.parseColor("#bbbbbb");
    /**
     * Height in pixels of the strip that onMeasure adds below the children; the track and the bar
     * are drawn inside it.
     */
    private int extraHeight = 4;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Paint fillPaint;
    private int indicatorX;
    private int indicatorColor;
    private Paint linePaint;
    /**
     * Measured height of the children alone, which is the y coordinate where the added strip
     * begins.
     */
    private int top;
    private int tabWidth;
    private int tabCount;
    /**
     * Starts at -1 so that the first setCurrentState(0) from onFinishInflate is not skipped by the
     * same-index check.
     */
    private int currentIndex = -1;

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting a background also makes this ViewGroup draw itself, so onDraw runs.
        setBackgroundColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, AvatarStyleable.IndicatorLinearLayout, 0, 0);
        indicatorColor = a.getColor(AvatarStyleable.IndicatorLinearLayout_indicatorColor, getResources().getColor(ColorRes.indicatorlinear_layout));
        a.recycle();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(indicatorColor);
        fillPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(Color.parseColor("#dcdcdc"));
    }

    public void updateIndicator(int position, float positionOffset) {
        // The bar's left edge follows the pager offset. For example, page 1 at offset 0.5 with
        // tabWidth 360 puts it at 540, halfway between the second and third tabs.
        indicatorX = (int) ((position + positionOffset) * tabWidth);
        invalidate();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int indicatorLeft = indicatorX;
        int indicatorRight = indicatorLeft + tabWidth;
        int indicatorTop = top;
        int indicatorBottom = indicatorTop + extraHeight;

        RectF indicatorRect = new RectF(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
        // The gray track spans the full width at the bar's height, so the bar drawn next sits on
        // top of it.
        canvas.drawRect(new RectF(0, indicatorRect.top, getMeasuredWidth(), indicatorRect.bottom), linePaint);

        canvas.drawRect(indicatorRect, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // tabCount is fixed here from the inflated children, and setOnSwitchListener,
        // resetTabStates and the tab width all rely on it.
        tabCount = getChildCount();
        setCurrentState(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        top = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // The children keep their measured height and extraHeight pixels are added below them.
        // tabWidth splits the width evenly, so 1080 pixels over 3 tabs gives 360.
        int measuredHeight = getMeasuredHeight() + extraHeight;
        this.tabWidth = measuredWidth / tabCount;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // The outer listener is called first, and then the bar moves, on every scroll frame.
        updateIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentState(position);
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Resets every tab to the default colors and background, then gives the chosen tab dark
     * primary text, accent secondary text and the pressed background, and moves an attached pager
     * to the same page.
     */
    public void setCurrentState(int position) {
        if (currentIndex == position) {
            return;
        }
        currentIndex = position;
        resetTabStates();
        // Expects each child to be a LinearLayout whose first two children are TextViews; any
        // other layout fails these casts.
        LinearLayout child = (LinearLayout) getChildAt(position);
        TextView text1 = (TextView) child.getChildAt(0);
        TextView text2 = (TextView) child.getChildAt(1);
        text1.setTextColor(Color.parseColor("#333333"));
        text2.setTextColor(getResources().getColor(ColorRes.indicatorlinear_layout));
        child.setBackgroundResource(DrawableIds.indicator_tab_bg_press);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Covers only the tabCount children counted in onFinishInflate. The listener receives the tab
     * index, and with a null listener, clicks do nothing.
     */
    public void setOnSwitchListener(final OnSwitchListener listener) {
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSwitch(position);
                    }
                }
            });
        }
    }

    public void setViewPager(final ViewPager viewPager) {
        // Reattaching the same pager returns early, so the listener is not registered twice.
        if (this.viewPager == viewPager) {
            return;
        } else {
            if (this.viewPager != null) {
                // The previous pager stops reporting to this view before the new pager's adapter
                // is checked.
                this.viewPager.setOnPageChangeListener(null);
            }

            final PagerAdapter pagerAdapter = viewPager.getAdapter();

            if (pagerAdapter == null) {
                throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
            } else {
                this.viewPager = viewPager;
                // Titles are copied only when the adapter is a FragmentPagerAdapter; with any
                // other adapter, the tab texts stay as inflated.
                if (pagerAdapter instanceof FragmentPagerAdapter) {
                    for (int i = 0; i < tabCount; i++) {
                        LinearLayout child = (LinearLayout) getChildAt(i);
                        TextView textView = (TextView) child.getChildAt(0);
                        textView.setText((String) ((FragmentPagerAdapter) pagerAdapter).getPageTitle(i));
                    }
                }
                // From here on, page scrolls and selections reach onPageScrolled and
                // onPageSelected.
                viewPager.setOnPageChangeListener(this);
            }
        }
    }

    private void resetTabStates() {
        for (int i = 0; i < tabCount; i++) {
            LinearLayout child = (LinearLayout) getChildAt(i);
            TextView text1 = (TextView) child.getChildAt(0);
            TextView text2 = (TextView) child.getChildAt(1);
            text1.setTextColor(defaultTextColor);
            text2.setTextColor(defaultTextColor);
            child.setBackgroundResource(DrawableIds.indicator_tab_bg);
        }
    }

    public interface OnSwitchListener {
        void onSwitch(int position);
    }
}
