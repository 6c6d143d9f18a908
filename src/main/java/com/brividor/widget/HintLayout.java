package com.brividor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * Wraps a page's content and lays a hint panel over it on demand: an icon with a message (empty
 * list, network error) or a loading animation. The panel is inflated on the first show.
 */
public class HintLayout extends FrameLayout {
    private View hintView;
    private ImageView iconView;
    private TextView messageView;
    private ProgressBar loadingView;
    private OnClickListener hintClickListener;

    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (hintView == null) {
            hintView = LayoutInflater.from(getContext()).inflate(R.layout.widget_hint_layout, this, false);
            iconView = hintView.findViewById(ViewResourceIds.iv_hint_icon);
            messageView = hintView.findViewById(ViewResourceIds.iv_hint_text);
            loadingView = hintView.findViewById(R.id.pb_hint_loading);
            if (hintClickListener != null) {
                hintView.setOnClickListener(hintClickListener);
            }
            addView(hintView);
        }
        hintView.setVisibility(VISIBLE);
    }

    public void hide() {
        if (hintView != null) {
            hintView.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return hintView != null && hintView.getVisibility() == VISIBLE;
    }

    public void setIcon(Drawable icon) {
        loadingView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(icon);
    }

    public void setHint(CharSequence hint) {
        messageView.setText(hint);
        messageView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    /**
     * Shows the loading animation in place of the icon. The raw animation file needs a player the
     * build does not have, so the platform's spinner stands in for it and rawId is not read.
     */
    public void setAnim(int rawId) {
        iconView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /** Clicks on the hint panel, e.g. "tap to retry"; a null listener makes it inert. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        hintClickListener = listener;
        if (hintView != null) {
            hintView.setOnClickListener(listener);
        }
    }
}
