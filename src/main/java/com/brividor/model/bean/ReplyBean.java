/*
 * Carries voice-reply settings: a guide text, a set of int codes for different prompts, a type, a
 * voice URL and a voice length. Each accessor reads or writes one field directly, so nothing here
 * ties the type code to which other fields are filled in.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class ReplyBean implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still deserialize after field changes. Altering
	 * it makes those old streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -4974953686424436832L;

	/**
	 * Each int field below defaults to 0 until its setter runs. A reader therefore cannot tell an
	 * unset value from an explicit 0.
	 */
	private int hasImgUploadVoice;
	private String voiceGuideText;
	private int matchmakerUploadVoice;
	private int noImgUploadVoice;
	private int photoVoice;
	private int registerVoice;
	private int replySayHelloVoice;
	private int sendMessageVoice;
	private int yuanfenPopupVoice;
	private int type;
	private String voiceUrl;
	/**
	 * Kept as a long with no unit defined in this class, so callers decide what it measures.
	 */
	private long voiceTime;

	public int getHasImgUploadVoice() {
		return hasImgUploadVoice;
	}

	public int getMatchmakerUploadVoice() {
		return matchmakerUploadVoice;
	}

	public int getNoImgUploadVoice() {
		return noImgUploadVoice;
	}

	public int getPhotoVoice() {
		return photoVoice;
	}

	public int getRegisterVoice() {
		return registerVoice;
	}

	public int getReplySayHelloVoice() {
		return replySayHelloVoice;
	}

	public int getSendMessageVoice() {
		return sendMessageVoice;
	}

	public int getType() {
		return type;
	}

	public String getVoiceGuideText() {
		return voiceGuideText;
	}

	public long getVoiceTime() {
		return voiceTime;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public int getYuanfenPopupVoice() {
		return yuanfenPopupVoice;
	}

	public void setHasImgUploadVoice(int hasImgUploadVoice) {
		this.hasImgUploadVoice = hasImgUploadVoice;
	}

	public void setMatchmakerUploadVoice(int matchmakerUploadVoice) {
		this.matchmakerUploadVoice = matchmakerUploadVoice;
	}

	public void setNoImgUploadVoice(int noImgUploadVoice) {
		this.noImgUploadVoice = noImgUploadVoice;
	}

	public void setPhotoVoice(int photoVoice) {
		this.photoVoice = photoVoice;
	}

	public void setRegisterVoice(int registerVoice) {
		this.registerVoice = registerVoice;
	}

	public void setReplySayHelloVoice(int replySayHelloVoice) {
		this.replySayHelloVoice = replySayHelloVoice;
	}

	public void setSendMessageVoice(int sendMessageVoice) {
		this.sendMessageVoice = sendMessageVoice;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVoiceGuideText(String voiceGuideText) {
		this.voiceGuideText = voiceGuideText;
	}

	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setYuanfenPopupVoice(int yuanfenPopupVoice) {
		this.yuanfenPopupVoice = yuanfenPopupVoice;
	}

}
