/*
 * Carries one int level from the constructor, returned by getLevel.
 */
package com.brividor.event;

public class LevelBox {
    private int level;

    public LevelBox(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
