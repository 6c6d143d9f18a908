/*
 * A class whose only member is a constructor taking a string and boolean.
 */
package com.brividor.event;

public class TextFlagArgs {

    public TextFlagArgs(String text, boolean flag) {

    }
}
