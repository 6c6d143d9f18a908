/*
 * Carries video and voice chat prices plus add and update times, all as Strings, through plain
 * getters and setters; callers must parse the prices before any arithmetic.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any change to its members changes it.
 */
public class VideoChatPriceBean implements Serializable{
	
	
	private String addTime;
	
	private String updateTime;
	
	private String videoPrice;
	
	private String voicePrice;

	public String getAddTime() {
		return addTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVideoPrice() {
		return videoPrice;
	}

	public String getVoicePrice() {
		return voicePrice;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVideoPrice(String videoPrice) {
		this.videoPrice = videoPrice;
	}

	public void setVoicePrice(String voicePrice) {
		this.voicePrice = voicePrice;
	}
	
	
}
