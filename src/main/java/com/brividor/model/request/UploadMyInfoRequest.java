/*
 * Carries the profile fields a user edits, as a mutable bean. Callers create it empty, call only
 * the setters for the fields being changed, then pass the object on. Every field is a reference
 * type that starts null, so a field never set stays null and differs from a zero value. Numeric
 * choices are Integer codes, height, weight and birthday are text, and places and preferences are
 * nested beans.
 */
package com.brividor.model.request;

import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.CareAboutBean;
import com.brividor.model.bean.MatcherInfoBean;

import java.util.ArrayList;

public class UploadMyInfoRequest {
    /**
     * Kept as text rather than a parsed date, so no format is checked here.
     */
    private String birthday;

    private Integer yiDiLian;

    /**
     * Height and weight are strings like birthday, so their unit and number format are whatever
     * the caller writes.
     */
    private String height;

    private  Integer charm;

    /**
     * Current area and native place are independent fields of the same AreaBean type; passing one
     * AreaBean to both setters makes them share that object.
     */
    private AreaBean area;

    private Integer role;

    private Integer maritalStatus;

    private Integer childStatus;

    private AreaBean nativePlace;

    private Integer diploma;

    private String weight;

    private Integer houseStatus;

    private String nickName;

    /**
     * Hobbies and dispositions are lists of integer codes; null and an empty list are distinct
     * states of these fields.
     */
    private ArrayList<Integer> listHobby;

    private Integer work;

    private CareAboutBean careAbout;

    private Integer iLikeType;

    private Integer income;

    private String monologue;

    private MatcherInfoBean matcherInfo;

    private Integer bloodType;

    private Integer constellationId;

    private Integer parentsLiveWith;

    private ArrayList<Integer> listDisposition;

    private Integer premaritalSex;

    /**
     * Leaves every field null; the object is filled only through the setters.
     */
    public UploadMyInfoRequest() {

    }

    public AreaBean getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getBloodType() {
        return bloodType;
    }

    public CareAboutBean getCareAbout() {
        return careAbout;
    }

    public Integer getCharm() {
        return charm;
    }

    public Integer getChildStatus() {
        return childStatus;
    }

    public Integer getConstellationId() {
        return constellationId;
    }

    public Integer getDiploma() {
        return diploma;
    }

    public String getHeight() {
        return height;
    }

    public Integer getHouseStatus() {
        return houseStatus;
    }

    public Integer getIncome() {
        return income;
    }

    public ArrayList<Integer> getListDisposition() {
        return listDisposition;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this request.
     */
    public ArrayList<Integer> getListHobby() {
        return listHobby;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public MatcherInfoBean getMatcherInfo() {
        return matcherInfo;
    }

    public String getMonologue() {
        return monologue;
    }

    public AreaBean getNativePlace() {
        return nativePlace;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getParentsLiveWith() {
        return parentsLiveWith;
    }

    public Integer getPremaritalSex() {
        return premaritalSex;
    }

    public Integer getRole() {
        return role;
    }

    public String getWeight() {
        return weight;
    }

    public Integer getWork() {
        return work;
    }

    public Integer getYiDiLian() {
        return yiDiLian;
    }

    public Integer getiLikeType() {
        return iLikeType;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBloodType(Integer bloodType) {
        this.bloodType = bloodType;
    }

    public void setCareAbout(CareAboutBean careAbout) {
        this.careAbout = careAbout;
    }

    public void setCharm(Integer charm) {
        this.charm = charm;
    }

    public void setChildStatus(Integer childStatus) {
        this.childStatus = childStatus;
    }

    /**
     * Unlike the other setters this takes a primitive int that is boxed into the Integer field, so
     * it cannot put null back; only a new request leaves the constellation unset.
     */
    public void setConstellationId(int constellationId) {
        this.constellationId = constellationId;
    }

    public void setDiploma(Integer diploma) {
        this.diploma = diploma;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHouseStatus(Integer houseStatus) {
        this.houseStatus = houseStatus;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    /**
     * Stores the caller's list reference, so later edits the caller makes to that list also show
     * in this request.
     */
    public void setListDisposition(ArrayList<Integer> listDisposition) {
        this.listDisposition = listDisposition;
    }

    public void setListHobby(ArrayList<Integer> listHobby) {
        this.listHobby = listHobby;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMatcherInfo(MatcherInfoBean matcherInfo) {
        this.matcherInfo = matcherInfo;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public void setNativePlace(AreaBean nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParentsLiveWith(Integer parentsLiveWith) {
        this.parentsLiveWith = parentsLiveWith;
    }

    public void setPremaritalSex(Integer premaritalSex) {
        this.premaritalSex = premaritalSex;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWork(Integer work) {
        this.work = work;
    }

    public void setYiDiLian(Integer yiDiLian) {
        this.yiDiLian = yiDiLian;
    }

    public void setiLikeType(Integer iLikeType) {
        this.iLikeType = iLikeType;
    }
}
