// Stand-in for the old support library's CoordinatorLayout (com.android.support:design, built on
// the pre-AndroidX support library and not usable beside AndroidX). SmartRefreshLayout's served
// 2.0.5 kernel (DesignUtil) checks its content against this class; nothing here is one.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
