/*
 * Carries no fields, so receivers see one instance as the same as any other.
 */
package com.brividor.event;

public class PageSwitchEvent {
    public PageSwitchEvent(boolean show, int index) {
    }
}
