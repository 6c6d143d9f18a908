/*
 * Holds a list of ServiceConfigBean entries, an int isVip value, a usableCount, a message and an
 * int success value, each stored and returned unchanged.
 */
package com.brividor.model.response;

import com.brividor.model.bean.ServiceConfigBean;

import java.util.List;

public class ServiceConfigResponse {

    /**
     * msg
     */
    private String msg;
    /**
     * isSucceed
     */
    private int isSucceed;


    /**
     * The given list is kept by reference and returned as is, so edits made through either side
     * are shared. It is null if never set.
     */
    private List<ServiceConfigBean> configViews;

    /**
     * isVip
     */
    private int isVip;

    /**
     * Stored without a range check, so a negative value passes through unchanged. An unset value
     * reads as 0.
     */
    private int usableCount; //信纸数量  如果是0不显示供精彩内容使用

    public String getMsg() {
        return this.msg;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public List<ServiceConfigBean> getConfigViews() {
        return configViews;
    }

    public int getIsVip() {
        return this.isVip;
    }

    public int getUsableCount() {
        return usableCount;
    }

    public void setUsableCount(int usableCount) {
        this.usableCount = usableCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setConfigViews(List<ServiceConfigBean> configViews) {
        this.configViews = configViews;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
