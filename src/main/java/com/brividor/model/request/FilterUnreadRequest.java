package com.brividor.model.request;

/**
 * Filters my unread messages of the given type.
 */
public class FilterUnreadRequest {

    private int type;

    public FilterUnreadRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
