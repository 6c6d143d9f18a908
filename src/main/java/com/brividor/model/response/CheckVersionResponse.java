/*
 * Describes the result of an app version check. It holds whether to update, the new version code
 * and release date, an int type, update notes and a url, all as plain Serializable fields with
 * getters and setters.
 */
package com.brividor.model.response;

import java.io.Serializable;

public class CheckVersionResponse implements Serializable{

    /**
     * Fixed id for Java serialization. Keeping it lets stored instances stay readable across
     * compatible field changes instead of hitting a mismatched computed id.
     */
    private static final long serialVersionUID = 5628926489420342113L;

    /**
     * Set to 0 explicitly, which matches the int default. Only its setter changes it afterwards.
     */
    private int isUpdate = 0;
    private String newVersionCode;
    private String releaseDate;
    private int type;
    private String updateInfo;
    private String url;

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getType() {
        return type;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
