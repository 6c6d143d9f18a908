package com.brividor.widget.tablayout;

import android.view.View;

/**
 * Hears the taps on a MyTabLayout: onPreTabSelected before the pager moves, onTabSelected once the
 * tab is the selected one.
 */
public interface OnTabSelectListener {
    void onTabSelected(View view, int position);

    void onPreTabSelected(View view, int position);
}
