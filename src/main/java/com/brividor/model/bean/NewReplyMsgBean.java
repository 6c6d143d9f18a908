/*
 * Holds a notice of a new reply or comment on a message, stored in the db_new_reply_msg table with
 * id in the reply_msg_id column. It records who replied (profile object plus JSON form), the
 * comment and quoted message, the target message's id and author, the owning uid, and an unread
 * flag. Instances come either from the no-arg constructor with setters, or from the full
 * constructor.
 */
package com.brividor.model.bean;

import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;

import java.io.Serializable;

@DbTable(name = "db_new_reply_msg")
public class NewReplyMsgBean implements Serializable {

    private static final long serialVersionUID = -827841072291137748L;
    /**
     * Maps id to the reply_msg_id column instead of a column named after the field.
     */
    @DbColumn(column = "reply_msg_id")
    private long id;
    // 用户基本信息
    private UserBaseBean userBase;
    //用户信息的json数据
    private String userJson;
    private String time;
    private String commentMsg;
    //回复对象名
    private String replyName;
    private String msg;
    private String msgId;
    private String msgUid;
    private boolean isNewMsg = false;
    //所属用户id
    private String uid;

    /**
     * Leaves every field at its starting value: id 0, isNewMsg false, all references null.
     */
    public NewReplyMsgBean() {
    }

    /**
     * Sets every field except userJson, which stays null until setUserJson is called.
     */
    public NewReplyMsgBean(long id, UserBaseBean userBase, String time,
                           String commentMsg, String replyName, String msg,
                           String msgId, String msgUid, boolean isNewMsg, String uid) {
        this.id = id;
        this.userBase = userBase;
        this.time = time;
        this.commentMsg = commentMsg;
        this.replyName = replyName;
        this.msg = msg;
        this.msgId = msgId;
        this.msgUid = msgUid;
        this.isNewMsg = isNewMsg;
        this.uid = uid;
    }

    public String getCommentMsg() {
        return commentMsg;
    }

    public long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgUid() {
        return msgUid;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public UserBaseBean getUserBase() {
        return userBase;
    }

    public String getUserJson() {
        return userJson;
    }

    /**
     * With a boolean field named isNewMsg, this getter and setNewMsg form a property called newMsg
     * rather than isNewMsg; tools that read bean properties by name see it under that name.
     */
    public boolean isNewMsg() {
        return isNewMsg;
    }

    public void setCommentMsg(String commentMsg) {
        this.commentMsg = commentMsg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgUid(String msgUid) {
        this.msgUid = msgUid;
    }

    /**
     * Assigns the field without this because the parameter name newMsg does not shadow isNewMsg.
     */
    public void setNewMsg(boolean newMsg) {
        isNewMsg = newMsg;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }
}
