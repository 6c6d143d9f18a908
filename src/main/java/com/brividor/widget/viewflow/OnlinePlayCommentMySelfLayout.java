package com.brividor.widget.viewflow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.brividor.R;
import com.brividor.model.bean.OnlinePlayCommentBean;

import java.util.Collections;

/**
 * My own comments on a video, shown like the others' under their own title. A comment just sent is
 * added at the end; the first one also brings the title.
 */
public class OnlinePlayCommentMySelfLayout extends OnlinePlayCommentOtherLayout {

    public OnlinePlayCommentMySelfLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitle() {
        return R.string.dlg_comments_mine;
    }

    @Override
    public void addComment(Activity activity, OnlinePlayCommentBean comment) {
        if (getChildCount() == 0) {
            setComments(activity, Collections.singletonList(comment));
        } else {
            super.addComment(activity, comment);
        }
    }
}
