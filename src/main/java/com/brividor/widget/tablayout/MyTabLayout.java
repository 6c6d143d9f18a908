/*
 * Inflates one tab view per title into a horizontal LinearLayout inside the scroll view and
 * registers itself as the pager's page listener. A swipe reaches onPageSelected through the pager,
 * and a tap reaches it too, directly or through the pager. onPageSelected restyles all tabs in
 * showSelected and then tells the OnTabSelectListener. Call setIndicatorResId before
 * setupWithViewPager, because the indicator drawable is applied only while the tabs are inflated.
 * Calling setupWithViewPager again detaches from the previous pager and rebuilds the tabs.
 */
package com.brividor.widget.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * Scrollable row of title tabs bound to a ViewPager. The selected tab shows its title bold and the
 * indicator drawable under it; tapping a tab moves the pager there.
 */
public class MyTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Holds the tabs in order, so a child's index equals its page position.
     */
    private final LinearLayout container;
    private int indicatorResId;
    private ViewPager viewPager;
    private OnTabSelectListener tabSelectedListener;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the row to at least this view's width, which gives
        // setTabContainerGravity room to act when the tabs are narrower.
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorResId(int indicatorResId) {
        this.indicatorResId = indicatorResId;
    }

    public void setTabContainerGravity(int gravity) {
        container.setGravity(gravity);
    }

    public void setTabSelectedListener(OnTabSelectListener listener) {
        this.tabSelectedListener = listener;
    }

    /** One tab per title; titles and pages must match in number and order. */
    public void setupWithViewPager(ViewPager pager, String[] titles) {
        if (viewPager != null) {
            // Detaches from the previous pager first, or that pager would keep driving this
            // layout's selection.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        container.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.my_tab_item, container, false);
            ((TextView) tab.findViewById(R.id.tv_my_tab_title)).setText(titles[i]);
            tab.findViewById(ViewResourceIds.tab_index).setBackgroundResource(indicatorResId);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabSelectedListener != null) {
                        // onPreTabSelected fires on every tap, before the pager moves or a
                        // reselection is reported.
                        tabSelectedListener.onPreTabSelected(v, position);
                    }
                    if (viewPager.getCurrentItem() == position) {
                        // The pager does not report a page it is already on.
                        onPageSelected(position);
                    } else {
                        // The pager then calls back onPageSelected here, which restyles the tabs
                        // and notifies the listener.
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            container.addView(tab);
        }
        pager.addOnPageChangeListener(this);
        // Styles the initial tab without notifying the listener, because showSelected is called
        // directly, not onPageSelected.
        showSelected(pager.getCurrentItem());
    }

    private void showSelected(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View tab = container.getChildAt(i);
            boolean selected = i == position;
            TextView title = tab.findViewById(R.id.tv_my_tab_title);
            title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.my_tab_text_selected : R.color.my_tab_text_normal));
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.findViewById(ViewResourceIds.tab_index).setVisibility(selected ? VISIBLE : INVISIBLE);
            if (selected) {
                // Centres the selected tab. For example, a 120px tab at left 400 in a 360px view
                // scrolls to 400 - (360 - 120) / 2 = 280. Targets past either end are clamped by
                // the scroll view.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        showSelected(position);
        // The bound check skips the listener for pages beyond the number of titles.
        if (tabSelectedListener != null && position < container.getChildCount()) {
            tabSelectedListener.onTabSelected(container.getChildAt(position), position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
