package com.brividor.model.request;

/**
 * A recent visitor (type 1) or recent chat partner (type 2), skipping the users already shown.
 */
public class GetRecentlyVisitorRequest {

    private String userIds;
    private int type;

    public GetRecentlyVisitorRequest(String userIds, int type) {
        this.userIds = userIds;
        this.type = type;
    }

    public String getUserIds() {
        return userIds;
    }

    public int getType() {
        return type;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public void setType(int type) {
        this.type = type;
    }
}
