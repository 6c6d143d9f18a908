/*
 * Restarts two services through delayed wake-up alarms and stops message polling when this app's
 * own package is removed. A fork broadcast, such as the one AlarmReceiver sends at boot, is turned
 * into a restart broadcast. The restart broadcast schedules ScreenListenerServer and DfService to
 * start 50 000 ms later. Boot only logs here.
 */
package com.brividor.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.service.DfService;
import com.brividor.service.ScreenListenerServer;

public class DfReceiver extends BroadcastReceiver{
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (AppLogger.debugEnabled) {
            AppLogger.tE("loop", "DfReceiver action " + action);
            FileNameUtils.log("DfReceiver action " + action);
        }
        if ("org.alw.dfreceiver.restart".equals(action)) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The received intent is reused with its component changed. Both PendingIntents use
            // request code 0 but name different services, so they stay distinct and neither
            // replaces the other.
            intent.setClass(context, ScreenListenerServer.class);
            PendingIntent pd = PendingIntent.getService(context, 0, intent, 0);
            // RTC_WAKEUP wakes the device when the alarm is due, unlike the RTC alarms in
            // AlarmReceiver.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50000, pd);

            intent.setClass(context, DfService.class);
            PendingIntent dpd = PendingIntent.getService(context, 0, intent, 0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50000, dpd);
        } else if ("org.alw.start.fork".equals(action)) {
            if (AppLogger.debugEnabled) {
                AppLogger.tE("loop", "启动fork进程");
                FileNameUtils.log("启动fork进程");
            }
            context.sendBroadcast(new Intent("org.alw.dfreceiver.restart"));
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            if (AppLogger.debugEnabled) {
                AppLogger.tE("loop", "机器重启");
                FileNameUtils.log("机器重启");
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (AppLogger.debugEnabled) {
                AppLogger.tE("loop", "应用卸载:" + intent.getDataString() + "=" + context.getPackageName());
                FileNameUtils.log("应用卸载:" + intent.getDataString() + "=" + context.getPackageName());
            }
            final String packageName = context.getPackageName();
            final String dataString = intent.getDataString();
            // The removal data string has the form "package:<name>", so polling is cancelled only
            // when the removed package is this app itself.
            if (("package:" + packageName).equals(dataString)) {
                AlarmReceiver.cancelNotificationAlarm();
            }
        }
    }
}
