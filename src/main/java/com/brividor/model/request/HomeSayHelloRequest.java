/*
 * Holds a list of user ids and one content string. The list is the caller's own reference, so
 * changes made to it after construction stay visible here.
 */
package com.brividor.model.request;

import java.util.List;

public class HomeSayHelloRequest {
    private List<String> listUid;
    private String content;

    public HomeSayHelloRequest(List<String> listUid, String content) {
        this.listUid = listUid;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public List<String> getListUid() {
        return listUid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListUid(List<String> listUid) {
        this.listUid = listUid;
    }
}
