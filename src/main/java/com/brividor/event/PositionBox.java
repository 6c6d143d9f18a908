/*
 * Carries one int position from the constructor, returned by getPosition.
 */
package com.brividor.event;

public class PositionBox {
    private int position;

    public PositionBox(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
