package com.brividor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;

/**
 * Forwards ACTION_TIME_CHANGED broadcasts to a single listener.
 */
public class TimeChangeMonitor {

    private Context context;
    private TimeChangeReceiver receiver;
    private TimeChangeListener listener;
    private boolean registered;

    public TimeChangeMonitor(Context context) {
        this.context = context;
        this.receiver = new TimeChangeReceiver();
    }

    public void setListener(TimeChangeListener listener) {
        this.listener = listener;
        // Registration happens here and not in the constructor, so no broadcast arrives before a
        // listener is set. Only the first call registers the receiver.
        if (!registered) {
            registerReceiver();
            registered = true;
        }
    }

    public interface TimeChangeListener {
        public void onTimeChanged();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(receiver, intentFilter);
    }

    private class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {

                if (AppLogger.debugEnabled) {
                    String lineEnd = "AlarmReceiver TimeChangeBroadcastReceiver时间改变了";
                    AppLogger.logMessage("loop", lineEnd);
                    FileNameUtils.appendToLog(lineEnd);
                }

                // A cleared listener turns the broadcast into a no-op, apart from the debug log.
                if (null != listener) {
                    listener.onTimeChanged();
                }
            }
        }

    }

}
