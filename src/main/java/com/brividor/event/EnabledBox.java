/*
 * Carries one boolean set by the constructor and returned by getEnabled.
 */
package com.brividor.event;

public class EnabledBox {
    private boolean enabled;

    public EnabledBox(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
