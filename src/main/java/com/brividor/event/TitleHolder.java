/*
 * Exposes one public String, title, set by the constructor and freely reassignable.
 */
package com.brividor.event;

// 标题
public class TitleHolder {
    public String title;
    public TitleHolder(String title) {
        this.title = title;
    }
}
