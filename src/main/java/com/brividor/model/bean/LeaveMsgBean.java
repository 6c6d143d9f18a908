/*
 * Carries one posted message for a list: its author, distance, text, release time, praise and
 * comment counts, and the viewer's praise flag. The type field lets the same class serve as a list
 * row. TYPE_MSG_ITEM marks a real message, and TYPE_NEW_MSG_COUNT marks a row that only reports
 * newMsgCount. Counts are longs, while distance and releaseTime are kept as strings.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class LeaveMsgBean implements Serializable{
	private static final long serialVersionUID = -6000035911562501246L;
	/**用于标识item的type**/
	public static final int TYPE_MSG_ITEM = 0;
	/**用于标识new count的type**/
	public static final int TYPE_NEW_MSG_COUNT = 1;
	private String id;
	private int isPraises;//是否点赞。1-是。0-否
	private String distance;
	private String msg;//留言内容
	private String releaseTime;//发布时间
	private long praiseNum;//点赞数量
	private long commentNum;//评论数量
	private UserBaseBean userBase;
	/**方便用于item的循环时传值**/
	private int type = TYPE_MSG_ITEM;
	/**用于加载后，无需手动上拉至新留言时的新留言数**/
	private int newMsgCount = 0;
	
	/**
	 * Leaves type at TYPE_MSG_ITEM and newMsgCount at 0, so a bean built this way is an ordinary
	 * message row.
	 */
	public LeaveMsgBean() {}
	/**
	 * Sets all ten fields directly, type included. A count row can therefore be built as new
	 * LeaveMsgBean(null, 0, null, null, null, 0, 0, null, TYPE_NEW_MSG_COUNT, 5), whose only
	 * meaningful value is the count of 5.
	 */
	public LeaveMsgBean(String id, int isPraises, String distance, String msg, String releaseTime, long praiseNum,
			long commentNum, UserBaseBean userBase, int type, int newMsgCount) {
		this.id = id;
		this.isPraises = isPraises;
		this.distance = distance;
		this.msg = msg;
		this.releaseTime = releaseTime;
		this.praiseNum = praiseNum;
		this.commentNum = commentNum;
		this.userBase = userBase;
		this.type = type;
		this.newMsgCount = newMsgCount;
	}
	public long getCommentNum() {
		return commentNum;
	}
	public String getDistance() {
		return distance;
	}
	public String getId() {
		return id;
	}
	public int getIsPraises() {
		return isPraises;
	}
	public String getMsg() {
		return msg;
	}
	public int getNewMsgCount() {
		return newMsgCount;
	}
	public long getPraiseNum() {
		return praiseNum;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public int getType() {
		return type;
	}
	public UserBaseBean getUserBase() {
		return userBase;
	}
	/**
	 * Static accessor that returns the constant TYPE_NEW_MSG_COUNT (1) and reads no instance
	 * state.
	 */
	public static int getTypeNewMsgCount() {
		return TYPE_NEW_MSG_COUNT;
	}
	public void setCommentNum(long commentNum) {
		this.commentNum = commentNum;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsPraises(int isPraises) {
		this.isPraises = isPraises;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setNewMsgCount(int newMsgCount) {
		this.newMsgCount = newMsgCount;
	}
	public void setPraiseNum(long praiseNum) {
		this.praiseNum = praiseNum;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserBase(UserBaseBean userBase) {
		this.userBase = userBase;
	}
	
}
