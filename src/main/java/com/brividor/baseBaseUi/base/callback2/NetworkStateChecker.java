/*
 * Answers connection questions from the active network that ConnectivityManager reports, and finds
 * a local IPv4 address by walking the network interfaces. Instance methods use the context kept
 * from construction, while static ones take a context on each call. When the context, the service
 * or the active network is missing, the checks return false and getNetType returns -1.
 */
package com.brividor.baseBaseUi.base.callback2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the device's connection state from ConnectivityManager.
 */
public class NetworkStateChecker {

    private final Context context;

    public NetworkStateChecker(Context context) {
        this.context = context;
    }

    /**
     * All the context-based checks share this lookup, and a null result stands for no usable
     * network.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = activeInfo(context);
        // isConnected requires the connection to be established, while isAvailable only says one
        // could be made, so this can be false where isAvailable is true.
        return info != null && info.isConnected();
    }

    public boolean isAvailable() {
        return isAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isAvailable(context);
    }

    /**
     * ConnectivityManager's type of the active network (TYPE_MOBILE 0, TYPE_WIFI 1, ...), or -1
     * without one.
     */
    public static int getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? -1 : info.getType();
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when there is none.
     */
    public static String getNetworkId() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes mean IPv4, so an IPv6 address with its 16 bytes is
                    // skipped, as is any loopback address such as 127.0.0.1.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing the interfaces is only logged, and the method falls
            // through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
