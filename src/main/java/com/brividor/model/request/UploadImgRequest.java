/*
 * Builds an image upload. The isMain flag, the stream and an optional language tag go into a
 * RequestParams under a timestamped file name. getParams and getHttpRequestParams both return that
 * object, and the typed fields mirror the inputs.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

import java.io.InputStream;

public class UploadImgRequest {
    private RequestParams params  = null;
    private int    isMain;
    private String fileName;
    private InputStream file;
    private String localeLanguage;
    
    

    public UploadImgRequest(int isMain, InputStream file, String fileName, String localeLanguage) {
        // The mapped value is used both for the field and for the isMain parameter, so a later
        // call to getIsMain returns 3 rather than 1.
        int isMainImg = isMain;
        // a value of 1 is sent as 3
        if (isMainImg == 1) {
            isMainImg = 3;
        }
        this.isMain = isMainImg;
        this.file = file;
        this.fileName = fileName;
        this.localeLanguage = localeLanguage;
        if (this.params == null) {
            this.params = new RequestParams();
        }
        this.params.put("localeLanguage",localeLanguage);
        this.params.put("isMain", String.valueOf(isMainImg));
        // fileName is used as the part after the dot, so "png" at 1234 ms yields "1234.png". A
        // full name such as "a.png" would give "1234.a.png".
        this.params.addFileWithName("file", file, System.currentTimeMillis() + "." + fileName);
    }

    /**
     * Works like the four-argument form but puts no localeLanguage into params, and that field
     * stays null.
     */
    public UploadImgRequest(int isMain, InputStream file, String fileName) {
        int isMainImg = isMain;
        if (isMainImg == 1) {
            isMainImg = 3;
        }
        this.isMain = isMainImg;
        this.file = file;
        this.fileName = fileName;
        if (this.params == null) {
            this.params = new RequestParams();
        }
        this.params.put("isMain", String.valueOf(isMainImg));
        this.params.addFileWithName("file", file, System.currentTimeMillis() + "." + fileName);
    }

    public InputStream getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the same object as getParams.
     */
    public RequestParams getHttpRequestParams() {
        return this.params;
    }

    public int getIsMain() {
        return isMain;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setFile(InputStream file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Stores the raw value without the 1-to-3 mapping and does not update the isMain entry in
     * params.
     */
    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

}
