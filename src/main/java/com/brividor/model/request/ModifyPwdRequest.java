/*
 * Carries the old and new password as plain strings set by the constructor or setters. Nothing
 * here compares them or checks their length.
 */
package com.brividor.model.request;

/**
 * Changes my password.
 */
public class ModifyPwdRequest {

    private String oldPwd;
    private String newPwd;

    /**
     * Order is old then new; both are String, so swapped arguments compile.
     */
    public ModifyPwdRequest(String oldPwd, String newPwd) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
