/*
 * Bundles a nullable Boolean flag, an enabled switch and a text that only setText changes. The
 * one-argument constructor boxes its flag and leaves enabled false, and text stays null until
 * setText runs.
 */
package com.brividor.event;

public class ToggleState {
    private Boolean flag;
    private boolean enabled = false;
    private String text;

    public ToggleState(Boolean flag, boolean enabled) {
        this.flag = flag;
        this.enabled = enabled;
    }

    public ToggleState(boolean flag) {
        this.flag = flag;
    }


    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Boolean getFlag() {
        return flag;
    }
}
