/*
 * Starts the Getui push SDK for the application. The push service class is registered first, then
 * the intent service that receives pushed messages, and both calls use the application instance as
 * their context.
 */
package com.brividor.push;

import com.igexin.sdk.PushManager;
import com.brividor.TrinkApplication;
import com.brividor.service.GeTuiIntentService;
import com.brividor.service.GeTuiPushServer;

public class PushInitializer {
    public static void initPush() {
        //Push-initialize
        TrinkApplication application = TrinkApplication.getInstance();
        PushManager.getInstance().initialize(application, GeTuiPushServer.class);
        PushManager.getInstance().registerPushIntentService(application, GeTuiIntentService.class);


    }

}
