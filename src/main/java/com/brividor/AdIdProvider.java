package com.brividor;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * Google advertising id (gaid) of this device. It must not be read on the main thread.
 */
public class AdIdProvider {
    public static String getAdId(Context context) throws IOException {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
