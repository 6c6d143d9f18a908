/*
 * Holds a list of users together with page number, page size and total count; the user list is the
 * only field with a getter and setter.
 */
package com.brividor.model.response;

import com.brividor.model.bean.UserBaseBean;

import java.util.List;

public class VideoTabUserResponse {
    private int pageNum;
    private int pageSize;
    private int totalCount;
    private List<UserBaseBean> userViewList;

    public List<UserBaseBean> getUserViewList() {
        return userViewList;
    }

    public void setUserViewList(List<UserBaseBean> userViewList) {
        this.userViewList = userViewList;
    }

}
