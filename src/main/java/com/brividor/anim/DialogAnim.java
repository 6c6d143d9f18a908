package com.brividor.anim;

import com.brividor.R;

/**
 * Window animations of the menu dialogs: DEFAULT for a menu at the bottom edge, CENTER for one in
 * the middle of the screen.
 */
public final class DialogAnim {
    public static final int DEFAULT = R.style.DialogBottomAnimStyle;
    public static final int CENTER = R.style.DialogFadeAnimStyle;

    private DialogAnim() {
    }
}
