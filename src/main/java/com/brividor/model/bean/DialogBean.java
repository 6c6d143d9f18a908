/*
 * Serializable holder for the three strings of a dialog: title, body text and button text. Each is
 * set and read on its own and is null until set.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class DialogBean implements Serializable {
    private static final long serialVersionUID = 6514145419385586257L;
    private String title;
    private String text;
    private String btnText;

    public String getBtnText() {
        return btnText;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
