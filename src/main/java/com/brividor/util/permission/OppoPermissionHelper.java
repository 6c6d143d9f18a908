/*
 * Checks with the shared app-op test and requests by opening the security center's floating window
 * list by explicit class; if that cannot start, the app details page opens.
 */
package com.brividor.util.permission;

import android.content.Context;
import android.content.Intent;

/**
 * Floating window permission on ColorOS: the security center's floating window list.
 */
public class OppoPermissionHelper {

    public static boolean checkPermission(Context context) {
        return RomTypeDetector.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        RomTypeDetector.openSettings(context, intent);
    }
}
