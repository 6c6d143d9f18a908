/*
 * Groups a list of QaMsgBean entries, a list of answer strings and a handful of strings and int
 * values into one holder with a getter and setter per field. Every accessor is a plain read or
 * write with no checks or conversions.
 */
package com.brividor.model.response;

import com.brividor.model.bean.QaMsgBean;

import java.util.ArrayList;

public class GetMsgQAResponse {

    private int                  btnType;
    /**
     * distance is kept as a String, so any number formatting or parsing happens outside this
     * class.
     */
    private String               distance;
    private int                  isReply;
    private ArrayList<String>    listAnswer;
    private ArrayList<QaMsgBean> listQaMsg;
    private String               payUrl;
    private String               replyHint;
    private String               waitHit;
    /**
     * writeCardCount and the other int fields default to 0, so a 0 cannot be told apart from a
     * value that was never set.
     */
    private int                  writeCardCount;

    public int getBtnType() {
        return btnType;
    }

    public String getDistance() {
        return distance;
    }

    public int getIsReply() {
        return isReply;
    }

    /**
     * Both ArrayList getters return the stored reference, which is null until set; editing the
     * returned list edits this object.
     */
    public ArrayList<String> getListAnswer() {
        return listAnswer;
    }

    public ArrayList<QaMsgBean> getListQaMsg() {
        return listQaMsg;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getReplyHint() {
        return replyHint;
    }

    public String getWaitHit() {
        return waitHit;
    }

    public int getWriteCardCount() {
        return writeCardCount;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setListAnswer(ArrayList<String> listAnswer) {
        this.listAnswer = listAnswer;
    }

    public void setListQaMsg(ArrayList<QaMsgBean> listQaMsg) {
        this.listQaMsg = listQaMsg;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setReplyHint(String replyHint) {
        this.replyHint = replyHint;
    }

    public void setWaitHit(String waitHit) {
        this.waitHit = waitHit;
    }

    public void setWriteCardCount(int writeCardCount) {
        this.writeCardCount = writeCardCount;
    }

}
