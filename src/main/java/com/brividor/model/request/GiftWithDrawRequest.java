/*
 * Holds the single int withdrawal cost for a gift withdrawal; it is set in the constructor with no
 * range check.
 */
package com.brividor.model.request;

public class GiftWithDrawRequest {
    private int withDrawCost;

    public GiftWithDrawRequest(int withDrawCost) {
        this.withDrawCost = withDrawCost;
    }

    public int getWithDrawCost() {
        return withDrawCost;
    }

    public void setWithDrawCost(int withDrawCost) {
        this.withDrawCost = withDrawCost;
    }
}
