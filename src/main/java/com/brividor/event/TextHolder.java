/*
 * Exposes one public String, text, set by the constructor and freely reassignable.
 */
package com.brividor.event;

// 文本
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
