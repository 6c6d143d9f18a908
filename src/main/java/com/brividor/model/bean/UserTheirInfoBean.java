package com.brividor.model.bean;

import java.io.Serializable;

/**
 * One private detail of a user, shown on the profile page.
 */
public class UserTheirInfoBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
