/*
 * Checks with the shared app-op test and requests by opening the phone manager activity by
 * explicit class; if that cannot start, RomTypeDetector opens the app details page instead.
 */
package com.brividor.util.permission;

import android.content.Context;
import android.content.Intent;

/**
 * Floating window permission on EMUI: the phone manager's floating window list.
 */
public class HuaweiPermissionHelper {

    public static boolean checkPermission(Context context) {
        return RomTypeDetector.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        RomTypeDetector.openSettings(context, intent);
    }
}
