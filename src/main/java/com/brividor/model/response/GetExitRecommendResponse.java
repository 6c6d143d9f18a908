/*
 * Holds the users recommended on exit as an ArrayList of SearchBean. The list is stored and
 * returned as the same object, with no other logic.
 */
package com.brividor.model.response;

import com.brividor.model.bean.SearchBean;

import java.util.ArrayList;

/**
 * 获取退出推荐
 */

public class GetExitRecommendResponse {
    private ArrayList<SearchBean> listUser;


    public ArrayList<SearchBean> getListUser() {
        return listUser;
    }

    public void setListUser(ArrayList<SearchBean> listUser) {
        this.listUser = listUser;
    }
}
