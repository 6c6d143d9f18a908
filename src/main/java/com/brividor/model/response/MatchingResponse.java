/*
 * Holds the result of a matching call: a message, an int success value and the matched user. Each
 * setter stores its argument and each getter returns it unchanged, with no checks.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBaseBean;

public class MatchingResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * matchUser
     */
    private UserBaseBean matchUser;
    /**
     * isSucceed
     */
    private int isSucceed;

    public String getMsg() {
        return this.msg;
    }

    /**
     * Returns null until setMatchUser is called, including when a response carries no match, so
     * callers must check before use.
     */
    public UserBaseBean getMatchUser() {
        return this.matchUser;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMatchUser(UserBaseBean matchUser) {
        this.matchUser = matchUser;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
