/*
 * Holds a push setting: a start time, an end time and an isOpen flag, all stored as ints rather
 * than as times or a boolean.
 */
package com.brividor.model.request;

public class PushSetRequest {
    private int startTime;
    private int endTime;
    private int isOpen;

    /**
     * Nothing links startTime to endTime, so a start that is later than the end is stored as it
     * is.
     */
    public PushSetRequest(int startTime, int endTime, int isOpen) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.isOpen = isOpen;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
