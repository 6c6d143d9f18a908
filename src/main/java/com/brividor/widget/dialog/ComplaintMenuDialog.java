/*
 * Lists complaint options in a RecyclerView inside a choice dialog and reports the tapped row's
 * position and report type to an ItemSelectListener. Setting items registers a one-shot layout
 * listener. After the next layout it posts itself as a Runnable, which caps the list at three
 * quarters of the screen height or restores wrap-content for a shorter list. While dismissOnClick
 * is true, a tap dismisses the dialog before the listener is called.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.anim.DialogAnim;
import com.brividor.model.response.ComplaintQuResponse;
import com.brividor.widget.BaseRecyclerAdapter;

import java.util.List;

/**
 * 选择菜单 Dialog
 */
public final class ComplaintMenuDialog
        extends ChoiceDialogView.Builder<ComplaintMenuDialog>
        implements BaseRecyclerAdapter.OnItemClickListener,
        View.OnLayoutChangeListener,
        Runnable {

    private final RecyclerView menuList;
    private final ComplaintMenuAdapter adapter;

    private boolean dismissOnClick = true;
    private ItemSelectListener itemListener;

    /**
     * Reads the default display's height in pixels through WindowManager. Only run uses it, to
     * compute the list's height cap.
     */
    private int getScreenHeight() {
        WindowManager wm = getSystemService(WindowManager.class);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public ComplaintMenuDialog(Context context) {
        super(context);
        setContentView(LayoutRes.dialog_counter_layout);
        setAnimStyle(DialogAnim.DEFAULT);
        menuList = findViewById(ViewResourceIds.rv_menu_list);
        adapter = new ComplaintMenuAdapter(getContext());
        adapter.setOnItemClickListener(this);
        menuList.setAdapter(adapter);
    }

    public ComplaintMenuDialog setTitle(CharSequence text) {
        return this;
    }

    /**
     * Registering the layout listener here defers the height check until the list has laid out the
     * new rows. onLayoutChange removes the listener again, so each call triggers at most one
     * check.
     */
    public ComplaintMenuDialog setItems(List<ComplaintQuResponse> data) {
        adapter.setData(data);
        menuList.addOnLayoutChangeListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (dismissOnClick) {
            dismiss();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        menuList.removeOnLayoutChangeListener(this);
        // The resize is posted rather than done inside the callback, so the layout params change
        // after the current layout pass has finished.
        post(this);
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = menuList.getLayoutParams();
        // The division runs first. On a 2340-pixel screen, 2340 / 4 = 585, and 585 * 3 = 1755
        // pixels.
        int maxHeight = getScreenHeight() / 4 * 3;
        // A list taller than the cap is pinned at the cap; otherwise wrap-content lets a short
        // list shrink. Each branch skips setLayoutParams when the value already matches, which
        // avoids another layout.
        if (menuList.getHeight() > maxHeight) {
            if (params.height != maxHeight) {
                params.height = maxHeight;
                menuList.setLayoutParams(params);
            }
        } else {
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                menuList.setLayoutParams(params);
            }
        }
    }

    @Override
    public ComplaintMenuDialog setGravity(int gravity) {
        // Centered gravities clear the title and switch to the centered animation before the base
        // applies the gravity. Any other value keeps the default animation set in the constructor.
        switch (gravity) {
            case Gravity.CENTER_VERTICAL:
            case Gravity.CENTER:
                setTitle((CharSequence) null);
                setAnimStyle(DialogAnim.CENTER);
                break;
        }

        super.setGravity(gravity);
        return this;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (dismissOnClick) {
            dismiss();
        }
        if (itemListener != null) {
            // The dialog is dismissed before the callback. The item is looked up by position in
            // the adapter's current data, so that row must still exist.
            itemListener.onSelected(getDialog(), position, adapter.getData().get(position).getReportType());
        }
    }

    public ComplaintMenuDialog setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }
}
