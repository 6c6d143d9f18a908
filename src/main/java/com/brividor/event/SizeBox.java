/*
 * Carries one int size from the constructor, returned by getSize.
 */
package com.brividor.event;

public class SizeBox {
    private int size;

    public SizeBox(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
