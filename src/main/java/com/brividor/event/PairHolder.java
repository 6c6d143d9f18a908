/*
 * Carries two strings in public fields, first and second, in argument order.
 */
package com.brividor.event;

public class PairHolder {
    public String first;
    public String second;

    public PairHolder(String first,String second) {
        this.first = first;
        this.second = second;
    }
}
