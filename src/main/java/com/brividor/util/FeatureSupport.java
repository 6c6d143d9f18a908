/*
 * Reports the feature as supported; isSupported returns true on every call.
 */
package com.brividor.util;

public class FeatureSupport {
    public static boolean isSupported() {
        return true;
    }
}
