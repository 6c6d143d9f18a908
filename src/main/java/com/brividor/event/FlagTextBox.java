/*
 * Pairs a boolean flag with a text string; the no-argument constructor leaves them false and null,
 * and neither has a setter.
 */
package com.brividor.event;

public class FlagTextBox {
    private boolean flag;
    private String text;

    public String getText() {
        return text;
    }

    public boolean getFlag() {
        return flag;
    }

    public FlagTextBox() {
    }

    public FlagTextBox(boolean flag, String text, int begin) {
        this.flag = flag;
        this.text = text;
    }
}
