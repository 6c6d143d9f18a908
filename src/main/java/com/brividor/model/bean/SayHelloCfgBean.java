package com.brividor.model.bean;

import java.io.Serializable;

/**
 * Say-hello prompt settings from the server config.
 */
public class SayHelloCfgBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
