/*
 * Holds a type code, whose values are listed on its field, and an ArrayList of UserBaseBean.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBaseBean;

import java.util.ArrayList;

public class SayHiPopupDataResponse {
    private int type;//  0  打招呼 1  去完善  2  打招呼加上真人验证
    /**
     * Typed as ArrayList rather than List, so setListUser accepts only that class or its
     * subclasses.
     */
    private ArrayList<UserBaseBean> listUser;


    public int getType() {
        return type;
    }

    public ArrayList<UserBaseBean> getListUser() {
        return listUser;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setListUser(ArrayList<UserBaseBean> listUser) {
        this.listUser = listUser;
    }

}
