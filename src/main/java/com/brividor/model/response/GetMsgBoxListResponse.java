/*
 * Holds one page of message boxes together with counters and extra display data, as plain fields
 * with a getter and setter each. Nothing is computed or checked: each setter stores its argument
 * as given and each getter returns it unchanged, so collections are shared by reference with
 * whoever set or reads them. Unset int fields read 0 and unset object fields read null, except
 * dialogShow.
 */
package com.brividor.model.response;

import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.UserBaseBean;

import java.util.ArrayList;
import java.util.List;

public class GetMsgBoxListResponse {

    /**
     * Starts at -1 rather than 0, so a reader can tell a value that was never set from an explicit
     * 0.
     */
    private int                dialogShow    = -1;
    private int                friendMsgUnreadNum;
    private String             lastMsgBoxId;
    private String             lastTime;
    private int                likeMeCount;
    private ArrayList<MsgBoxBean> listMsgBox;
    private String             matchHelperContent;
    /**
     * The paging fields are stored independently; nothing ties pageNum, pageSize and totalCount to
     * one another or to the size of listMsgBox.
     */
    private int                pageNum;
    private int                pageSize;
    private int                totalCount;
    private List<UserBaseBean> voiceChatUsers;

    public int getDialogShow() {
        return dialogShow;
    }

    public int getFriendMsgUnreadNum() {
        return friendMsgUnreadNum;
    }

    public String getLastMsgBoxId() {
        return lastMsgBoxId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getLikeMeCount() {
        return likeMeCount;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setListMsgBox was never called.
     */
    public ArrayList<MsgBoxBean> getListMsgBox() {
        return listMsgBox;
    }

    public String getMatchHelperContent() {
        return matchHelperContent;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<UserBaseBean> getVoiceChatUsers() {
        return voiceChatUsers;
    }

    public void setDialogShow(int dialogShow) {
        this.dialogShow = dialogShow;
    }

    public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
        this.friendMsgUnreadNum = friendMsgUnreadNum;
    }

    public void setLastMsgBoxId(String lastMsgBoxId) {
        this.lastMsgBoxId = lastMsgBoxId;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLikeMeCount(int likeMeCount) {
        this.likeMeCount = likeMeCount;
    }

    public void setListMsgBox(ArrayList<MsgBoxBean> listMsgBox) {
        this.listMsgBox = listMsgBox;
    }

    public void setMatchHelperContent(String matchHelperContent) {
        this.matchHelperContent = matchHelperContent;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVoiceChatUsers(List<UserBaseBean> voiceChatUsers) {
        this.voiceChatUsers = voiceChatUsers;
    }

}
