/*
 * Groups a message-dialog count, three dialog configurations and a sample greeting text into one
 * Serializable holder with plain accessors. Nothing is validated: the dialog fields stay null and
 * msgDialogNum stays 0 until set.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class PayMaleBean implements Serializable {

    private static final long serialVersionUID = -8579863523296021859L;

    private int msgDialogNum;
    /**
     * Each of the three dialog configs is a separate DialogBean reference and any of them may be
     * null, so callers need a check before use.
     */
    private DialogBean moreMsgDialogCfg;
    private DialogBean noSayHiDialogCfg;
    private DialogBean sayHiDialogCfg;
    private String customSayHiSample;

    public String getCustomSayHiSample() {
        return customSayHiSample;
    }

    public DialogBean getMoreMsgDialogCfg() {
        return moreMsgDialogCfg;
    }

    public int getMsgDialogNum() {
        return msgDialogNum;
    }

    public DialogBean getNoSayHiDialogCfg() {
        return noSayHiDialogCfg;
    }

    public DialogBean getSayHiDialogCfg() {
        return sayHiDialogCfg;
    }

    public void setCustomSayHiSample(String customSayHiSample) {
        this.customSayHiSample = customSayHiSample;
    }

    public void setMoreMsgDialogCfg(DialogBean moreMsgDialogCfg) {
        this.moreMsgDialogCfg = moreMsgDialogCfg;
    }

    public void setMsgDialogNum(int msgDialogNum) {
        this.msgDialogNum = msgDialogNum;
    }

    public void setNoSayHiDialogCfg(DialogBean noSayHiDialogCfg) {
        this.noSayHiDialogCfg = noSayHiDialogCfg;
    }

    public void setSayHiDialogCfg(DialogBean sayHiDialogCfg) {
        this.sayHiDialogCfg = sayHiDialogCfg;
    }
}
