/*
 * Serializable pair of int settings, type and options; both start at 0, so an instance that was
 * never filled reports 0 for each.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class CareAboutBean implements Serializable {

    private static final long serialVersionUID = 5041581286253523625L;

    /*** 配置的时机 */
    private int type = 0;

    /*** 配置的结果 */
    private int options = 0;

    public int getOptions() {
        return options;
    }

    public int getType() {
        return type;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public void setType(int type) {
        this.type = type;
    }
}
