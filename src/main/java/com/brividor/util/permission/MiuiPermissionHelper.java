/*
 * Checks with the shared app-op test and requests through the security center's permission editor,
 * using an explicit action and class, with this app's package under "extra_pkgname"; if it fails
 * to start, the app details page opens.
 */
package com.brividor.util.permission;

import android.content.Context;
import android.content.Intent;

/**
 * Floating window permission on MIUI: the security center's permission editor for this app.
 */
public class MiuiPermissionHelper {

    public static boolean checkPermission(Context context) {
        return RomTypeDetector.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        RomTypeDetector.openSettings(context, intent);
    }
}
