package com.brividor.model.response;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.config.AdConfig;
import com.brividor.model.bean.HeaderNoticeBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.NewReplyMsgBean;
import com.brividor.model.bean.UserBaseBean;

import java.util.ArrayList;

/**
 * Holds the fields of one loop-message reply. Every field except friendMsgUnreadNum starts at the
 * Java default (0 or null) until its setter is called.
 */
public class GetLoopMsgResponse {

    private int                code;
    private HeaderNoticeBean   headerNotice;
    private String             iconUrl;
    private String             lastMsgBoxId;
    private String             lastTime;
    private ArrayList<MsgBoxBean> listMsgBox;
    private int                msgType;
    private NewReplyMsgBean    newReplyMsg;
    private String             text;
    private String             title;
    private int                type;
    private String             url;
    private UserBaseBean       userBase;
    /**
     * Starts at -1 rather than 0, so a reply that never set it can be told apart from a real count
     * of zero.
     */
    private int                friendMsgUnreadNum = -1;
    private int                tweetMsgUnreadNum;

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * @return the friendMsgUnreadNum
     */
    public int getFriendMsgUnreadNum() {
        return friendMsgUnreadNum;
    }

    /**
     * @return the headerNotice
     */
    public HeaderNoticeBean getHeaderNotice() {
        return headerNotice;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        if (!StringUtils.isEmpty(iconUrl)) {
            if (!iconUrl.trim().toLowerCase().startsWith("http://")
                    && !iconUrl.trim().toLowerCase().startsWith("https://")) {

                try {
                    // The prefix comes from the application's getBaseUrl(). For example, "a.png"
                    // becomes getBaseUrl() + "/a.png".
                    iconUrl = TrinkApplication.getInstance().getBaseUrl() + "/" + iconUrl;
                } catch (Exception e) {
                    // Any exception from the first attempt, including one thrown by getInstance(),
                    // falls back to AdConfig.adBaseUrl as the prefix.
                    iconUrl = AdConfig.adBaseUrl + "/" + iconUrl;
                }

            }
        }
        return iconUrl;
    }

    /**
     * @return the lastMsgBoxId
     */
    public String getLastMsgBoxId() {
        return lastMsgBoxId;
    }

    /**
     * @return the lastTime
     */
    public String getLastTime() {
        return lastTime;
    }

    /**
     * @return the listMsgBox
     */
    public ArrayList<MsgBoxBean> getListMsgBox() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up in
        // this response. It is null until set.
        return listMsgBox;
    }

    /**
     * @return the msgType
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * @return the newReplyMsg
     */
    public NewReplyMsgBean getNewReplyMsg() {
        return newReplyMsg;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    public int getTweetMsgUnreadNum() {
        return tweetMsgUnreadNum;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the userBase
     */
    public UserBaseBean getUserBase() {
        return userBase;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @param friendMsgUnreadNum
     *            the friendMsgUnreadNum to set
     */
    public void setFriendMsgUnreadNum(int friendMsgUnreadNum) {
        this.friendMsgUnreadNum = friendMsgUnreadNum;
    }

    /**
     * @param headerNotice
     *            the headerNotice to set
     */
    public void setHeaderNotice(HeaderNoticeBean headerNotice) {
        this.headerNotice = headerNotice;
    }

    /**
     * @param iconUrl
     *            the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @param lastMsgBoxId
     *            the lastMsgBoxId to set
     */
    public void setLastMsgBoxId(String lastMsgBoxId) {
        this.lastMsgBoxId = lastMsgBoxId;
    }

    /**
     * @param lastTime
     *            the lastTime to set
     */
    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * @param listMsgBox
     *            the listMsgBox to set
     */
    public void setListMsgBox(ArrayList<MsgBoxBean> listMsgBox) {
        this.listMsgBox = listMsgBox;
    }

    /**
     * @param msgType
     *            the msgType to set
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * @param newReplyMsg
     *            the newReplyMsg to set
     */
    public void setNewReplyMsg(NewReplyMsgBean newReplyMsg) {
        this.newReplyMsg = newReplyMsg;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTweetMsgUnreadNum(int tweetMsgUnreadNum) {
        this.tweetMsgUnreadNum = tweetMsgUnreadNum;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param userBase
     *            the userBase to set
     */
    public void setUserBase(UserBaseBean userBase) {
        this.userBase = userBase;
    }

}
