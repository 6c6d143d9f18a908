package com.brividor.model.bean;

import java.io.Serializable;

/**
 * One question a user answered, shown on the profile page.
 */
public class MyQaBean implements Serializable {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
