/*
 * Carries one int count, set by the constructor and read back by getCount.
 */
package com.brividor.event;

public class CountBox {
    private int count;

    public CountBox(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
