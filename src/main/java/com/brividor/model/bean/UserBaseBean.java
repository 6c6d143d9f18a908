/*
 * Models a user profile: identity, demographics, VIP and verification status, media lists, tags,
 * answers and assorted flags. Almost every member is a direct getter or setter over one field. The
 * only derived values are isBoy and isGirl, which compare the gender code with the two gender
 * constants. References passed to setters are stored as given, so lists and maps are shared with
 * the caller rather than copied.
 */
package com.brividor.model.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserBaseBean implements Serializable {
    /**
     * isBoy and isGirl recognize only these two gender codes, and any other stored value makes
     * both return false.
     */
    public static final int GENDER_BOY = 0;
    public static final int GENDER_GIRL = 1;

    /**
     * Fixed so earlier serialized profiles still deserialize, and changing it makes old streams
     * fail. Default Java serialization also requires the runtime objects held in the List and Map
     * fields, and their elements, to be serializable.
     */
    private static final long serialVersionUID = -2288963821891498174L;
    private String id;
    private String nickName;
    /**
     * Starts at -1 rather than Java's default 0, because 0 is GENDER_BOY. Without this, an unset
     * profile would report isBoy() as true.
     */
    private int gender = -1;
    private int age;
    /**
     * area is a single object reference that stays null until setArea is called, so callers
     * reading its nested fields need a null check.
     */
    private AreaBean area;
    private int level;
    private int diamondCount;
    private int isAuthentication;
    private int isFollow;
    /**
     * height, weight, distance, income and talkRate are strings, so any numeric comparison or
     * sorting requires parsing by the caller.
     */
    private String height;
    private String weight;
    private String constellation;
    private int vipStatus;
    /**
     * vipEndTime is a string kept separately from vipStatus, and nothing here keeps the two
     * consistent.
     */
    private String vipEndTime;
    private String maritalStatus;
    private String diploma;
    private String income;
    /**
     * The boolean field is named isSayHello, but its accessors are isSayHello() and setSayHello(),
     * so under JavaBeans naming the property is sayHello. Mapping tools that follow fields instead
     * of accessors see a different name.
     */
    private boolean isSayHello;
    private String qqNo;
    private String talkRate;
    private int starStatus;
    /**
     * voiceStar is a float while starStatus and voiceStatus are ints, and none is derived from
     * another.
     */
    private float voiceStar;
    private String monologue;
    private String distance;
    private String textIntro;
    private int voiceStatus;
    private int dynamicCount;
    /**
     * listImage holds a list of images while image holds a single ImageBean. The two are
     * independent, and setting one does not change the other.
     */
    private List<ImageBean> listImage;
    private int mobileStatus;
    /**
     * videoViews and videoView are likewise separate list and single-object fields, with no link
     * between them.
     */
    private List<UserVideoBean> videoViews;
    private int isVideo;
    private List<UserTheirInfoBean> theirInfoViews;
    private UserVideoBean videoView;
    private VoiceViewBean voiceIntro;
    private ImageBean image;
    /**
     * attrs and attributes are distinct holders, a list of maps and one map, with no conversion
     * between them in this class.
     */
    private List<Map<String, String>> attrs;
    private Map<String, String> attributes;
    private List<GiftBean> listGift;
    private int isWeiXin;
    private String wechatId;
    private int isLock;
    private int isVipUser;
    private int idCardStatus;

    /**
     * These int codes and flags, like the other int fields, read 0 until set.
     */
    private int vvBtnType;
    private int isRead;
    private int btnType;
    private List<String> tags;
    private List<MyQaBean> answerViews;
    /**
     * Set explicitly to 0, which equals the default, so a new profile reads an online state of 0.
     */
    private int onlineState = 0;
    private int signInState;

    public int getAge() {
        return age;
    }

    public List<MyQaBean> getAnswerViews() {
        return answerViews;
    }

    public AreaBean getArea() {
        return area;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public List<Map<String, String>> getAttrs() {
        return attrs;
    }

    public int getBtnType() {
        return btnType;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getDiamondCount() {
        return diamondCount;
    }

    public String getDiploma() {
        return diploma;
    }

    public String getDistance() {
        return distance;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public int getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public ImageBean getImage() {
        return image;
    }

    public String getIncome() {
        return income;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsLock() {
        return isLock;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public int getIsVipUser() {
        return isVipUser;
    }

    public int getIsWeiXin() {
        return isWeiXin;
    }

    public int getLevel() {
        return level;
    }

    public List<GiftBean> getListGift() {
        return listGift;
    }

    public List<ImageBean> getListImage() {
        return listImage;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public String getMonologue() {
        return monologue;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getQqNo() {
        return qqNo;
    }

    public int getSignInState() {
        return signInState;
    }

    public int getStarStatus() {
        return starStatus;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTalkRate() {
        return talkRate;
    }

    public String getTextIntro() {
        return textIntro;
    }

    public List<UserTheirInfoBean> getTheirInfoViews() {
        return theirInfoViews;
    }

    public UserVideoBean getVideoView() {
        return videoView;
    }

    public List<UserVideoBean> getVideoViews() {
        return videoViews;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public VoiceViewBean getVoiceIntro() {
        return voiceIntro;
    }

    public float getVoiceStar() {
        return voiceStar;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public int getVvBtnType() {
        return vvBtnType;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Derived from gender rather than stored. Gender 0 gives true, while the default -1 or any
     * value other than 0 gives false.
     */
    public boolean isBoy() {
        return gender == UserBaseBean.GENDER_BOY;
    }

    /**
     * Mirrors isBoy for code 1: gender 1 gives true, while -1, 0 or 2 give false. Both methods can
     * be false at once but are never true together.
     */
    public boolean isGirl() {
        return gender == UserBaseBean.GENDER_GIRL;
    }

    public boolean isSayHello() {
        return isSayHello;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnswerViews(List<MyQaBean> answerViews) {
        this.answerViews = answerViews;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setAttrs(List<Map<String, String>> attrs) {
        this.attrs = attrs;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    public void setDiploma(String diploma) {
        this.diploma = diploma;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    /**
     * Accepts any int with no range check, and values other than 0 and 1 make both isBoy and
     * isGirl return false.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public void setIsVipUser(int isVipUser) {
        this.isVipUser = isVipUser;
    }

    public void setIsWeiXin(int isWeiXin) {
        this.isWeiXin = isWeiXin;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setListGift(List<GiftBean> listGift) {
        this.listGift = listGift;
    }

    public void setListImage(List<ImageBean> listImage) {
        this.listImage = listImage;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setQqNo(String qqNo) {
        this.qqNo = qqNo;
    }

    /**
     * Named without the "is" prefix, which pairs it with isSayHello() so the boolean property is
     * sayHello.
     */
    public void setSayHello(boolean isSayHello) {
        this.isSayHello = isSayHello;
    }

    public void setSignInState(int signInState) {
        this.signInState = signInState;
    }

    public void setStarStatus(int starStatus) {
        this.starStatus = starStatus;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getTags().
     * Passing null makes getTags() return null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTalkRate(String talkRate) {
        this.talkRate = talkRate;
    }

    public void setTextIntro(String textIntro) {
        this.textIntro = textIntro;
    }

    public void setTheirInfoViews(List<UserTheirInfoBean> theirInfoViews) {
        this.theirInfoViews = theirInfoViews;
    }

    public void setVideoView(UserVideoBean videoView) {
        this.videoView = videoView;
    }

    public void setVideoViews(List<UserVideoBean> videoViews) {
        this.videoViews = videoViews;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setVoiceIntro(VoiceViewBean voiceIntro) {
        this.voiceIntro = voiceIntro;
    }

    public void setVoiceStar(float voiceStar) {
        this.voiceStar = voiceStar;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public void setVvBtnType(int vvBtnType) {
        this.vvBtnType = vvBtnType;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
