/*
 * Describes one search result: the found user, counters and flags for images, following,
 * recommendation and greeting state, and a list of label strings. Fields are read and written
 * directly, with no checks and no defaults beyond Java's own.
 */
package com.brividor.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchBean implements Serializable{

	private static final long serialVersionUID = -6317109887023651484L;
	
	private int imgCount;
	private int isFollow;
	private int isRecUser;
	private int isSayHello;
	/**
	 * Declared as ArrayList rather than List, so the setter only accepts that class. The stored
	 * reference is the caller's own list, and it stays null until set.
	 */
	private ArrayList<String> listLabel;
	private UserBaseBean userBase;
	
	public int getImgCount() {
		return imgCount;
	}
	public int getIsFollow() {
		return isFollow;
	}
	public int getIsRecUser() {
		return isRecUser;
	}
	public int getIsSayHello() {
		return isSayHello;
	}
	public ArrayList<String> getListLabel() {
		return listLabel;
	}
	public UserBaseBean getUserBase() {
		return userBase;
	}
	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}
	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}
	public void setIsRecUser(int isRecUser) {
		this.isRecUser = isRecUser;
	}
	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}
	public void setListLabel(ArrayList<String> listLabel) {
		this.listLabel = listLabel;
	}
	public void setUserBase(UserBaseBean userBase) {
		this.userBase = userBase;
	}
}
