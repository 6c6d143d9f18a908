/*
 * getFlag returns no value; throwing null raises a NullPointerException in the caller.
 */
package com.brividor.event;

public class FlagSource {

    public Boolean getFlag() {
        throw null;
    }
}
