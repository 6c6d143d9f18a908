/*
 * Carries one avatar-swap step: a view slot plus two random indices, which the matching controller
 * fills and hands to its subscriber. getNumListBean hands out copies of the static prototype, so
 * each caller gets its own instance rather than the shared one.
 */
package com.brividor.ui.matching;

import android.widget.ImageView;

public class NumListBean implements Cloneable {

    private int name;
    private int age;
    private ImageView mImageView;
    private int randomG;
    private int randomV;

    static NumListBean person = new NumListBean();

    public NumListBean(int name, int age) {
        this.name = name;
        this.age = age;
    }
    public NumListBean(){}


    /**
     * Clones the empty static prototype. Because the class implements Cloneable, Object.clone
     * copies every field shallowly, so the catch and the null return are not reached.
     */
    public  static NumListBean getNumListBean() {
        try {
            return (NumListBean) person.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return  null;
    }

    public int getI() {
        return name;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public int getK() {
        return age;
    }

    public int getRandomG() {
        return randomG;
    }

    public int getRandomV() {
        return randomV;
    }

    public void setI(int name) {
        this.name = name;
    }

    public void setImageView(ImageView name) {
        mImageView = name;
    }

    public void setK(int age) {
        this.age = age;
    }

    public void setRandomG(int randomG) {
        this.randomG = randomG;
    }

    public void setRandomV(int randomV) {
        this.randomV = randomV;
    }

    @Override
    public String toString() {
        // Only name and age are printed; the view and both random indices are left out.
        final StringBuffer sb = new StringBuffer("Person{");
        sb.append("name='").append(name).append('\'');
        sb.append(", age=").append(age);
        sb.append('}');
        return sb.toString();
    }
}
