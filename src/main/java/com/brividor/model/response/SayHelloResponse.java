/*
 * Holds an int success value, an int errType, a message and a contactMsg. It also defines ten
 * public negative int constants with ERROR_ names, which nothing in the class itself reads.
 */
package com.brividor.model.response;

public class SayHelloResponse {
    /**
     * The constants are distinct and not in sorted order (-99 comes after -102), and none is 0, so
     * the default errType of 0 equals none of them.
     */
    public static final int ERROR_VERIFY_PHONE = -6;
    public static final int ERROR_SET_SAYHELLO_TEMPLATE = -13;
    public static final int ERROR_SET_CUSTOM_SAYHELLO = -19;
    public static final int ERROR_VERIFY_IDENTITY = -21;
    public static final int ERROR_SAY_HELLO_DIALOG = -30;
    public static final int ERROR_UPLOAD_IMAGE = -40;
    public static final int ERROR_WRITE_MSG_GIFT_BAG = -100;
    public static final int ERROR_SET_CUSTOM_SAYHI = -101;
    public static final int ERROR_PAYED_REAL_AUTH = -102;
    public static final int ERROR_VERIFY_QQ = -99;


    private int isSucceed;
    private int errType;
    private String msg;
    private String contactMsg;

    public String getMsg() {
        return this.msg;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public int getErrType() {
        return errType;
    }

    public String getContactMsg() {
        return contactMsg;
    }

    public void setErrType(int errType) {
        this.errType = errType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setContactMsg(String contactMsg) {
        this.contactMsg = contactMsg;
    }
}
