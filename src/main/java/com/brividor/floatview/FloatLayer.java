package com.brividor.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer the float views are put on: a FrameLayout that takes the activity's content
 * view from the decor view and holds it, so a view added after it sits above the content.
 */
public final class FloatLayer {

    private FloatLayer() {
    }

    public static FrameLayout overContent(Activity activity) {
        FrameLayout frameLayout = new FrameLayout(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        // A view can have only one parent, so the content view must leave the decor view first.
        decorView.removeView(decorChild);
        frameLayout.addView(decorChild);
        decorView.addView(frameLayout);
        return frameLayout;
    }
}
