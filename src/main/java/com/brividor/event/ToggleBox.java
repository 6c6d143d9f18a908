/*
 * Holds one boolean, false from the no-argument constructor, otherwise the value passed in.
 */
package com.brividor.event;

public class ToggleBox {
    private boolean on;

    public ToggleBox() {
        this.on = false;
    }

    public boolean getOn() {
        return on;
    }

    public ToggleBox(boolean flag) {
        this.on = flag;
    }
}
