/*
 * Carries a user's profile together with a praise count, the viewer's praise flag and a layer
 * flag, as plain fields that can be written with Java serialization.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class OnlinePrivateBean implements Serializable{

    /**
     * Serial versions are compared only within one class, so sharing this value with
     * NearbyUserBean has no effect on either.
     */
    private static final long serialVersionUID = -2288963821891498174L;
    private int isPraise;
    private int praiseCount;
    /**
     * No values for this flag are defined here; it is stored and returned as given, and is 0 if
     * never set.
     */
    private int layerFlag;
    private UserBaseBean userView;// 用户信息





    public int getIsPraise() {
        return isPraise;
    }

    public int getLayerFlag() {
        return layerFlag;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public UserBaseBean getUserView() {
        return userView;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setLayerFlag(int layerFlag) {
        this.layerFlag = layerFlag;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setUserView(UserBaseBean userView) {
        this.userView = userView;
    }
}
