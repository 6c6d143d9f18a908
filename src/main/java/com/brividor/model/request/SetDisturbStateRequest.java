/*
 * Holds an int setting type and an int isOpen flag for a do-not-disturb change, both set by the
 * constructor.
 */
package com.brividor.model.request;

public class SetDisturbStateRequest {
    private int type;
    private int isOpen;

    public int getIsOpen() {
        return isOpen;
    }

    public int getType() {
        return type;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SetDisturbStateRequest(int type, int isOpen) {
        super();
        this.type = type;
        this.isOpen = isOpen;
    }

}
