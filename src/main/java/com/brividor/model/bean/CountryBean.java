/*
 * Holds one country entry: id, name, image URL and a selection flag, with setters and getters for
 * each.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {
    private int id;
    private String imageUrl;
    private String name;
    private int isSelect;//是否被选择，0-否

    /**
     * The only constructor, so every instance starts with an explicit selection flag, while id,
     * name and imageUrl stay 0 or null until their setters run.
     */
    public CountryBean(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

}
