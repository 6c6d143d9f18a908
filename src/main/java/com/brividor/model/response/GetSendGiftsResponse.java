/*
 * Holds the sent-gift reply: a success flag, a message, a count and the list of gifts. All of them
 * are filled through setters and are 0 or null until set.
 */
package com.brividor.model.response;

import com.brividor.model.bean.MyGiftBean;

import java.util.List;

/**
 * The gifts I have sent and their total count.
 */
public class GetSendGiftsResponse {

    private int isSucceed;
    private String msg;
    /**
     * A separate field from list, so it need not match list.size().
     */
    private int count;
    private List<MyGiftBean> list;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself; null until setList is called.
     */
    public List<MyGiftBean> getList() {
        return list;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<MyGiftBean> list) {
        this.list = list;
    }
}
