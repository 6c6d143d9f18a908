/*
 * Read-only holder for one notice. Its fields have no setters, so they are filled by
 * deserialization, and time stays a string as received.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * One notice of the notification list.
 */
public class NoticeBean implements Serializable {
    private long id;
    private String content;
    private String time;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
