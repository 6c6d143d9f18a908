/*
 * Carries one int time from the constructor, returned by getTime.
 */
package com.brividor.event;

public class TimeBox {
    private int time = 0;

    public TimeBox(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
