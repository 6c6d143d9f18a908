package com.brividor.style;

import com.brividor.R;

/**
 * Window themes for the builder dialogs.
 */
public final class DialogStyles {
    /** The VIP pay wall: no title, a see-through window and the page dimmed behind it. */
    public static final int INTERCEPT_VIP = R.style.InterceptVipDialogTheme;

    private DialogStyles() {
    }
}
