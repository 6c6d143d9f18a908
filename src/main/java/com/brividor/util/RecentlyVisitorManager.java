package com.brividor.util;

import java.util.HashMap;

/**
 * The user ids already shown as recent visitors or chat partners, kept per status code and sent
 * back so the server skips them.
 */
public class RecentlyVisitorManager {
    public HashMap<Integer, String> visitorMap = new HashMap<>();

    /**
     * Tab changed: the next requests start from an empty list.
     */
    public void reset() {
        visitorMap.clear();
    }

    /**
     * The server had nobody left to show: start over.
     */
    public void refresh() {
        visitorMap.clear();
    }

    public void release() {
        visitorMap.clear();
    }
}
