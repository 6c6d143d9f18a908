/*
 * Nothing here assigns flag, so getFlag returns its default, false.
 */
package com.brividor.event;

public class FlagOnly {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
