/*
 * Owns one lazily created IabHelper for Google Play in-app billing. getIabHelper builds it from
 * the stored context and starts its asynchronous setup, whose listener only logs the outcome.
 * disposeHelper releases it and clears the field, so the next getIabHelper builds and sets up a
 * new one.
 */
package com.brividor.util;

import android.content.Context;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.third.googleplay.IabHelper;
import com.brividor.third.googleplay.IabResult;

public class IabManager {
    private static volatile IabManager instance;
    private IabHelper iabHelper;
    private Context context;

    public static IabManager getInstance() {
        if (instance == null) {
            synchronized (IabManager.class) {
                if (instance == null) {
                    instance = new IabManager();
                }
            }
        }
        return instance;
    }

    public IabHelper getIabHelper() {
        if (iabHelper == null) {
            // Uses the context field as it is at this moment, so setContext must come first; later
            // setContext calls do not reach an existing helper.
            iabHelper = new IabHelper(context,
                    "YOUR_GOOGLE_PLAY_LICENSE_KEY");

            iabHelper.enableDebugLogging(AppLogger.debugEnabled);
            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    AppLogger.infoWithTag("Test", "初始化完成.");
                    if (!result.isSuccess()) {
                        AppLogger.infoWithTag("Test", "GooglePlay初始化失败 " + result);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (iabHelper == null)
                        return;

                    AppLogger.infoWithTag("Test", "Google支付初始化成功.");
                }
            });
        }
        return iabHelper;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void disposeHelper() {
        if(iabHelper!=null){
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if dispose threw, which also makes a still-pending setup listener
            // return early.
            iabHelper = null;
        }
    }
}
