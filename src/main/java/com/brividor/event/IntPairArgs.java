/*
 * A class whose only member is a constructor taking two int positions.
 */
package com.brividor.event;

public class IntPairArgs {
    public IntPairArgs(int groupPosition, int childPosition) {

    }
}
