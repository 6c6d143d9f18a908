/*
 * Runs as a sticky background service that resets the app's repeating alarms. On creation it
 * cancels the notification alarm, schedules the loop, nearby and gift alarms, and cancels then
 * reschedules the video alarm. A TimeChangeMonitor listener repeats that same sequence whenever it
 * reports a time change. On destruction it broadcasts the restart action, and it cannot be bound.
 */
package com.brividor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.receiver.AlarmReceiver;
import com.brividor.receiver.TimeChangeMonitor;

public class ScreenListenerServer extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(AppLogger.debugEnabled){
            AppLogger.errorWithTag("loop","ScreenListenerServer onStartCommand " + startId);
            FileNameUtils.writeLog("ScreenListenerServer onStartCommand " + startId);
        }
        // START_STICKY asks the system to recreate the service after its process is killed.
        // Recreation runs onCreate and so resets the alarms again.
        return START_STICKY;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if(AppLogger.debugEnabled){
            AppLogger.errorWithTag("loop","ScreenListenerServer OnCreate");
            FileNameUtils.writeLog("ScreenListenerServer Service OnCreate");
        }
        AlarmReceiver.cancelNotificationAlarm();
        AlarmReceiver.scheduleLoopAlarm();
        AlarmReceiver.scheduleNearbyLoopAlarm();
        AlarmReceiver.scheduleGiftLoopAlarm();
        // The video alarm is cancelled before being scheduled, in the same order as in the
        // time-change callback below.
        AlarmReceiver.cancelVideoLoopAlarm();
        AlarmReceiver.scheduleVideoLoopAlarm();
        TimeChangeMonitor timeChangeMonitor = new TimeChangeMonitor(getApplicationContext());
        timeChangeMonitor.setListener(new TimeChangeMonitor.TimeChangeListener() {
            @Override
            public void onTimeChanged() {
                AlarmReceiver.cancelNotificationAlarm();
                AlarmReceiver.scheduleLoopAlarm();
                AlarmReceiver.scheduleNearbyLoopAlarm();
                AlarmReceiver.scheduleGiftLoopAlarm();

                AlarmReceiver.cancelVideoLoopAlarm();
                AlarmReceiver.scheduleVideoLoopAlarm();

                if(AppLogger.debugEnabled){
                    AppLogger.errorWithTag("loop","ScreenListenerServer Service onRestart重启定时");
                    FileNameUtils.writeLog("ScreenListenerServer Service onRestart重启定时");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if(AppLogger.debugEnabled){
            AppLogger.errorWithTag("loop","ScreenListenerServer onDestroy");
            FileNameUtils.writeLog("ScreenListenerServer onDestroy");
        }
        stopForeground(true);
        // Sent after stopForeground(true) and before the base onDestroy, matching the restart
        // broadcast in DfService.
        sendBroadcast(new Intent("org.alw.dfreceiver.restart"));
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
