/*
 * One report reason for a complaint form: a report type code, a display name and a selection flag.
 * All three are set through the only constructor.
 */
package com.brividor.model.response;

import java.io.Serializable;

/**
 * 举报
 */

public class ComplaintQuResponse implements Serializable{
    private int reportType;
    private String name;
    private int isSelects;

    /**
     * This is the only constructor, so every instance receives all three values up front. There is
     * no no-argument form, and the setters can change the values later.
     */
    public ComplaintQuResponse(int reportType, String name,int isSelects) {
        this.reportType = reportType;
        this.name = name;
        this.isSelects = isSelects;
    }

    public int getIsSelects() {
        return isSelects;
    }

    public String getName() {
        return name;
    }

    public int getReportType() {
        return reportType;
    }

    public void setIsSelects(int isSelects) {
        this.isSelects = isSelects;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
