/*
 * Bundles what a user-relationship check returns to drive the chat screen. This covers follow and
 * map flags, the typing indicator, the reply mode, which buttons show, paywall text and pay URL,
 * dialog text, and a shuffled gift list. Every member is a plain field with a getter and setter
 * and no logic. Most ints default to 0. writeCardCount and dialogShow start at -1, so readers can
 * tell those two were never set.
 */
package com.brividor.model.response;

import java.util.List;

/**
 * 检测用户关系
 */
public class CheckUserRelationshipResponse {
    private String btnText;          //只在当 userInfoBtnType 为 2 时有效
    private String content;          //付费墙运营配置的文案
    private String dialogMsg;
    /**
     * This list is held and returned as the same object and is null until set. Nothing in this
     * class shuffles it.
     */
    private List<String> giftShuffList;    //礼物配置的打乱的列表
    private int isFollow;
    private int isLookMap;
    /**
     * The int default of 0 means "do not show", not the -1 "not set" value. So an instance where
     * setIsShowQa is never called reads as hide.
     */
    private int isShowQa;          //-1 不设置  0 不显示 1 显示
    private int isTyping;          //1->显示正在输入  0 不显示
    private String payUrl;
    private int replyType;       //回复模式
    private int showGiftBtn;     //是否显示礼物按钮
    private int showVoiceBtn;    //付费墙打开的时候，是否显示语音按钮
    /**
     * The explicit 0 equals the int default, so the normal display holds unless a setter says
     * otherwise.
     */
    private int userInfoBtnType = 0;      //0-正常显示  1-隐藏 2->显示立即表达 按钮
    /**
     * Starts at -1 rather than 0, so a reader can tell an unset count from a real count of zero.
     */
    private int writeCardCount = -1;
    /**
     * Also -1 until set, which keeps "not provided" apart from 0.
     */
    private int dialogShow = -1;

    public String getBtnText() {
        return btnText;
    }

    public String getContent() {
        return content;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    public int getDialogShow() {
        return dialogShow;
    }

    public List<String> getGiftShuffList() {
        return giftShuffList;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsLookMap() {
        return isLookMap;
    }

    public int getIsShowQa() {
        return isShowQa;
    }

    public int getIsTyping() {
        return isTyping;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public int getReplyType() {
        return replyType;
    }

    public int getShowGiftBtn() {
        return showGiftBtn;
    }

    public int getShowVoiceBtn() {
        return showVoiceBtn;
    }

    public int getUserInfoBtnType() {
        return userInfoBtnType;
    }

    public int getWriteCardCount() {
        return writeCardCount;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }

    public void setDialogShow(int dialogShow) {
        this.dialogShow = dialogShow;
    }

    public void setGiftShuffList(List<String> giftShuffList) {
        this.giftShuffList = giftShuffList;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsLookMap(int isLookMap) {
        this.isLookMap = isLookMap;
    }

    public void setIsShowQa(int isShowQa) {
        this.isShowQa = isShowQa;
    }

    public void setIsTyping(int isTyping) {
        this.isTyping = isTyping;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setShowGiftBtn(int showGiftBtn) {
        this.showGiftBtn = showGiftBtn;
    }

    public void setShowVoiceBtn(int showVoiceBtn) {
        this.showVoiceBtn = showVoiceBtn;
    }

    public void setUserInfoBtnType(int userInfoBtnType) {
        this.userInfoBtnType = userInfoBtnType;
    }

    public void setWriteCardCount(int writeCardCount) {
        this.writeCardCount = writeCardCount;
    }
}
