/*
 * Runs as a background service with no work of its own. It logs its lifecycle when debug logging
 * is on, broadcasts the restart action both when it is created and when it is destroyed, and
 * cannot be bound.
 */
package com.brividor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;

public class DfService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(AppLogger.debugEnabled){
            AppLogger.errorWithTag("loop","DfService onStartCommand");
            FileNameUtils.writeLog("DfService onStartCommand");
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if(AppLogger.debugEnabled){
            AppLogger.errorWithTag("loop","DfService onCreate");
            FileNameUtils.writeLog("DfService onCreate");
        }
        sendBroadcast(new Intent("org.alw.dfreceiver.restart"));
    }

    @Override
    public void onDestroy() {
        if(AppLogger.debugEnabled){

            AppLogger.errorWithTag("loop","DfService onDestroy");
            FileNameUtils.writeLog("DfService onDestroy");

        }
        stopForeground(true);
        // Sent after stopForeground(true) has removed any foreground notification and before the
        // base onDestroy runs.
        sendBroadcast(new Intent("org.alw.dfreceiver.restart"));
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes binding impossible, so clients can only start this service, not
        // bind to it.
        return null;
    }
}
