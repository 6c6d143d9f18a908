package com.brividor.analytics2.ums.agent.model;

import com.brividor.analytics2.UmsAgent;

import java.util.List;

public class ReportInfo {

    private final String eid;
    private final String curPg;
    private final List<String> opts;
    private final int acc;
    private final String label;
    private final String type;
    private final String page;
    private final String prePage;

    /**
     * Keeps one record as LogBuffer writes it, with the page shown at that moment. currentPage and
     * previousPage must be non-null, or the constructor throws.
     */
    public ReportInfo(String eid, String curPg, List<String> opts, int acc, String label, String type) {
        this.eid = eid;
        this.curPg = curPg;
        this.opts = opts;
        this.acc = acc;
        this.label = label;
        this.type = type;
        page = new String(UmsAgent.currentPage);
        prePage = new String(UmsAgent.previousPage);
    }
}
