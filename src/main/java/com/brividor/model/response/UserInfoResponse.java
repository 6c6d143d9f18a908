/*
 * Holds a UserBean and two int indicators, albumFlag and showVideoBtn, whose values are listed on
 * their fields.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBean;

public class UserInfoResponse {


    /**
     * user
     */
    private UserBean user;

    /**
     * 照片相册标志    0   空白有+图标   1 有
     */
    private int albumFlag;

    /**
     * 0  不显示   1 显示
     */
    private int showVideoBtn;


    /**
     * Reads 0 when never set, which is the not-shown case in the field comment. Other values are
     * stored without checks.
     */
    public int getShowVideoBtn() {
        return showVideoBtn;
    }

    public UserBean getUser() {
        return this.user;
    }

    public int getAlbumFlag() {
        return albumFlag;
    }


    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setAlbumFlag(int albumFlag) {
        this.albumFlag = albumFlag;
    }

    public void setShowVideoBtn(int showVideoBtn) {
        this.showVideoBtn = showVideoBtn;
    }
}
