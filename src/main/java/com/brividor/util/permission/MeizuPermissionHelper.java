/*
 * Checks with the shared app-op test and requests through the security app's activity, using an
 * explicit action and class, with this app's package under "packageName"; if it fails to start,
 * the app details page opens.
 */
package com.brividor.util.permission;

import android.content.Context;
import android.content.Intent;

/**
 * Floating window permission on Flyme: the security app's page for this app.
 */
public class MeizuPermissionHelper {

    public static boolean checkPermission(Context context) {
        return RomTypeDetector.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        RomTypeDetector.openSettings(context, intent);
    }
}
