/*
 * Callbacks reporting the start and end of an avatar animation.
 */
package com.brividor.widget.discuss;

public interface AvatarAnimationListener {
    void onAnimationStart();
    void onAnimationEnd();
}
