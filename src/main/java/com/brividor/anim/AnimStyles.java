package com.brividor.anim;

import com.brividor.R;

/**
 * Window animation styles for the builder dialogs.
 */
public final class AnimStyles {
    /** Centre dialog: fades in and out. */
    public static final int DIALOG = R.style.DialogFadeAnimStyle;

    private AnimStyles() {
    }
}
