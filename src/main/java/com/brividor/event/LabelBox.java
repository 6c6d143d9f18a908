/*
 * Carries one String label from the constructor, returned by getLabel.
 */
package com.brividor.event;

public class LabelBox {
    private String label;

    public LabelBox(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
