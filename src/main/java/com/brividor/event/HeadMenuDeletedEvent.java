/*
 * An event object with no fields; receivers can read nothing from an instance except its class.
 */
package com.brividor.event;

public class HeadMenuDeletedEvent {
    public HeadMenuDeletedEvent(int type) {
    }
}
