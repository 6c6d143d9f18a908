/*
 * Describes one push message about a video or voice chat. It carries the channel, the sending
 * user, how long the receiver may talk, whether the sender allows the call and a timeout. Two
 * codes, type and pushType, tell the receiver what the push means. The constructor fills every
 * field at once, and the setters can change each one afterwards.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * 视频聊天推送数据bean
 */
public class VideoChatPushMsgBean implements Serializable {

	private static final long serialVersionUID = -1155007880480590140L;

	/**
	 * 频道id
	 */
	private String channelId;

	/**
	 * type = 1时，为发送用户支付的钻石能允许聊天的时长。
	 */
	private int canTalkTime;

	/**
	 * 允许用户做进一步视频动作的推送类发送者的用户信息
	 */
	private UserBean sendUser;

	/*** 发起视频聊天，发送视频聊天请求--1 ； 取消视频聊天请求--2；取消视频聊天，挂断聊天连接 --3
	 */
	private int type;

	/**
	 * 这个消息允许推送的一定时间(服务器时间，秒数)超过了这个时间，对方就不能在正常发起聊天
	 */
	private int timeout;

	/**
	 * 发送用户是否允许接收用户发起的视频聊天请求 0: 不允许 1: 允许
	 */
	private int isAllow;

	/**
	 * 1：发起视频聊天请求(语音视频两种)，2:判断对方可聊时长 ，3：取消视频聊天请求，4：视频挂断，
	 * 5：视频意外中断，6：语音聊天请求，7：语音可聊时长，8：语音意外中断，9：语音挂断 ，用于接收推送的时候判断
	 */
	private int pushType;

	
	
	
	/**
	 * The parameters type, timeout, isAllow and pushType are four consecutive ints, so passing
	 * them in the wrong order compiles without error and silently mislabels the message.
	 */
	public VideoChatPushMsgBean(String channelId, int canTalkTime,
			UserBean sendUser, int type, int timeout, int isAllow, int pushType) {
		super();
		this.channelId = channelId;
		this.canTalkTime = canTalkTime;
		// The UserBean is kept by reference, so later changes to it show through getSendUser.
		this.sendUser = sendUser;
		this.type = type;
		this.timeout = timeout;
		this.isAllow = isAllow;
		this.pushType = pushType;
	}

	public int getCanTalkTime() {
		return canTalkTime;
	}

	public String getChannelId() {
		return channelId;
	}

	public int getIsAllow() {
		return isAllow;
	}

	public int getPushType() {
		return pushType;
	}

	public UserBean getSendUser() {
		return sendUser;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getType() {
		return type;
	}

	public void setCanTalkTime(int canTalkTime) {
		this.canTalkTime = canTalkTime;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setIsAllow(int isAllow) {
		this.isAllow = isAllow;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setSendUser(UserBean sendUser) {
		this.sendUser = sendUser;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setType(int type) {
		this.type = type;
	}

}
