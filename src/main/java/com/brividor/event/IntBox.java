/*
 * Carries one int value set at construction, read through getValue.
 */
package com.brividor.event;

public class IntBox {
    private int value;

    public IntBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
