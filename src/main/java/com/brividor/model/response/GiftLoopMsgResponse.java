/*
 * Pairs a UserBean with a long intervalTime value through plain getters and setters; intervalTime
 * is 0 and user null until set.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBean;

public class GiftLoopMsgResponse {

    private long     intervalTime;
    private UserBean user;

    public long getIntervalTime() {
        return intervalTime;
    }

    public UserBean getUser() {
        return user;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

}
