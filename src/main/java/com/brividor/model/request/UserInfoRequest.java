/*
 * Names a user whose info is requested, together with an isRecord flag and a whereType code drawn
 * from the constants in UserInfoReqWhereType.
 */
package com.brividor.model.request;

public class UserInfoRequest {

    private String uid;

    private int isRecord;

    private int whereType;

    public UserInfoRequest(String uid, int isRecord, int whereType) {
        this.uid = uid;
        this.isRecord = isRecord;
        this.whereType = whereType;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public String getUid() {
        return uid;
    }

    public int getWhereType() {
        return whereType;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWhereType(int whereType) {
        this.whereType = whereType;
    }

    /**
     * Interface fields are implicitly public static final, so these eight codes from 0 to 7 act as
     * constants; the constructor does not check whereType against them.
     */
    public interface UserInfoReqWhereType {
        int Where_YuanFen = 0;
        int Where_NearBy_People = 1;
        int Where_VideoCardUser = 2;
        int Where_PersonalLetterListRecentContact = 3;
        int Where_PersonalLetterList = 4;
        int Where_SearchUser = 5;
        int Where_AttentionMe = 6;
        int Where_VisitorMe = 7;
    }
}
