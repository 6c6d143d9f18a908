/*
 * Carries the three strings of a question answer: the asking user's id, the question text and my
 * answer. The constructor or setters store each as given.
 */
package com.brividor.model.request;

/**
 * Sends my answer to a question this user asked.
 */
public class SendMsgAnswerRequest {

    private String uid;
    private String question;
    private String answer;

    /**
     * All three parameters are String, so callers must keep the order uid, question, answer; the
     * compiler cannot catch a swap.
     */
    public SendMsgAnswerRequest(String uid, String question, String answer) {
        this.uid = uid;
        this.question = question;
        this.answer = answer;
    }

    public String getUid() {
        return uid;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
