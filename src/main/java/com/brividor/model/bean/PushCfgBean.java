/*
 * Holds push and polling settings: an on/off switch, a daily hour window, several loop and delay
 * times, and a further on/off flag, isOpenGT. Defaults come from the field initialisers, so a
 * fresh instance has push on over the window from 0 to 23 while every time value and isOpenGT are
 * 0.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class PushCfgBean implements Serializable {

    private static final long serialVersionUID = -5438097341240181786L;

    private int isOpen = 1;//0:关闭推送 1:开启推送
    /**
     * Only the two bounds are stored, and nothing here checks that startTime is at most endTime or
     * that either lies in 0 to 23.
     */
    private int startTime = 0;//推送开始 例如 setStartTime = 9  setEndTime = 22 开始时间到结束时间 推送开启
    private int endTime = 23;
    /**
     * Times are stored without a unit; loopTime, bgLoopTime, tweetMsgTime and videoLoopTime are
     * longs while delayedTime is an int.
     */
    private long loopTime;//消息盒子循环时间  前台
    private long bgLoopTime; //消息盒子循环时间  后台
    private long tweetMsgTime;//广场
    private int delayedTime;//更新广场未读数时间
    private long videoLoopTime;//消息盒子循环时间 视频恢复歌私信使用
    private int isOpenGT;//是否开启个推 0 不开启 ， 1 开启 （后台管理后台可以控制请求的）

    public long getBgLoopTime() {
        return bgLoopTime;
    }

    public int getDelayedTime() {
        return delayedTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public int getIsOpenGT() {
        return isOpenGT;
    }

    public long getLoopTime() {
        return loopTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public long getTweetMsgTime() {
        return tweetMsgTime;
    }

    public long getVideoLoopTime() {
        return videoLoopTime;
    }

    public void setBgLoopTime(long bgLoopTime) {
        this.bgLoopTime = bgLoopTime;
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsOpenGT(int isOpenGT) {
        this.isOpenGT = isOpenGT;
    }

    public void setLoopTime(long loopTime) {
        this.loopTime = loopTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTweetMsgTime(long tweetMsgTime) {
        this.tweetMsgTime = tweetMsgTime;
    }

    public void setVideoLoopTime(long videoLoopTime) {
        this.videoLoopTime = videoLoopTime;
    }
}
