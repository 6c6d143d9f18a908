/*
 * Wraps matcher criteria with page number and page size for a user search. Before storing the
 * criteria, the constructor clears the city and area ids of the area they contain.
 */
package com.brividor.model.request;

import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.MatcherInfoBean;

public class SearchUserRequest {
    private MatcherInfoBean matcherInfo;
    private int pageNum;
    private int pageSize;

    public SearchUserRequest(MatcherInfoBean matcherInfo, int pageNum, int pageSize) {
        super();

        // matcherInfo is dereferenced at once, so a null argument throws NullPointerException.
        // When an area is present, its city and area ids are set to 0 on the AreaBean that getArea
        // returned.
        AreaBean area = matcherInfo.getArea();
        if (area != null) {
            area.setCityId(0);
            area.setAreaId(0);
        }
        this.matcherInfo = matcherInfo;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public MatcherInfoBean getMatcherInfo() {
        return matcherInfo;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setMatcherInfo(MatcherInfoBean matcherInfo) {
        this.matcherInfo = matcherInfo;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
