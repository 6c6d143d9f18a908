/*
 * Inflates its layout into itself and keeps the two text views found there. setItem fills them
 * with a label and a value.
 */
package com.brividor.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * One row of the profile form: the field's name and its value.
 */
public class InfomationItemView extends LinearLayout {
    private final TextView keyView;
    private final TextView valueView;

    public InfomationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as the root, so findViewById can reach the rows before the final
        // fields are set.
        View.inflate(context, R.layout.infomation_item_view, this);
        keyView = findViewById(ViewResourceIds.infomation_key);
        valueView = findViewById(ViewResourceIds.infomation_value);
    }

    public void setItem(String key, String value) {
        keyView.setText(key);
        valueView.setText(value);
    }
}
