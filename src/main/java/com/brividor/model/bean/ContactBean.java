/*
 * Serializable holder that ties a UserBaseBean to per-contact status values. It keeps a time as a
 * string and two int flags. The class only stores what it is given and returns it, with no parsing
 * or checks.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class ContactBean implements Serializable {
    private static final long serialVersionUID = 2063572682799242133L;
    private UserBaseBean userBase;
    private String time; // 回复时间
    /**
     * Stored exactly as set; nothing here limits it to particular codes, and it starts at 0.
     */
    private int isRead; // 是否阅读
    private int isConformMatcher; // 是否符合中意对象，0-否，1-是，-1-不存在

    public int getIsConformMatcher() {
        return isConformMatcher;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getTime() {
        return time;
    }

    public UserBaseBean getUserBase() {
        return userBase;
    }

    public void setIsConformMatcher(int isConformMatcher) {
        this.isConformMatcher = isConformMatcher;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }

}
