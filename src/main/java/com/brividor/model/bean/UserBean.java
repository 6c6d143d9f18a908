/*
 * Holds one user's profile as a mutable data object. Each instance field declared here has a
 * getter and setter that store and return the value exactly as given, with no validation,
 * conversion or copying. Nested beans and lists are kept by reference, so a caller that changes a
 * returned list or bean also changes this object. Fields that are never set keep Java defaults: 0
 * for numbers and null for objects.
 */
package com.brividor.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends UserBaseBean, so an instance can go wherever a UserBaseBean is expected, such as
 * YuanfenBean's userBase field, though that field's getter then exposes only the base type.
 */
public class UserBean extends UserBaseBean {
	/**
	 * Java serialization checks this value when reading a stored instance, so changing it makes
	 * instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 9104163732945630532L;
	private AreaBean nativePlace;
	/**
	 * Held as an int rather than a boolean, so no value is rejected here; only the readers' test
	 * against 0 gives it meaning.
	 */
	private int isSetLabel;// 标签是否设置 0 未设置
	/**
	 * Both the getter and the setter use ArrayList rather than List, so callers must pass an
	 * ArrayList or copy into one first.
	 */
	private ArrayList<String> listLable;// 自定义标签list
	private String name;
	private String account;// 账号
	private ArrayList<String> listDisposition;// 性格list
	/**
	 * Kept as text with no parsing here, so an invalid or oddly formatted date is stored
	 * unchanged; loginTime below behaves the same way.
	 */
	private String birthday;// 生日
	private List<SeeMeBean> listSeeMe;// 谁在看我
	private String loginTime;
	private int isMatchmakerUser;// ：用户是否是匠师 0：不是  1：是
	private String cardNo;
	private List<ImageBean> privatePhotos;
	/**
	 * Stored as a String even though its codes are digits, so compare it with "0", "1" or "2"
	 * using equals rather than as a number; a null role matches none of them.
	 */
	private String role;// 用户角色 0 为普通用户，1 为客服用户，2 为匠师用户
	/**
	 * A long, while followMeNum is an int, so copying this into that needs an explicit cast, and a
	 * value above Integer.MAX_VALUE would wrap to a negative number.
	 */
	private long followNum;// 粉丝数
	private String mobile;// 手机号
	private String audioUrl;
	private CareAboutBean careAbout;
	private int infoLevel;
	private String iLikeType;// 我喜欢什么类型的TA
	private String password;// 用户密码
	private String infoText;// 说说我自己
	private String charm;// 形容自己
	private String moreInfoText;// 更多的内容
	private int bloodType;
	private int isShowLoveInsurance;// 是否付费
	private int isBuyInsurance;// 是否购买
	private List<String> listHobby;// 取得是列表
	private int followMeNum;
	private String premaritalSex;// string 婚前性行为
	private int isBlackList;
	private String houseStatus;// string 住房情况
	private String parentsLiveWith;// string ： 与父母同住
	private String yiDiLian;// string 异地恋
	private String nameState;// string
	/**
	 * A long here, while VoiceViewBean keeps a voice length as a String, so moving a value between
	 * them needs String.valueOf or Long.parseLong; the latter throws NumberFormatException on
	 * non-numeric text.
	 */
	private long audioTime;
	private int matchQaNum;
	private String childStatus;// string 子女情况
	private int isVerifyQQ;
	private int isVerifyIdentity;// 是否身份认证
	private int isVerifyMobile;// 是否手机认证
	private int isVerifyServiceman;// 是否军人认证
	private int beanCurrencyCount;
	private String matcherText;
	private MatcherInfoBean matcherInfo;
	/**
	 * Held by reference; VideoChatPriceBean keeps its prices as Strings, so callers must parse
	 * them before doing arithmetic.
	 */
	private VideoChatPriceBean videoChatPrice;
	private int diamondPerSecond;
	private String work;
	//设置独白状态
	private int monologueState = 0;
	

	public int getMonologueState() {
		return monologueState;
	}

	public void setMonologueState(int monologueState) {
		this.monologueState = monologueState;
	}

	public int getDiamondPerSecond() {
		return diamondPerSecond;
	}

	public void setDiamondPerSecond(int diamondPerSecond) {
		this.diamondPerSecond = diamondPerSecond;
	}

	public VideoChatPriceBean getVideoChatPrice() {
		return videoChatPrice;
	}

	public void setVideoChatPrice(VideoChatPriceBean videoChatPrice) {
		this.videoChatPrice = videoChatPrice;
	}

	public int getBeanCurrencyCount() {
		return beanCurrencyCount;
	}

	public void setBeanCurrencyCount(int beanCurrencyCount) {
		this.beanCurrencyCount = beanCurrencyCount;
	}

	public String getMatcherText() {
		return matcherText;
	}

	public void setMatcherText(String matcherText) {
		this.matcherText = matcherText;
	}

	public MatcherInfoBean getMatcherInfo() {
		return matcherInfo;
	}

	public void setMatcherInfo(MatcherInfoBean matcherInfo) {
		this.matcherInfo = matcherInfo;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this bean; it is null
	 * until setListLable is called.
	 */
	public ArrayList<String> getListLable() {
		return listLable;
	}

	public void setListLable(ArrayList<String> listLable) {
		this.listLable = listLable;
	}

	public ArrayList<String> getListDisposition() {
		return listDisposition;
	}

	public void setListDisposition(ArrayList<String> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public int getIsSetLabel() {
		return isSetLabel;
	}

	public void setIsSetLabel(int isSetLabel) {
		this.isSetLabel = isSetLabel;
	}

	public AreaBean getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(AreaBean nativePlace) {
		this.nativePlace = nativePlace;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Whatever the parameter is called, the argument lands in name and is what getName later
	 * returns.
	 */
	public void setName(String nickname) {
		this.name = nickname;
	}
	
	public int getIsBlackList() {
		return isBlackList;
	}

	public void setIsBlackList(int isBlackList) {
		this.isBlackList = isBlackList;
	}

	public List<SeeMeBean> getListSeeMe() {
		return listSeeMe;
	}

	public void setListSeeMe(List<SeeMeBean> listSeeMe) {
		this.listSeeMe = listSeeMe;
	}

	public int getFollowMeNum() {
		return followMeNum;
	}

	public void setFollowMeNum(int followMeNum) {
		this.followMeNum = followMeNum;
	}

	public int getIsMatchmakerUser() {
		return isMatchmakerUser;
	}

	/**
	 * The argument is stored in isMatchmakerUser and read back through getIsMatchmakerUser.
	 */
	public void setIsMatchmakerUser(int isMather) {
		this.isMatchmakerUser = isMather;
	}
	
	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getInfoText() {
		return infoText;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public long getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(long audioTime) {
		this.audioTime = audioTime;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getBloodType() {
		return bloodType;
	}

	public void setBloodType(int bloodType) {
		this.bloodType = bloodType;
	}

	public String getChildStatus() {
		return childStatus;
	}

	public void setChildStatus(String childStatus) {
		this.childStatus = childStatus;
	}

	public String getCharm() {
		return charm;
	}

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public int getIsShowLoveInsurance() {
		return isShowLoveInsurance;
	}

	public void setIsShowLoveInsurance(int isShowLoveInsurance) {
		this.isShowLoveInsurance = isShowLoveInsurance;
	}

	public int getIsBuyInsurance() {
		return isBuyInsurance;
	}

	public void setIsBuyInsurance(int isBuyInsurance) {
		this.isBuyInsurance = isBuyInsurance;
	}

	public List<String> getListHobby() {
		return listHobby;
	}

	/**
	 * Java picks this overload over the List one when the argument's static type is ArrayList, and
	 * a bare null literal also selects it as the more specific match; both overloads write the
	 * same listHobby field, so the result is identical.
	 */
	public void setListHobby(ArrayList<String> listHobby) {
		this.listHobby = listHobby;
	}

	/**
	 * Accepts any List implementation, including unmodifiable ones; getListHobby then returns that
	 * same instance, so whether a caller can add to it depends on what was passed here.
	 */
	public void setListHobby(List<String> listHobby) {
		this.listHobby = listHobby;
	}

	public String getPremaritalSex() {
		return premaritalSex;
	}

	public void setPremaritalSex(String premaritalSex) {
		this.premaritalSex = premaritalSex;
	}

	public String getHouseStatus() {
		return houseStatus;
	}

	public void setHouseStatus(String houseStatus) {
		this.houseStatus = houseStatus;
	}
	
	public String getParentsLiveWith() {
		return parentsLiveWith;
	}

	public void setParentsLiveWith(String parentsLiveWith) {
		this.parentsLiveWith = parentsLiveWith;
	}

	public String getYiDiLian() {
		return yiDiLian;
	}

	public void setYiDiLian(String yiDiLian) {
		this.yiDiLian = yiDiLian;
	}

	public String getNameState() {
		return nameState;
	}

	public void setNameState(String nameState) {
		this.nameState = nameState;
	}

	public int getMatchQaNum() {
		return matchQaNum;
	}

	public void setMatchQaNum(int matchQaNum) {
		this.matchQaNum = matchQaNum;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public long getFollowNum() {
		return followNum;
	}

	public void setFollowNum(long followNum) {
		this.followNum = followNum;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public CareAboutBean getCareAbout() {
		return careAbout;
	}

	public void setCareAbout(CareAboutBean careAbout) {
		this.careAbout = careAbout;
	}

	public int getInfoLevel() {
		return infoLevel;
	}

	public void setInfoLevel(int infoLevel) {
		this.infoLevel = infoLevel;
	}

	/**
	 * Under the JavaBeans decapitalization rule, getiLikeType yields the property name iLikeType,
	 * whereas getILikeType would yield ILikeType, so renaming this changes the property name that
	 * bean-based tools see.
	 */
	public String getiLikeType() {
		return iLikeType;
	}

	public void setiLikeType(String iLikeType) {
		this.iLikeType = iLikeType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMoreInfoText() {
		return moreInfoText;
	}

	public void setMoreInfoText(String moreInfoText) {
		this.moreInfoText = moreInfoText;
	}

	/**
	 * Returns the stored list reference, so changes to it show up in this bean; it is null until
	 * setPrivatePhotos is called.
	 */
	public List<ImageBean> getPrivatePhotos() {
		return privatePhotos;
	}

	public void setPrivatePhotos(List<ImageBean> privatePhotos) {
		this.privatePhotos = privatePhotos;
	}

	public int getIsVerifyQQ() {
		return isVerifyQQ;
	}

	public void setIsVerifyQQ(int isVerifyQQ) {
		this.isVerifyQQ = isVerifyQQ;
	}

	public int getIsVerifyIdentity() {
		return isVerifyIdentity;
	}

	public void setIsVerifyIdentity(int isVerifyIdentity) {
		this.isVerifyIdentity = isVerifyIdentity;
	}

	public int getIsVerifyMobile() {
		return isVerifyMobile;
	}

	public void setIsVerifyMobile(int isVerifyMobile) {
		this.isVerifyMobile = isVerifyMobile;
	}

	public int getIsVerifyServiceman() {
		return isVerifyServiceman;
	}

	public void setIsVerifyServiceman(int isVerifyServiceman) {
		this.isVerifyServiceman = isVerifyServiceman;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	/**
	 * Static accessor that needs no instance and always returns the constant fixed above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
