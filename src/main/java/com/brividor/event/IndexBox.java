/*
 * Carries one int index given to the constructor and returned by getIndex.
 */
package com.brividor.event;

public class IndexBox {
    private int index;

    public IndexBox(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
