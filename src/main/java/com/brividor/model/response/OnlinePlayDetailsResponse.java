/*
 * Holds one OnlinePlayUserBean detail item and two separate lists of OnlinePlayCommentBean, split
 * as the field comments describe. Setters store the given objects and getters return them, with no
 * copying or checks.
 */
package com.brividor.model.response;

import com.brividor.model.bean.OnlinePlayCommentBean;
import com.brividor.model.bean.OnlinePlayUserBean;

import java.util.List;

public class OnlinePlayDetailsResponse {

    /**
     * trendsView
     */
    private OnlinePlayUserBean trendsView;

    /**
     * This list is kept apart from trendsCommentList, so code that wants every comment must read
     * both lists. Either list is null if never set.
     */
    private List<OnlinePlayCommentBean> myTrendsCommentList;//本人在线看点评论

    private List<OnlinePlayCommentBean> trendsCommentList;//客户在线看点评论


    public OnlinePlayUserBean getTrendsView() {
        return this.trendsView;
    }

    public List<OnlinePlayCommentBean> getMyTrendsCommentList() {
        return this.myTrendsCommentList;
    }

    public List<OnlinePlayCommentBean> getTrendsCommentList() {
        return this.trendsCommentList;
    }


    public void setTrendsView(OnlinePlayUserBean trendsView) {
        this.trendsView = trendsView;
    }

    public void setMyTrendsCommentList(List<OnlinePlayCommentBean> myTrendsCommentList) {
        this.myTrendsCommentList = myTrendsCommentList;
    }

    public void setTrendsCommentList(List<OnlinePlayCommentBean> trendsCommentList) {
        this.trendsCommentList = trendsCommentList;
    }
}
