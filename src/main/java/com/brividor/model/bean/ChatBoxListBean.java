/*
 * Plain data holder for one entry in a chat list: times, counters, status codes and the other
 * user's profile, all reached through getters and setters. Unlike the other beans here, it does
 * not implement Serializable, so it cannot be put into an Intent extra as a Serializable. No
 * setter checks the ranges described on the fields.
 */
package com.brividor.model.bean;

/**
 * 聊天列表
 */
public class ChatBoxListBean {

    /*** 最近通话时间 */
    private String addTime;

    /*** 聊天室与当前用的所属频道,-1表示所有用户都可以与当前用户聊 */
    private int channelId;

    /*** 当前聊天还能聊多少次 */
    private int chatRemainTimes;

    /** 是否在线 */
    private int online;

    /*** 0-未读，1-已读 */
    private int readStatus;

    /*** 是红包预览 0-不是，1-是(女) */
    private int showRedEnvelop;

    /*** 是否显示视频按钮 0-不显示；1-显示 */
    private int showVideoBtn;

    /*** 本地保存，0-第一次初始化，1-已接受 2-已拒绝(用作未读角标)，3-收到但未处理 */
    private int status;

    /*** 消息未读总数 */
    private int unReadCount;

    /**
     * The other participant's profile; it is only reached through getUserBaseBean and
     * setUserBaseBean.
     */
    private UserBaseBean woman;

    public String getAddTime() {
        return addTime;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChatRemainTimes() {
        return chatRemainTimes;
    }

    public int getOnline() {
        return online;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getShowRedEnvelop() {
        return showRedEnvelop;
    }

    public int getShowVideoBtn() {
        return showVideoBtn;
    }

    /**
     * Returns one of the local codes 0–3 described on the field; nothing in this class keeps it in
     * that range.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Stored as given; nothing here keeps it in step with readStatus.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public UserBaseBean getUserBaseBean() {
        return woman;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChatRemainTimes(int chatRemainTimes) {
        this.chatRemainTimes = chatRemainTimes;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setShowRedEnvelop(int showRedEnvelop) {
        this.showRedEnvelop = showRedEnvelop;
    }

    public void setShowVideoBtn(int showVideoBtn) {
        this.showVideoBtn = showVideoBtn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserBaseBean(UserBaseBean user) {
        this.woman = user;
    }

}
