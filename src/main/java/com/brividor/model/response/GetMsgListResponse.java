/*
 * Carries a list of messages along with answer and gift string lists and several int flags, as
 * plain fields with a getter and setter each. No field is derived or validated, and lists pass by
 * reference in both directions, so a caller that changes a returned list changes this object's
 * content as well.
 */
package com.brividor.model.response;

import com.brividor.model.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class GetMsgListResponse {

    private List<String>     answerList;
    private List<String>     giftShuffList;
    /**
     * The int fields here (inputting, replyType and the three show fields) have no initializers,
     * so each reads 0 until its setter is called.
     */
    private int              inputting;
    private String           lastMsgId;
    private ArrayList<MessageBean> listMsg;
    private String           question;
    private int              replyType;
    private int              showGiftBtn;
    private int              showVideoBtn;
    private int              showVoiceBtn;

    public List<String> getAnswerList() {
        return answerList;
    }

    public List<String> getGiftShuffList() {
        return giftShuffList;
    }

    public int getInputting() {
        return inputting;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    /**
     * May return null when no list was set, so callers iterating it need a null check; like the
     * other list getters it gives no copy.
     */
    public ArrayList<MessageBean> getListMsg() {
        return listMsg;
    }

    public String getQuestion() {
        return question;
    }

    public int getReplyType() {
        return replyType;
    }

    public int getShowGiftBtn() {
        return showGiftBtn;
    }

    public int getShowVideoBtn() {
        return showVideoBtn;
    }

    public int getShowVoiceBtn() {
        return showVoiceBtn;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    public void setGiftShuffList(List<String> giftShuffList) {
        this.giftShuffList = giftShuffList;
    }

    public void setInputting(int inputting) {
        this.inputting = inputting;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setListMsg(ArrayList<MessageBean> listMsg) {
        this.listMsg = listMsg;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setShowGiftBtn(int showGiftBtn) {
        this.showGiftBtn = showGiftBtn;
    }

    public void setShowVideoBtn(int showVideoBtn) {
        this.showVideoBtn = showVideoBtn;
    }

    public void setShowVoiceBtn(int showVoiceBtn) {
        this.showVoiceBtn = showVoiceBtn;
    }

}
