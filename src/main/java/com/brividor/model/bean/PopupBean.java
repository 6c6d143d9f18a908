/*
 * Holds three int settings for a greeting dialog and popup timing: whether to show the dialog, a
 * maximum greeting count and an interval. All default to 0 until set, and no range is enforced, so
 * negative values are stored as given.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class PopupBean implements Serializable {

    private static final long serialVersionUID = -4769468538711187210L;

    private int isShowSayHelloDialog;
    private int maxSayHelloCount;
    private int showPopupInterval;

    public int getIsShowSayHelloDialog() {
        return isShowSayHelloDialog;
    }

    public int getMaxSayHelloCount() {
        return maxSayHelloCount;
    }

    public int getShowPopupInterval() {
        return showPopupInterval;
    }

    public void setIsShowSayHelloDialog(int isShowSayHelloDialog) {
        this.isShowSayHelloDialog = isShowSayHelloDialog;
    }

    public void setMaxSayHelloCount(int maxSayHelloCount) {
        this.maxSayHelloCount = maxSayHelloCount;
    }

    public void setShowPopupInterval(int showPopupInterval) {
        this.showPopupInterval = showPopupInterval;
    }
}
