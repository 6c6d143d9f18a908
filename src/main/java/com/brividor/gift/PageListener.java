/*
 * Callbacks from a paging view: when a page is released, when a page is selected, and when the
 * first view is ready.
 */
package com.brividor.gift;

import android.view.View;

/**
 * 翻页界面回调
 */
public interface PageListener {
    void onPageRelease(boolean isNext, int position, View releaseView);
    void onPageSelected(int position, boolean further, View selectedView);
    void onInitComplete(View currentView);
}
