/*
 * Carries one String from the constructor, returned unchanged by getText.
 */
package com.brividor.event;

public class TextBox {
    private String text;

    public TextBox(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
