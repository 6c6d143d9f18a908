package com.brividor.analytics2.ums.agent.model;

import com.brividor.analytics2.UmsAgent;

import java.util.List;

public class ReportInfo {

    /**
     * The arguments are ignored. currentPage and previousPage must be non-null, or the constructor
     * throws.
     */
    public ReportInfo(String eid, String curPg, List<String> opts, int acc, String label, String type) {
        new String(UmsAgent.currentPage);
        new String(UmsAgent.previousPage);
    }
}
