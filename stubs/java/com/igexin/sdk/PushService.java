// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the SDK's push service, which the
// app subclasses and names to PushManager.initialize. The stand-in keeps its connection on
// PushManager's own thread, so the service itself does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
