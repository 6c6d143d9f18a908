/*
 * Pairs a short video's URL with its preview image URL; the only constructor sets both, and
 * setters can change them later.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * 小视频支持使用
 *
 */
public class UserVideoBean implements Serializable{

	private static final long serialVersionUID = 9104163732945630532L;
	
	private String videoImgUrl;
	
	private String videoUrl;
	
	/**
	 * The image URL comes first, then the video URL; both are Strings, so swapping them compiles
	 * and silently stores each in the other field.
	 */
	public UserVideoBean(String imgUrl,String videoUrl){
		this.videoImgUrl = imgUrl;
		this.videoUrl = videoUrl;
	}


	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	
}
