/*
 * Carries one boolean visible from the constructor, returned by getVisible.
 */
package com.brividor.event;

public class VisibleBox {
    private boolean visible;

    public VisibleBox(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
