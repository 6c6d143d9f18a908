package com.brividor.picker.base.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup window over a list of items. contentView is the popup's content; subclasses look up their
 * views in initViews and attach listeners in setupListeners, both run from the constructor. A touch
 * outside closes the popup.
 */
public abstract class PopupBase<T> extends PopupWindow implements PopupWindow.OnDismissListener {
    protected final Context context;
    protected final List<T> folders;
    private final View contentView;

    public PopupBase(View contentView, int width, int height, boolean focusable, List<T> folders) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        this.context = contentView.getContext();
        this.folders = folders;
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
        initViews();
        setupListeners();
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * For a subclass that needs new values shown after it was built.
     */
    protected abstract void onUpdate(Object... uiList);

    public abstract void initViews();

    public abstract void setupListeners();
}
