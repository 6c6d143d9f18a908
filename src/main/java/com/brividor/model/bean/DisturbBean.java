/*
 * Holds six independent int flags, one for each category of incoming contact. Each flag is set and
 * read on its own. Nothing here combines the flags or checks that a value stays within the 0/1
 * codes.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * 打扰bean
 */
public class DisturbBean implements Serializable {
    private static final long serialVersionUID = 1384526357075098052L;
    /**
     * Every flag starts at Java's int default of 0, which the codes on these fields read as "not
     * received". A freshly created bean therefore accepts no category until its setters are called
     * with 1.
     */
    private int diffProvinces;//是否接收不同省会 0-不接收。1-接收
    private int helloLetter;//是否接收打招呼信息 0-不接收。1-接收
    private int noConformAge;//是否接收不符合择偶信息 0-不接收。1-接收
    private int noHeadImg;//是否接收不显示头像 0-不接收。1-接收
    private int noVerifyIdentity;//是否接收身份未认证 0-不接收。1-接收
    private int vipMsg;//是否接收vip 0-不接收。1-接收

    public int getDiffProvinces() {
        return diffProvinces;
    }

    public int getHelloLetter() {
        return helloLetter;
    }

    public int getNoConformAge() {
        return noConformAge;
    }

    public int getNoHeadImg() {
        return noHeadImg;
    }

    public int getNoVerifyIdentity() {
        return noVerifyIdentity;
    }

    public int getVipMsg() {
        return vipMsg;
    }

    public void setDiffProvinces(int diffProvinces) {
        this.diffProvinces = diffProvinces;
    }

    public void setHelloLetter(int helloLetter) {
        this.helloLetter = helloLetter;
    }

    public void setNoConformAge(int noConformAge) {
        this.noConformAge = noConformAge;
    }

    public void setNoHeadImg(int noHeadImg) {
        this.noHeadImg = noHeadImg;
    }

    public void setNoVerifyIdentity(int noVerifyIdentity) {
        this.noVerifyIdentity = noVerifyIdentity;
    }

    public void setVipMsg(int vipMsg) {
        this.vipMsg = vipMsg;
    }


}
