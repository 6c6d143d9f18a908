package com.brividor.model.response;

/**
 * Verification code reply. isSucceed is an int flag that defaults to 0. msg and verifyCode are
 * null until set and are stored as given.
 */
public class GetVerifyCodeResponse {

    private int    isSucceed;
    private String msg;
    private String verifyCode;

    /**
     * @return the isSucceed
     */
    public int getIsSucceed() {
        return isSucceed;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @return the verifyCode
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * @param isSucceed
     *            the isSucceed to set
     */
    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    /**
     * @param msg
     *            the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @param verifyCode
     *            the verifyCode to set
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

}
