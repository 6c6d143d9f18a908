/*
 * Serializable holder for one int setting, sayHelloButler, read and written through its getter and
 * setter.
 */
package com.brividor.model.bean;

import java.io.Serializable;

public class ButlerBean implements Serializable {

    static final long serialVersionUID = 1384526357075098052L;

    private int sayHelloButler;

    public int getSayHelloButler() {
        return sayHelloButler;
    }

    public void setSayHelloButler(int sayHelloButler) {
        this.sayHelloButler = sayHelloButler;
    }

}
