/*
 * Wraps a list of UserBaseBean; getUsers returns the stored reference itself, so changes made to
 * the list through either the caller's reference or getUsers show through both.
 */
package com.brividor.event;

import com.brividor.model.bean.UserBaseBean;

import java.util.List;

public class UserListHolder {
    private List<UserBaseBean> users;

    public UserListHolder(List<UserBaseBean> users) {
        this.users = users;
    }

    public List<UserBaseBean> getUsers() {
        return users;
    }

}
