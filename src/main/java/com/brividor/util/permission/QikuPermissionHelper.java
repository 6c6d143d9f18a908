package com.brividor.util.permission;

import android.content.Context;
import android.content.Intent;

/**
 * Floating window permission on 360 (Qiku) phones: the settings page for drawing over other apps.
 */
public class QikuPermissionHelper {

    public static boolean checkPermission(Context context) {
        return RomTypeDetector.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        RomTypeDetector.openSettings(context, intent);
    }
}
