// Stand-in for the old support library's AppBarLayout (com.android.support:design, built on the
// pre-AndroidX support library and not usable beside AndroidX). SmartRefreshLayout's served 2.0.5
// kernel (DesignUtil) links against it and listens to one inside a CoordinatorLayout; nothing here
// is one.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
