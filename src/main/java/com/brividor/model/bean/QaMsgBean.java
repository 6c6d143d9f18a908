/*
 * Holds one question-and-answer message: the sending user, its text, a time string, a type code
 * and audio details. Each member is a plain getter or setter over one field, with no validation
 * and no derived state.
 */
package com.brividor.model.bean;

public class QaMsgBean {

	/**
	 * The type field starts at 0, which matches neither constant. A message therefore reads as
	 * neither text nor audio until setType is called with 1 or 2.
	 */
	public static final int QAMSG_TYPE_TEXT = 1;
	public static final int QAMSG_TYPE_AUDIO = 2;
	private UserBaseBean userBase;
	private String msg;
	private String time;
	private int type;
	private long auidoTime;
	private String audioUrl;
	private String qHit;

	public String getAudioUrl() {
		return audioUrl;
	}

	public long getAuidoTime() {
		return auidoTime;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public UserBaseBean getUserBase() {
		return userBase;
	}

	public String getqHit() {
		return qHit;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setAuidoTime(long auidoTime) {
		this.auidoTime = auidoTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserBase(UserBaseBean userBase) {
		this.userBase = userBase;
	}

	public void setqHit(String qHit) {
		this.qHit = qHit;
	}

}
