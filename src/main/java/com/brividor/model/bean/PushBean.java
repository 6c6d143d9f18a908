/*
 * Carries the data of one incoming push: display text and links, several type codes, user
 * identities and an optional video-chat payload. User data sits in several independent fields
 * (sendUser, sendUserId, receiUserId, pushedUser, nickName) with nothing keeping them consistent,
 * so callers must fill each one they read. It does not implement Serializable, so unlike OtherBean
 * or PushCfgBean it cannot be written with Java serialization.
 */
package com.brividor.model.bean;

import com.brividor.model.response.UserPush;

public class PushBean {
    private int code;
    private String title;
    private String text;
    private String iconUrl;
    private String url;
    private int type;
    private UserBaseBean sendUser;
    private int count;
    private int appPushType;
    private String sendUserId;
    /**
     * Null until setVideoMsg is called, so readers need a check before using it.
     */
    private VideoChatPushMsgBean videoMsg;
    /**
     * Kept apart from type and appPushType; the listed codes start at 2, so the default 0 matches
     * none of them.
     */
    private int msgType;//推送消息的类型 2 视频通话 3：为实时语音请求 4 恢复语音私信 5 实时视频通话未接通

    /**
     * Only 1 and 0 are listed, and the default 0 falls in the no-vibration case.
     */
    private int vibrationFlag;//收到语音消息或者文字类消息，需要振动和同步标记震动状态  1 振动，0 非震动
    private String receiUserId;//收到的消息 用户id
    private String pushMsgId; //pushmsgtoken的id 。需要上报
    private String pushContent;//推送的消息详情文案
    private UserPush pushedUser;//收到的消息 用户信息
    private String nickName;

    public int getAppPushType() {
        return appPushType;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushMsgId() {
        return pushMsgId;
    }

    public UserPush getPushedUser() {
        return pushedUser;
    }

    public String getReceiUserId() {
        return receiUserId;
    }

    public UserBaseBean getSendUser() {
        return sendUser;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVibrationFlag() {
        return vibrationFlag;
    }

    public VideoChatPushMsgBean getVideoMsg() {
        return videoMsg;
    }

    public void setAppPushType(int appPushType) {
        this.appPushType = appPushType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    public void setPushedUser(UserPush pushedUser) {
        this.pushedUser = pushedUser;
    }

    public void setReceiUserId(String receiUserId) {
        this.receiUserId = receiUserId;
    }

    public void setSendUser(UserBaseBean sendUser) {
        this.sendUser = sendUser;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVibrationFlag(int vibrationFlag) {
        this.vibrationFlag = vibrationFlag;
    }

    public void setVideoMsg(VideoChatPushMsgBean videoMsg) {
        this.videoMsg = videoMsg;
    }
}
