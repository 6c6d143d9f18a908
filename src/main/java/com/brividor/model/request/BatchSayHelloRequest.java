/*
 * Carries a say-hello batch: an int type, a list of user id strings and, optionally, a list of
 * distance strings.
 */
package com.brividor.model.request;

import java.util.ArrayList;

public class BatchSayHelloRequest {
    private int type;
    private ArrayList<String> listUid;
    private ArrayList<String> listDistance;



    public BatchSayHelloRequest(int type, ArrayList<String> listUid, ArrayList<String> listDistance) {
        this.type = type;
        // The caller's lists are held directly, not copied, so later changes to them show up here.
        this.listUid = listUid;
        this.listDistance = listDistance;

    }

    /**
     * Leaves listDistance null, so getListDistance returns null for objects built this way.
     */
    public BatchSayHelloRequest(int type, ArrayList<String> listUid) {
        this.type = type;
        this.listUid = listUid;
    }

    public ArrayList<String> getListDistance() {
        return listDistance;
    }

    public ArrayList<String> getListUid() {
        return listUid;
    }

    public int getType() {
        return type;
    }

    public void setListDistance(ArrayList<String> listDistance) {
        this.listDistance = listDistance;
    }

    public void setListUid(ArrayList<String> listUid) {
        this.listUid = listUid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
