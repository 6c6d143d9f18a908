package com.brividor.util.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.util.Locale;

/**
 * Tells the phone maker's ROM apart by Build.MANUFACTURER. The ROM helpers share the overlay
 * permission check and the opening of a settings screen here.
 */
public class RomTypeDetector {

    public static boolean isMiui() {
        return manufacturerIs("xiaomi");
    }

    public static boolean isMeizu() {
        return manufacturerIs("meizu");
    }

    public static boolean isHuawei() {
        return manufacturerIs("huawei");
    }

    public static boolean is360() {
        return manufacturerIs("qiku") || manufacturerIs("360");
    }

    public static boolean isOppo() {
        return manufacturerIs("oppo");
    }

    private static boolean manufacturerIs(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(name);
    }

    /**
     * Whether the app may draw over other apps (app op SYSTEM_ALERT_WINDOW).
     */
    static boolean checkOverlayOp(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the ROM's permission screen; if the ROM has no such screen, the app's details page in
     * the system settings.
     */
    static void openSettings(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
