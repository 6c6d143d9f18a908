/*
 * Wraps one user with two int flags, isRecUser and isSayHello, passed through plain getters and
 * setters with no check on their values.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * 
 * json的数据类型和属性对应上就可以
 *
 */
public class YuanfenBean implements Serializable{

	private static final long serialVersionUID = -916665205895145920L;
	/**
	 * 这个用去判断当前缘分天天都有到底有没有打过招呼的，好的，这个值尊前台的值进行显示就好
	 */
	private int isRecUser;

	/**
	 * 是否打过招呼，1 打过 0没有打过
	 */
	private int isSayHello;

	/***
	 * 里面包含着用户的信息
	 */
	private UserBaseBean userBase;

	public int getIsRecUser() {
		return isRecUser;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	/**
	 * The field is typed as UserBaseBean, so a stored UserBean comes back as the base type and its
	 * extra fields need a cast.
	 */
	public UserBaseBean getUserBase() {
		return userBase;
	}

	public void setIsRecUser(int isRecUser) {
		this.isRecUser = isRecUser;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}

	public void setUserBase(UserBaseBean userBase) {
		this.userBase = userBase;
	}

}
