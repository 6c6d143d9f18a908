package com.brividor.model.bean;

import java.io.Serializable;

/**
 * One red packet of the user.
 */
public class RedWrapBean implements Serializable {
    private int amount;
    private String desc;
    private int useFlag;//使用标志 0未使用，1已使用, 2已过期

    public int getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public int getUseFlag() {
        return useFlag;
    }
}
