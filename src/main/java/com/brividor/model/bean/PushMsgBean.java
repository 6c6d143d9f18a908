/*
 * Carries one push message: display text and links, a type code from the constants below, the
 * related user, a single message box entry, a refreshed list of entries and a new-reply item. It
 * is Cloneable, and clone() makes a shallow copy, so the clone shares the same UserBaseBean,
 * MsgBoxBean, list and reply objects as the original.
 */
package com.brividor.model.bean;

import java.util.ArrayList;

public class PushMsgBean implements Cloneable {
    private int code;
    private String title;
    private String text;
    private String iconUrl;
    private String url;
    private int type;
    /**
     * Values 1 and 2 match PUSH_MSG_TYPE_PIVATE_CHAT and PUSH_MSG_TYPE_VISITS; the default 0
     * matches no constant.
     */
    private int msgType;// PRIVATE_CHAT 1 , VISITS 2
    private UserBaseBean userBase;
    private MsgBoxBean msgBox;
    private ArrayList<MsgBoxBean> listMsgBox;// 刷新的消息列表

    private NewReplyMsgBean newReplyMsg;


    public int getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ArrayList<MsgBoxBean> getListMsgBox() {
        return listMsgBox;
    }

    public MsgBoxBean getMsgBox() {
        return msgBox;
    }

    public int getMsgType() {
        return msgType;
    }

    public NewReplyMsgBean getNewReplyMsg() {
        return newReplyMsg;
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

    public UserBaseBean getUserBase() {
        return userBase;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setListMsgBox(ArrayList<MsgBoxBean> listMsgBox) {
        this.listMsgBox = listMsgBox;
    }

    public void setMsgBox(MsgBoxBean msgBox) {
        this.msgBox = msgBox;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNewReplyMsg(NewReplyMsgBean newReplyMsg) {
        this.newReplyMsg = newReplyMsg;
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

    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }

    // 推送类型需要新增枚举时请在这里添加，保证与后台枚举值一致
    // 聊天信息   1
    public static final int PUSH_MSG_TYPE_PIVATE_CHAT = 1;
    // 访问信息   2
    public static final int PUSH_MSG_TYPE_VISITS = 2;
    //查看了我的动态    3
    public static final int PUSH_MESSAGE_TYPE_RECOMMEND = 3;
    //新的回应  4
    public static final int PUSH_MESSAGE_TYPE_NEW_REPLY = 4;
    //小喇叭通知 5
    public static final int PUSH_MESSAGE_TYPE_NOTICE = 5;
    //撤回   6
    public static final int PUSH_MESSAGE_TYPE_RECALL = 6;
    //关注专属推送
    public static final int PUSH_TYPE_FOLLOW = 7;

    // 新的更新
    public static final int PUSH_TYPE_NEW_THING = 8;

    /**
     * Values 1 to 9 are each used once, so a new constant must take an unused value to stay
     * distinguishable.
     */
    public static final int PUSH_TYPE_QA = 9;// QA



    /**
     * Calls Object.clone, which copies field values only, so adding to listMsgBox through a clone
     * also changes the original's list. Since the class implements Cloneable, the declared
     * CloneNotSupportedException is not raised here.
     */
    @Override
    public PushMsgBean clone() throws CloneNotSupportedException {
        return (PushMsgBean) super.clone();
    }

    /**
     * Delegates to Object.hashCode and equals is not overridden, so two instances with equal
     * fields hash and compare as different, and a clone differs from its source.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
