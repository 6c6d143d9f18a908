/*
 * Holds partner-match criteria: an area, min and max bounds for age and height, an income value
 * and a minimum diploma. The numeric fields are Integer, so a criterion that was never set reads
 * as null rather than 0. Unboxing one into an int throws NullPointerException. No setter checks
 * that a minimum stays at or below its maximum.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class MatcherInfoBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 8138438550944077714L;
    private AreaBean area;
    private Integer income;
    private Integer maxAge;
    private Integer maxHeight;
    private Integer minAge;
    private Integer minHeight;
    private Integer minimumDiploma;

    /**
     * Shallow copy through Object.clone. Sharing the immutable Integer values has no effect, but
     * area is the same AreaBean object in both copies, so changing it through the clone also
     * changes the original.
     */
    @Override
    public MatcherInfoBean clone() throws CloneNotSupportedException {
        return (MatcherInfoBean) super.clone();
    }

    public AreaBean getArea() {
        return area;
    }

    public Integer getIncome() {
        return income;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public Integer getMaxHeight() {
        return maxHeight;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public Integer getMinHeight() {
        return minHeight;
    }

    public Integer getMinimumDiploma() {
        return minimumDiploma;
    }

    /**
     * Delegates to Object's identity hash. equals is not overridden either, so two beans with
     * identical criteria, including a clone and its source, compare unequal and usually hash
     * differently.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public void setMaxHeight(Integer maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public void setMinHeight(Integer minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinimumDiploma(Integer minimumDiploma) {
        this.minimumDiploma = minimumDiploma;
    }

}
