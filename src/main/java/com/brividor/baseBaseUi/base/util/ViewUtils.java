/*
 * Helpers that ignore a null view and otherwise set it to GONE, which removes it from layout, or
 * to VISIBLE.
 */
package com.brividor.baseBaseUi.base.util;

import android.view.View;

public class ViewUtils {
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
