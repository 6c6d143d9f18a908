/*
 * An event with no fields, so every instance looks the same to a receiver.
 */
package com.brividor.event;

public class IntArgEvent {
    public IntArgEvent(int type) {
    }
}
