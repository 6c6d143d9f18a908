/*
 * Holds three int flags, an isSucceed value and a msg string, each with a plain getter and setter
 * and no logic between them.
 */
package com.brividor.model.response;

public class InitAppResponse {

    /**
     * Each int field defaults to 0, so a flag that was never set cannot be told apart from one set
     * to 0.
     */
    private int    fbLoginFlag;
    private int    googleLoginFlag;
    private int    isHasMobileReg;
    private int    isSucceed;
    private String msg;

    public int getFbLoginFlag() {
        return fbLoginFlag;
    }

    public int getGoogleLoginFlag() {
        return googleLoginFlag;
    }

    public int getIsHasMobileReg() {
        return isHasMobileReg;
    }

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setFbLoginFlag(int fbLoginFlag) {
        this.fbLoginFlag = fbLoginFlag;
    }

    public void setGoogleLoginFlag(int googleLoginFlag) {
        this.googleLoginFlag = googleLoginFlag;
    }

    public void setIsHasMobileReg(int isHasMobileReg) {
        this.isHasMobileReg = isHasMobileReg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
