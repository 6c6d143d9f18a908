/*
 * A lazily created singleton. report reads which package installed this app and sends it as one
 * AppInstall event per call.
 */
package com.brividor.util;

import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;

/**
 * Reports a new install once, with the store that installed the app, to the analytics agent.
 */
public class InstallTracker {
    private static InstallTracker instance;

    public static synchronized InstallTracker getInstance() {
        if (instance == null) {
            instance = new InstallTracker();
        }
        return instance;
    }

    public void report() {
        BaseApplication app = BaseApplication.getInstance();
        String installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());
        if (AppLogger.debugEnabled) {
            AppLogger.infoWithTag("InstallTracker", "install from " + installer);
        }
        // The installer is null when no store is recorded, for example after a sideload, and is
        // then sent as an empty string.
        com.brividor.analytics2.UmsAgent.trackEventWithValue(app, "AppInstall", installer == null ? "" : installer);
    }
}
