/*
 * Pairs two QaAnswerBean objects, myAnswer and taAnswer, for one answered question. MessageBean
 * holds one of these as haveAnswer next to a JSON string form.
 */
package com.brividor.model.bean;

import java.io.Serializable;

/**
 * 已经回答的qa
 */
public class HaveAnswerBean implements Serializable {
    private static final long serialVersionUID = -7720296191381069421L;
    private QaAnswerBean myAnswer;
    private QaAnswerBean taAnswer;

    public QaAnswerBean getMyAnswer() {
        return myAnswer;
    }

    public QaAnswerBean getTaAnswer() {
        return taAnswer;
    }

    public void setMyAnswer(QaAnswerBean myAnswer) {
        this.myAnswer = myAnswer;
    }

    public void setTaAnswer(QaAnswerBean taAnswer) {
        this.taAnswer = taAnswer;
    }

}
