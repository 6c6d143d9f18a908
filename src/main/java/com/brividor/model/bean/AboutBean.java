/*
 * A Serializable holder for two URLs: the help and feedback page, and the user agreement and
 * security center page. Each has a plain getter and setter.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * 关于
 */
public class AboutBean implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable as long as this value
	 * stays the same.
	 */
	private static final long serialVersionUID = -607730656040381013L;
	/**
	 * 帮助与反馈url
	 */
	private String helpAnswer ;
	/**
	 * 用户协议与安全中心url
	 */
	private String securityCenter ;
	
	
	/**
	 * 帮助与反馈url
	 */
	public String getHelpAnswer() {
		return helpAnswer;
	}

	/**
	 * 用户协议与安全中心url
	 */
	public String getSecurityCenter() {
		return securityCenter;
	}

	public void setHelpAnswer(String helpAnswer) {
		this.helpAnswer = helpAnswer;
	}

	/**
	 * The safeProtocol argument is stored in securityCenter and read back by getSecurityCenter.
	 */
	public void setSecurityCenter(String safeProtocol) {
		this.securityCenter = safeProtocol;
	}

	

}
