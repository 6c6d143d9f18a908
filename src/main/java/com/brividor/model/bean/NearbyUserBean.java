/*
 * Describes one user in the nearby-people list: their profile, distance, labels, photo count, and
 * whether the current user has followed or greeted them. It can be written with Java
 * serialization, and type starts at 1 unless a setter changes it.
 */
package com.brividor.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附近的人
 */
public class NearbyUserBean implements Serializable {
    private static final long serialVersionUID = -2288963821891498174L;
    // 用户标签
    private ArrayList<String> listLabel;
    private String distance; //距离
    //是否打过招呼
    private int isSayHello;
    /**
     * Typed as UserBean, whereas the other beans here use UserBaseBean for the profile, so values
     * cannot be passed between them without conversion.
     */
    private UserBean userBase;
    //是否关注
    private int isFollow;
    //数据类型，默认为1
    private int type = 1;
    //图片数量
    private int imgCount;

    public String getDistance() {
        return distance;
    }

    public int getImgCount() {
        return imgCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsSayHello() {
        return isSayHello;
    }

    /**
     * Returns the stored list itself, which is null if setListLabel was never called; changes made
     * to the returned list alter this bean's labels.
     */
    public ArrayList<String> getListLabel() {
        return listLabel;
    }

    /**
     * Returns 1 for any instance whose setType has not been called.
     */
    public int getType() {
        return type;
    }

    public UserBean getUserBase() {
        return userBase;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsSayHello(int isSayHello) {
        this.isSayHello = isSayHello;
    }

    public void setListLabel(ArrayList<String> listLabel) {
        this.listLabel = listLabel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserBase(UserBean userBase) {
        this.userBase = userBase;
    }
}
