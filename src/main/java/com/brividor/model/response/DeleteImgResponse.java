/*
 * Result of deleting one photo, held as a success flag and a message. Both are plain fields with
 * no checks, reading 0 and null until set.
 */
package com.brividor.model.response;

/**
 * 删除某个照片
 */

public class DeleteImgResponse {
    private int isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
