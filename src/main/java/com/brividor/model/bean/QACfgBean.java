/*
 * Holds one question-and-answer setting: two show flags, a voice URL and question and answer
 * texts, with plain accessors and no validation.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class QACfgBean implements Serializable {

    private static final long serialVersionUID = 8343039159517386852L;

    /**
     * Left unset it is 0, the hidden case.
     */
    private int isShowIntercept; //拦截弹窗是否显示 1:显示 0：隐藏
    private String voiceUrl; //音频url
    private String question; //问题
    private String answer; //回答
    /**
     * The explicit 0 equals the default int value, so a fresh instance reports no QA until
     * setIsShowQA is called with 1.
     */
    private int isShowQA = 0; //是否有QA

    public String getAnswer() {
        return answer;
    }

    public int getIsShowIntercept() {
        return isShowIntercept;
    }

    public int getIsShowQA() {
        return isShowQA;
    }

    public String getQuestion() {
        return question;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setIsShowIntercept(int isShowIntercept) {
        this.isShowIntercept = isShowIntercept;
    }

    public void setIsShowQA(int isShowQA) {
        this.isShowQA = isShowQA;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
