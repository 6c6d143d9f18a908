/*
 * Exposes one public int, value, which callers may read or overwrite directly.
 */
package com.brividor.event;

// 整型
public class IntHolder {
    public int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }
}
