package com.brividor.model.bean;

import java.io.Serializable;

/**
 * One answer to a Q&A question. Two answers match when their ids are equal.
 */
public class QaAnswerBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
