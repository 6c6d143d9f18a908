/*
 * Wraps one int code set at construction and read through getCode.
 */
package com.brividor.event;

public class CodeBox {
    private int code;

    public CodeBox(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
