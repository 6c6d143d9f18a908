/*
 * Records one visit entry: the visiting user, whether a greeting was sent, a time string and label
 * strings. Each is held in a field with a plain getter and setter.
 */
package com.brividor.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeeMeBean implements Serializable {

	private static final long serialVersionUID = -4372947279658043128L;

	private UserBaseBean userBase;
	/**
	 * An int flag rather than a boolean, and it reads 0 when unset.
	 */
	private int isSayHello;
	private String time;
	private ArrayList<String> listLabel;

	public int getIsSayHello() {
		return isSayHello;
	}

	public ArrayList<String> getListLabel() {
		return listLabel;
	}

	public String getTime() {
		return time;
	}

	public UserBaseBean getUserBase() {
		return userBase;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

	public void setListLabel(ArrayList<String> listLabel) {
		this.listLabel = listLabel;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserBase(UserBaseBean userBase) {
		this.userBase = userBase;
	}

}
