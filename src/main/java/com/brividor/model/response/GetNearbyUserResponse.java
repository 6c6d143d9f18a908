package com.brividor.model.response;

import com.brividor.model.bean.NearbyUserBean;

import java.util.ArrayList;

/**
 * Nearby user list plus a map URL. getListUser returns the held list or null, and mapUrl is
 * returned exactly as set.
 */
public class GetNearbyUserResponse {

    private ArrayList<NearbyUserBean> listUser;
    private String                    mapUrl;

    /**
     * @return the listUser
     */
    public ArrayList<NearbyUserBean> getListUser() {
        return listUser;
    }

    /**
     * @return the mapUrl
     */
    public String getMapUrl() {
        return mapUrl;
    }

    /**
     * @param listUser
     *            the listUser to set
     */
    public void setListUser(ArrayList<NearbyUserBean> listUser) {
        this.listUser = listUser;
    }

    /**
     * @param mapUrl
     *            the mapUrl to set
     */
    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

}
