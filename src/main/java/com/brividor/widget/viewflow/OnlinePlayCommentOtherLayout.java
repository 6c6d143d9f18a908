/*
 * setComments clears the layout and adds a title row whose text comes from getTitle. It then adds
 * one row per comment through addComment and makes the layout visible. getTitle and addComment can
 * be overridden, and setComments calls addComment by virtual dispatch, so a subclass's version
 * runs for each row.
 */
package com.brividor.widget.viewflow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.OnlinePlayCommentBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.util.GlideImageLoader;

import java.util.List;

/**
 * Other people's comments on a video, under a title: the writer's avatar, name and age, the
 * comment and its time.
 */
public class OnlinePlayCommentOtherLayout extends LinearLayout {

    public OnlinePlayCommentOtherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Returns the title's string resource id; subclasses return their own.
     */
    protected int getTitle() {
        return R.string.dlg_comments_other;
    }

    public void setComments(Activity activity, List<OnlinePlayCommentBean> comments) {
        removeAllViews();
        // The title layout's root must be a TextView for this cast.
        TextView title = (TextView) View.inflate(activity, R.layout.online_play_comment_title, null);
        title.setText(getTitle());
        addView(title);
        for (OnlinePlayCommentBean comment : comments) {
            addComment(activity, comment);
        }
        // Shown only once filled. An empty list leaves just the title.
        setVisibility(VISIBLE);
    }

    /**
     * Adds the comment as the last row.
     */
    protected void addComment(Activity activity, OnlinePlayCommentBean comment) {
        View row = View.inflate(activity, R.layout.online_play_comment_item, null);
        // Without a user the row keeps the layout's avatar, name and age, but the comment and time
        // are still set.
        UserBaseBean user = comment.getUserView();
        // The age text is the number followed by the str_annum string, e.g. 30 plus that suffix.
        if (user != null) {
            if (user.getImage() != null) {
                GlideImageLoader.getInstance().loadCircle(activity,
                        (ImageView) row.findViewById(ViewResourceIds.iv_online_play_comment_item_head), user.getImage().getImageUrl());
            }
            ((TextView) row.findViewById(ViewResourceIds.tv_online_play_comment_item_name)).setText(user.getNickName());
            ((TextView) row.findViewById(ViewResourceIds.tv_online_play_comment_item_age)).setText(user.getAge() + activity.getString(StringRes.str_annum));
        }
        ((TextView) row.findViewById(ViewResourceIds.tv_online_play_comment_item_comment)).setText(comment.getComment());
        ((TextView) row.findViewById(ViewResourceIds.tv_online_play_comment_item_time)).setText(comment.getAddTime());
        // Rows are appended, so the title stays first and comments keep their order.
        addView(row);
    }
}
