/*
 * Inflates two clickable rows into a vertical layout and routes both clicks through one onClick.
 * That method calls onLoveClick for the love row's id and onHelperClick for any other id. setData
 * fills the count through a format string and sets the helper text.
 */
package com.brividor.widget.viewflow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * Head of the match message box: a row for the people who like me, with their count, and a row
 * for the pairing helper, with its latest text.
 */
public class MatchMsgTopLayout extends LinearLayout implements View.OnClickListener {

    public interface OnMatchTopItemClickListener {
        void onLoveClick();

        void onHelperClick();
    }

    private final TextView loveCount;
    private final TextView helperContent;
    private OnMatchTopItemClickListener listener;

    /**
     * There is only a code constructor, with no AttributeSet one, so this layout is built in code.
     */
    public MatchMsgTopLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.match_msg_top_layout, this);
        loveCount = findViewById(ViewResourceIds.tv_match_msg_top_love_count);
        helperContent = findViewById(ViewResourceIds.tv_match_msg_top_helper_content);
        findViewById(ViewResourceIds.rv_match_msg_love).setOnClickListener(this);
        findViewById(ViewResourceIds.rv_match_msg_helper).setOnClickListener(this);
    }

    public void setData(Activity activity, int likeMeCount, String content) {
        // The count is put into the dlg_match_love_count format string, e.g. 3 fills its
        // placeholder.
        loveCount.setText(activity.getString(R.string.dlg_match_love_count, likeMeCount));
        helperContent.setText(content);
    }

    public void setOnMatchTopItemClickListener(OnMatchTopItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (v.getId() == ViewResourceIds.rv_match_msg_love) {
            listener.onLoveClick();
        } else {
            listener.onHelperClick();
        }
    }
}
