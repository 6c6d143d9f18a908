/*
 * Gift catalogue reply: a diamond count and the list of GiftBean items. Both are stored as given
 * in a Serializable holder with no logic beyond getters and setters.
 */
package com.brividor.model.response;

import com.brividor.model.bean.GiftBean;

import java.io.Serializable;
import java.util.List;

public class GetGiftsResponse implements Serializable {
    private int diamondCount;
    private List<GiftBean> list;

    public int getDiamondCount() {
        return diamondCount;
    }

    public List<GiftBean> getList() {
        return list;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    public void setList(List<GiftBean> list) {
        this.list = list;
    }
}
