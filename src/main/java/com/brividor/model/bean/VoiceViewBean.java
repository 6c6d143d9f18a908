/*
 * Holds the URL and length of a user's voice introduction for display, both as Strings, so a
 * caller needing a numeric length must parse it.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/***
*@Description:用户语音介绍显示View需要的bean
**/
public class VoiceViewBean implements Serializable {
	
	private static final long serialVersionUID = 5233828800872885139L;

	//用户语音介绍
	private  String voiceUrl;
	
	//用户语音介绍时长
	private  String voiceTime;

	public String getVoiceTime() {
		return voiceTime;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	
	
	
}
