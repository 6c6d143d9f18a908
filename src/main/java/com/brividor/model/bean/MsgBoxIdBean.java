/*
 * Pairs a stored message-box id with the uid of the user who owns it, as two plain strings with no
 * defaults or checks.
 */
package com.brividor.model.bean;

/**
 * 信箱消息id与所属用户
 */
public class MsgBoxIdBean {

	//数据库消息id
	private String msgBoxId;
	//所属用户id
	private String uid;

	public String getMsgBoxId() {
		return msgBoxId;
	}

	public String getUid() {
		return uid;
	}

	public void setMsgBoxId(String msgBoxId) {
		this.msgBoxId = msgBoxId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
