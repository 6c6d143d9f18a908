// Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager, not served). Like the library
// it is a RelativeLayout around a plain ViewPager: pages come from the adapter, auto scroll moves
// to the next page at the set interval (wrapping round when the loop is infinite); the
// indicator draws no dots.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    public class Indicator {
        public Indicator setOrientation(Orientation orientation) {
            return this;
        }

        public Indicator setFocusColor(int focusColor) {
            return this;
        }

        public Indicator setNormalColor(int normalColor) {
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Indicator setRadius(int radius) {
            return this;
        }

        public Indicator setGravity(int gravity) {
            return this;
        }

        public void build() {
        }
    }

    private final ViewPager viewPager;
    private Indicator indicator;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null || autoScrollInterval <= 0) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                if (!infiniteLoop) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, next != 0);
            postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void initIndicator() {
        indicator = new Indicator();
    }

    public Indicator getIndicator() {
        return indicator;
    }

    /**
     * Here the flag only lets auto scroll jump from the last page back to the first. Swiping by
     * hand still stops at either end, unlike the library, whose infinite loop wraps swipes as
     * well.
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void setAutoScroll(int intervalInMillis) {
        disableAutoScroll();
        autoScrollInterval = intervalInMillis;
        postDelayed(scrollNext, intervalInMillis);
    }

    public void disableAutoScroll() {
        autoScrollInterval = 0;
        removeCallbacks(scrollNext);
    }
}
