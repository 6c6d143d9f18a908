/*
 * Gathers a user record, an advert record and several int counters and indicators into one holder.
 * Each field is written by its setter and read back unchanged by its getter. Nothing here checks
 * or computes the values, so any range rules for the counts and indicators come from whoever fills
 * them.
 */
package com.brividor.model.response;

import com.brividor.model.bean.AdvertBean;
import com.brividor.model.bean.UserBean;

public class MyInfoResponse {

    /**
     * user
     */
    private UserBean user;
    /**
     * advert
     */
    private AdvertBean advert;

    /**
     * Counts start at 0 when never set, which reads the same as a real count of zero.
     */
    private int vistMeNum;//谁看了我
    private int likeMeNum;//喜欢我的

    /**
     * Any value other than 0 or 1 is stored as given, because nothing here limits it to the two
     * values named in the comment.
     */
    private int uploadIconFlag;//是否上传头像  0 没有   1  有

    private int receiveGiftNum;

    private int unreadNoticeCount;//是否有未读系统通知

    /**
     * These int fields are stored independently and are not checked for 0 or 1, so an unset one
     * reads as 0.
     */
    private int fbLinked;//是否有绑定fb
    private int ggLinked;//是否有绑定Google
    public AdvertBean getAdvert() {
        return this.advert;
    }

    public int getLikeMeNum() {
        return likeMeNum;
    }

    public int getVistMeNum() {
        return vistMeNum;
    }

    public int getUploadIconFlag() {
        return uploadIconFlag;
    }

    public int getReceiveGiftNum() {
        return receiveGiftNum;
    }

    public int getUnreadNoticeCount() {
        return unreadNoticeCount;
    }

    public int getFbLinked() {
        return fbLinked;
    }

    public int getGgLinked() {
        return ggLinked;
    }

    public UserBean getUser() {
        return this.user;
    }

    public void setAdvert(AdvertBean advert) {
        this.advert = advert;
    }

    public void setLikeMeNum(int likeMeNum) {
        this.likeMeNum = likeMeNum;
    }

    public void setVistMeNum(int vistMeNum) {
        this.vistMeNum = vistMeNum;
    }

    public void setUploadIconFlag(int uploadIconFlag) {
        this.uploadIconFlag = uploadIconFlag;
    }

    public void setReceiveGiftNum(int receiveGiftNum) {
        this.receiveGiftNum = receiveGiftNum;
    }

    public void setUnreadNoticeCount(int unreadNoticeCount) {
        this.unreadNoticeCount = unreadNoticeCount;
    }

    public void setFbLinked(int fbLinked) {
        this.fbLinked = fbLinked;
    }

    public void setGgLinked(int ggLinked) {
        this.ggLinked = ggLinked;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
