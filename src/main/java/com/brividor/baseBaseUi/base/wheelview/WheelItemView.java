/*
 * Fills the inherited wheel with the text of each WheelItem, in array order.
 */
package com.brividor.baseBaseUi.base.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelView filled from WheelItem rows, showing each row's text.
 */
public class WheelItemView extends WheelView {

    public WheelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wheel keeps its selected index if it is still in range.
     */
    public void setItems(WheelItem[] items) {
        List<String> texts = new ArrayList<>();
        for (WheelItem item : items) {
            texts.add(item.getText());
        }
        setItems(texts);
    }
}
