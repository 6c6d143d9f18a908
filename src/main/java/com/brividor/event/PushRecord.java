/*
 * Ties a PushBean to an int position, both set by the constructor and read through getPush and
 * getPosition; neither has a setter.
 */
package com.brividor.event;

import com.brividor.model.bean.PushBean;

public class PushRecord {
    private PushBean push;
    private int position;

    public PushRecord(PushBean push, int position) {
        this.push = push;
        this.position = position;
    }

    public PushBean getPush() {
        return push;
    }

    public int getPosition() {
        return position;
    }
}
