/*
 * Holds a list of MyGiftBean entries with a count, an amount and two withdraw values, each behind
 * a plain getter and setter with no checks.
 */
package com.brividor.model.response;

import com.brividor.model.bean.MyGiftBean;

import java.util.List;

public class GetReceiveGiftsResponse {

    /**
     * count is stored separately from list; nothing keeps it equal to list.size(), so the two can
     * disagree.
     */
    private int                count;
    private int                diamondAmount;
    private List<MyGiftBean>   list;
    private int                withDraw;
    private int                withDrawCost;

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    public int getDiamondAmount() {
        return diamondAmount;
    }

    /**
     * @return the list
     */
    public List<MyGiftBean> getList() {
        // Returns the stored list reference, or null if setList was never called.
        return list;
    }

    public int getWithDraw() {
        return withDraw;
    }

    public int getWithDrawCost() {
        return withDrawCost;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setDiamondAmount(int diamondAmount) {
        this.diamondAmount = diamondAmount;
    }

    /**
     * @param list
     *            the list to set
     */
    public void setList(List<MyGiftBean> list) {
        this.list = list;
    }

    public void setWithDraw(int withDraw) {
        this.withDraw = withDraw;
    }

    public void setWithDrawCost(int withDrawCost) {
        this.withDrawCost = withDrawCost;
    }

}
