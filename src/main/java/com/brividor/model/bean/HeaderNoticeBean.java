package com.brividor.model.bean;

import java.io.Serializable;

/**
 * A notice shown at the top of the page, carried by the polling answer.
 */
public class HeaderNoticeBean implements Serializable {
    private int noticeType;
    private String content;
    private String fuid;//相关用户id

    public int getNoticeType() {
        return noticeType;
    }

    public String getContent() {
        return content;
    }

    public String getFuid() {
        return fuid;
    }
}
