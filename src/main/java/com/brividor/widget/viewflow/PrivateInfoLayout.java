/*
 * setData rebuilds the vertical layout with one row per detail. Each row's click listener holds
 * that row's own detail and hands it to OnSeeClickListener.
 */
package com.brividor.widget.viewflow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserTheirInfoBean;

import java.util.List;

/**
 * A user's private details, one row each. Tapping a row asks to see that detail.
 */
public class PrivateInfoLayout extends LinearLayout {

    public interface OnSeeClickListener {
        void onSeeClick(UserTheirInfoBean info);
    }

    private OnSeeClickListener listener;

    public PrivateInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(Activity activity, List<UserTheirInfoBean> infos) {
        removeAllViews();
        // info is final, so each row's click listener captures its own item.
        for (final UserTheirInfoBean info : infos) {
            View row = View.inflate(activity, R.layout.private_info_item, null);
            ((TextView) row.findViewById(ViewResourceIds.tv_private_info_item_content)).setText(info.getContent());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setData still gets the
                    // clicks.
                    if (listener != null) {
                        listener.onSeeClick(info);
                    }
                }
            });
            addView(row);
        }
        // Made visible after every fill, even when the list is empty.
        setVisibility(VISIBLE);
    }

    public void setOnSeeClickListener(OnSeeClickListener listener) {
        this.listener = listener;
    }
}
