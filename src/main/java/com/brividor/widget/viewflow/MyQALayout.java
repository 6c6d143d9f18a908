/*
 * setData clears the vertical layout and inflates one row per question and answer, in list order.
 */
package com.brividor.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.MyQaBean;

import java.util.List;

/**
 * The questions a user answered, one row each with the question above the answer.
 */
public class MyQALayout extends LinearLayout {

    public MyQALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(Context context, List<MyQaBean> qas) {
        // Clearing first lets setData be called again without stacking rows. The list must not be
        // null.
        removeAllViews();
        for (MyQaBean qa : qas) {
            // The row is inflated without a parent, so its root's layout_ attributes are dropped
            // and addView supplies default params.
            View row = View.inflate(context, R.layout.my_qa_item, null);
            ((TextView) row.findViewById(ViewResourceIds.tv_qa_item_question)).setText(qa.getQuestion());
            ((TextView) row.findViewById(ViewResourceIds.tv_qa_item_answer)).setText(qa.getAnswer());
            addView(row);
        }
    }
}
