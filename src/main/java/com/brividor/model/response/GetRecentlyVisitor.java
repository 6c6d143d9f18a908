package com.brividor.model.response;

import com.brividor.model.bean.UserBaseBean;

/**
 * A result flag plus one user. isSucceed is an int, not a boolean, and is 0 when never set.
 * userBase may be null.
 */
public class GetRecentlyVisitor {

    private int          isSucceed;
    private UserBaseBean userBase;

    /**
     * @return the isSucceed
     */
    public int getIsSucceed() {
        return isSucceed;
    }

    /**
     * @return the userBase
     */
    public UserBaseBean getUserBase() {
        return userBase;
    }

    /**
     * @param isSucceed
     *            the isSucceed to set
     */
    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    /**
     * @param userBase
     *            the userBase to set
     */
    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }

}
