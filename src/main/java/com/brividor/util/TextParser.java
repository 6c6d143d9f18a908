package com.brividor.util;

/**
 * Turns message text into the form that is sent and shown. Text is kept as written; a null text
 * becomes "".
 */
public class TextParser {
    private static TextParser instance;

    public static synchronized TextParser getInstance() {
        if (instance == null) {
            instance = new TextParser();
        }
        return instance;
    }

    public String parse(String text) {
        return text == null ? "" : text;
    }
}
