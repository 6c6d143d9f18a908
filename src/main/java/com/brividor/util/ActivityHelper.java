/*
 * Static helpers for a page's window. initStatusBar and applyStatusBarColor change the status bar
 * through the activity's Window; getStatusBarHeight reads the system dimension that
 * applyStatusBarHeight and applyStatusBarPadding put on views; loadScreenMetrics stores the screen
 * size that the two getters return. setup, setupActivity, register and setStatusBarView only
 * forward to these helpers.
 */
package com.brividor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brividor.host.ActivityHost;

/**
 * Window and status bar helpers for pages: an immersive (transparent) status bar, a filler view
 * of the status bar's height, and the screen size.
 */
public class ActivityHelper {
    private static int screenWidth;
    private static int screenHeight;

    /**
     * The Activity behind the host's Context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(ActivityHost host) {
        Context context = host.getContext();
        // Unwraps layer by layer: each ContextWrapper that is not an Activity is swapped for its
        // base context, until an Activity, a context that is not a wrapper, or null ends the walk.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Lets the page draw under a transparent status bar.
     */
    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        // The layout flags are OR-ed into the current ones, so other UI flags stay set while
        // content extends under the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor only takes effect with this flag set and the translucent flag cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setup(Activity activity) {
        initStatusBar(activity);
    }

    public static void setupActivity(Activity activity) {
        initStatusBar(activity);
    }

    public static void register(Activity activity) {
        initStatusBar(activity);
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        // The platform dimen is looked up by name at runtime; if it is not found, getIdentifier
        // returns 0 and the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Makes the filler view as tall as the status bar.
     */
    public static void applyStatusBarHeight(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params yet is left unchanged rather than given new params.
        if (params != null) {
            params.height = getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    public static void setStatusBarView(Activity activity, View view) {
        applyStatusBarHeight(activity, view);
    }

    /**
     * Moves the view's content below the status bar.
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Only the top padding is replaced, so a second call does not add the height twice.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void loadScreenMetrics(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // These are pixels for the current configuration; the getters return 0 before the first
        // call, and after a rotation they keep the old values until this runs again.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
