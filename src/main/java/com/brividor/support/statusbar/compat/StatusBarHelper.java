package com.brividor.support.statusbar.compat;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar icons between dark (for light pages) and light (for dark pages).
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * light true asks for dark icons on a light status bar. Before API 23 the icons cannot change
     * and nothing happens.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
