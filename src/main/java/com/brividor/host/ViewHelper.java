package com.brividor.host;

import android.view.View;

/**
 * Makes a host the click listener of its views. A host that does not handle clicks itself gets
 * the default onClick, which does nothing.
 */
public class ViewHelper {

    public static void setOnClickListeners(ViewHost host, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(host);
            }
        }
    }

    public static void onClick(ViewHost host, View view) {
    }
}
