/*
 * An empty event with no fields, so its class alone is what subscribers match on.
 */
package com.brividor.event;

public class FinishActivityEvent {
    public FinishActivityEvent() {
    }
}
