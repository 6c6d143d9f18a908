/*
 * Carries one boolean flag fixed at construction and read through getFlag.
 */
package com.brividor.event;

public class FlagBox {
    private boolean flag;

    public FlagBox(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
