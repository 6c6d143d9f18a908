package com.brividor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's networks carry a type name, as a device's do ("WIFI", "MOBILE"); Robolectric's
 * default networks have none. Installed for every test in robolectric.properties.
 */
@Implements(NetworkInfo.class)
public class DeviceNetworkInfo extends ShadowNetworkInfo {

    @RealObject
    private NetworkInfo networkInfo;

    @Implementation
    protected String getTypeName() {
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
