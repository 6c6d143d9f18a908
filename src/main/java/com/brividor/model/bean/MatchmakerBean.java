/*
 * Holds a matchmaker's profile: name, area, unit, native place, work, character, quality and
 * service result as free strings, plus two int codes. The class only stores and returns these
 * values, with no validation or derived fields. Every string starts null and every int starts at 0
 * until a setter is called.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class MatchmakerBean implements Serializable {
    private static final long serialVersionUID = 3119365321749810409L;
    private String name;
    private String area;
    private String unit;
    private String serviceResult;
    /**
     * Kept as an int code while serviceResult next to it is free text. Its values are not defined
     * here, and it starts at 0.
     */
    private int serviceCondition;
    private String nativePlace;
    private String work;
    private String character;
    private String quality;
    /**
     * Starts at 0, so an instance whose setIsMatchmakerQa was never called reads as not allowing
     * it.
     */
    private int isMatchmakerQa;//是否允许月老问答  0-不允许， 1-允许

    public String getArea() {
        return area;
    }

    public String getCharacter() {
        return character;
    }

    public int getIsMatchmakerQa() {
        return isMatchmakerQa;
    }

    public String getName() {
        return name;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getQuality() {
        return quality;
    }

    public int getServiceCondition() {
        return serviceCondition;
    }

    public String getServiceResult() {
        return serviceResult;
    }

    public String getUnit() {
        return unit;
    }

    public String getWork() {
        return work;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setIsMatchmakerQa(int isMatchmakerQa) {
        this.isMatchmakerQa = isMatchmakerQa;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setServiceCondition(int serviceCondition) {
        this.serviceCondition = serviceCondition;
    }

    public void setServiceResult(String serviceResult) {
        this.serviceResult = serviceResult;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWork(String work) {
        this.work = work;
    }

}
