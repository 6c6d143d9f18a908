/*
 * Holds one entry of the user's message box (the db_msg_box table): the other user's uid and
 * profile, the last message with its time, audio and gift data, read and unread counts, and
 * display flags. The class is only fields with getters and setters, plus two checks on the type
 * field. Three separate int fields are compared against the class constants, and their values
 * overlap: source uses MSG_SOURCE_* (1 to 3), itemType uses the *_ITEM constants (1, 2, 6), and
 * type is tested against 11 and 12. So a value such as 1 only has meaning together with the field
 * it sits in. No setter checks its value against these constants.
 */
package com.brividor.model.bean;

import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;

import java.io.Serializable;

/**
 * 信箱集合
 */
@DbTable(name = "db_msg_box")
public class MsgBoxBean implements Serializable {
    /**
     * Fixed serial version, so instances written by Java serialization can still be read after
     * fields are added or removed; changing this number makes earlier serialized data fail to load
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2722557602247940860L;
    /**
     * 超喜欢（好感）
     */
    public static final int MSG_SOURCE_SUPER_LIKE = 1;
    /**
     * 一见即钟情（好感）
     */
    public static final int MSG_SOURCE_SUPER_LIGHT = 2;
    /**
     * VIP可见
     */
    public static final int MSG_SOURCE_VIP = 3;
    /**
     * 好感度收到新速配消息主题item类型
     */
    public static final int RECEIVEE_CHAT_MESSAG_COUNT_ITEM = 1;
    /**
     * 接收别人的消息item类型
     */
    public static final int RECEIVE_CHAT_MESSAGE_ITEM = 2;
    /**
     * 收到QA消息条目类型
     */
    public static final int RECEIVE_MESSAGE_QA_ITEM = 6;
    /**
     * 收到手写字
     */
    public static final int RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER = 11;
    /**
     * 收到语音情书或者收到语音QA
     */
    public static final int REDPACKET_AND_QA_VOICE_LETTRE = 12;
    /**
     * id
     */
    private String id;
    /**
     * ---------------------前端需要------------------------
     */
    /**
     * 显示心跳条的flag,每一项的默认是false
     */
    private boolean showHeart = false;
    /**
     * 年龄是否不符合
     */
    private int noConformAge;
    /**
     * 是否有身份证图标 0：不显示 1：显示(个人认证身份证)
     */
    private int noVerifyIdentity;
    /**
     * 我的心跳
     */
    private int myHeartBeat;
    /**
     * 心跳值描述
     */
    private String heartbeatDesc;
    /**
     * type
     */
    private int type;
    /**
     * The profile object is kept next to userJson, and each has its own setter, so setting one
     * never updates the other; code that fills one from the other has to do it itself.
     */
    private UserBaseBean userBase;
    //是否有头像
    private int noHeadImg;
    /**
     * 用户id
     */
    @DbColumn(column = "uid")
    private String uid;
    /**
     * 所属用户id
     */
    private String ownedUid;
    /**
     * 是否已读
     */
    private int isRead;
    /**
     * 未读数量
     */
    private int unReadCount;
    /**
     * 心跳来源 1 超喜欢 2 一见钟情 3 vip可见
     */
    private int source;
    /**
     * 消息
     */
    private String msg;
    /**
     * 最后一条消息时间
     */
    private String time;
    /**
     * 消息类型
     */
    private int msgType;
    /**
     * 语音url
     */
    private String audioUrl;
    /**
     * 语音时长
     */
    private long audioTime;
    /**
     * 用户信息的json数据
     */
    private String userJson;
    /**
     * 礼物图标URL
     */
    private String giftIconUrl;
    /**
     * 我回复还是别人回复
     */
    private int replyType;
    /**
     * ---------------------前端需要---------------------------
     */
    //是否显示引导视图的标志位
    private int isShowMsgGuide = 0;
    /**
     * 这个标志位用于区分心跳条目和通知条目
     */
    private int itemType = RECEIVE_CHAT_MESSAGE_ITEM;
    /**
     * 是否已经关注
     */
    private int isFollow;
    /**
     * 是否被对方拉入黑名单
     */
    private int isBlackList;
    //消息icon标记
    private int msgIconFlag;
    //来源Icon标记
    private int fromIconFlag;
    //是否不同省份
    private int diffProvinces;
    //速配用户新消息头
    private int sayHelloMsgCount = 0;
    //New things消息头
    private int newThingMsgCount = 0;
    //QA消息数量
    private int QAMsgCount;
    //速配头部的描述
    private String matchInfo = null;

    /**
     * Returns whatever length value was set; the bean applies no unit or range to it, and it is 0
     * if never set.
     */
    public long getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDiffProvinces() {
        return diffProvinces;
    }

    public int getFromIconFlag() {
        return fromIconFlag;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public String getHeartbeatDesc() {
        return heartbeatDesc;
    }

    public String getId() {
        return id;
    }

    public int getIsBlackList() {
        return isBlackList;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Returns 0 unless setIsShowMsgGuide has been called, because the field starts at 0.
     */
    public int getIsShowMsgGuide() {
        return isShowMsgGuide;
    }

    /**
     * Returns RECEIVE_CHAT_MESSAGE_ITEM (2) for any instance whose setItemType has not been
     * called, since that is the field's starting value; a count header row has to set 1
     * explicitly.
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns null until setMatchInfo is called, so callers must handle null.
     */
    public String getMatchInfo() {
        return matchInfo;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgIconFlag() {
        return msgIconFlag;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMyHeartBeat() {
        return myHeartBeat;
    }

    /**
     * Returns 0 unless set, the field's starting value.
     */
    public int getNewThingMsgCount() {
        return newThingMsgCount;
    }

    public int getNoConformAge() {
        return noConformAge;
    }

    public int getNoHeadImg() {
        return noHeadImg;
    }

    public int getNoVerifyIdentity() {
        return noVerifyIdentity;
    }

    public String getOwnedUid() {
        return ownedUid;
    }

    /**
     * The field name starts with a capital letter, so its getter and setter use QAMsgCount as
     * written.
     */
    public int getQAMsgCount() {
        return QAMsgCount;
    }

    public int getReplyType() {
        return replyType;
    }

    /**
     * Returns 0 unless set, the field's starting value.
     */
    public int getSayHelloMsgCount() {
        return sayHelloMsgCount;
    }

    /**
     * Expected to hold MSG_SOURCE_SUPER_LIKE (1), MSG_SOURCE_SUPER_LIGHT (2) or MSG_SOURCE_VIP
     * (3), but any int set through setSource is returned unchanged.
     */
    public int getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public UserBaseBean getUserBase() {
        return userBase;
    }

    public String getUserJson() {
        return userJson;
    }

    /**
     * 红包和QA语音情书共用一个推送类型
     *
     * @return true 是红包，或者语音情书
     */
    public boolean isRedPacketOrQaVoiceLetter() {
        // Tests type, not itemType or msgType. For example, after setType(12) this returns true
        // and isSendHandWritingLetter returns false.
        return type == REDPACKET_AND_QA_VOICE_LETTRE;
    }

    /**
     * 判断这条信息是不是发送手写字
     *
     * @return true 是发送手写字的
     */
    public boolean isSendHandWritingLetter() {
        // Also tests type; after setType(11) this returns true and isRedPacketOrQaVoiceLetter
        // returns false, so at most one of the two is true for an entry.
        return type == RECEIVE_MESSAGE_SEND_HANDWRITTING_LETTER;
    }

    /**
     * Boolean getter named isShowHeart, paired with setShowHeart, and false until set.
     */
    public boolean isShowHeart() {
        return showHeart;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDiffProvinces(int diffProvinces) {
        this.diffProvinces = diffProvinces;
    }

    public void setFromIconFlag(int fromIconFlag) {
        this.fromIconFlag = fromIconFlag;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    public void setHeartbeatDesc(String heartbeatDesc) {
        this.heartbeatDesc = heartbeatDesc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBlackList(int isBlackList) {
        this.isBlackList = isBlackList;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsShowMsgGuide(int isShowMsgGuide) {
        this.isShowMsgGuide = isShowMsgGuide;
    }

    /**
     * Accepts any int and does no check against the *_ITEM constants; passing 1 marks the entry as
     * a count header row.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgIconFlag(int msgIconFlag) {
        this.msgIconFlag = msgIconFlag;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMyHeartBeat(int myHeartBeat) {
        this.myHeartBeat = myHeartBeat;
    }

    public void setNewThingMsgCount(int newThingMsgCount) {
        this.newThingMsgCount = newThingMsgCount;
    }

    public void setNoConformAge(int noConformAge) {
        this.noConformAge = noConformAge;
    }

    public void setNoHeadImg(int noHeadImg) {
        this.noHeadImg = noHeadImg;
    }

    public void setNoVerifyIdentity(int noVerifyIdentity) {
        this.noVerifyIdentity = noVerifyIdentity;
    }

    public void setOwnedUid(String ownedUid) {
        this.ownedUid = ownedUid;
    }

    public void setQAMsgCount(int QAMsgCount) {
        this.QAMsgCount = QAMsgCount;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setSayHelloMsgCount(int sayHelloMsgCount) {
        this.sayHelloMsgCount = sayHelloMsgCount;
    }

    public void setShowHeart(boolean showHeart) {
        this.showHeart = showHeart;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The value set here is the only input to isRedPacketOrQaVoiceLetter and
     * isSendHandWritingLetter.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Stores the given object reference as is, so later changes the caller makes to that object
     * show through getUserBase.
     */
    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }
}
