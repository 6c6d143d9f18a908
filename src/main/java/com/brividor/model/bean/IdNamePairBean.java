package com.brividor.model.bean;

import java.io.Serializable;

/**
 * One option of a profile field, tag or gift list: its id, its shown name, its position
 * and whether it is checked.
 */
public class IdNamePairBean implements Serializable {
    private String id;
    private String name;
    private int index;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
