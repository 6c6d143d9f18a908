/*
 * Shows a frameless dialog fragment through a shared singleton whose root RelativeLayout is held
 * in a static field. obtain returns the single instance with a new mode and visible flag.
 * onCreateView inflates the root, rebuilds its content through updateContent and, unless mode is
 * 5, dismisses when a touch lands outside the first child. onDestroyView clears the static root
 * and the instance, so the next obtain builds a fresh fragment. As an HttpCallback, it closes the
 * hosting TrinkBaseActivity's loading dialog when a request ends and toasts the error message on
 * failure.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.StyleIds;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;

public class CustomLayoutDialog extends DialogFragment implements HttpCallback {

    /**
     * Shared across obtain calls until onDestroyView sets it back to null.
     */
    private static CustomLayoutDialog instance;
    /**
     * Static, so only one root view exists at a time. updateContent does nothing while it is null.
     */
    private static RelativeLayout rootLayout;
    private View contentView = null;

    private String title;
    private String message;
    private String content;
    private int mode;
    private boolean visible = true;

    /**
     * The drawable argument only sets the visible flag. Calls made before the view is destroyed
     * return the same object, with mode and flag overwritten.
     */
    public static CustomLayoutDialog obtain(int mode, boolean drawable) {
        if (instance == null) {
            instance = new CustomLayoutDialog();
        }
        instance.visible = drawable;
        instance.mode = mode;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.AgePickerTheme);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) View.inflate(getActivity(), LayoutRes.custom_layout, null);
        // Runs after rootLayout is assigned, because updateContent returns early on a null root.
        // It re-applies the stored title, message and content.
        updateContent(mode, title, message, content);
        if (mode != 5) {
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Compares the touch coordinates with the first child's bounds in the root's
                    // own coordinate space. A touch outside that child dismisses the dialog,
                    // whatever the action. Returning false leaves the event to other handlers.
                    if (view instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) view;
                        View childat = group.getChildAt(0);
                        if (childat != null) {
                            float y = event.getY();
                            float x = event.getX();

                            Rect rect = new Rect(childat.getLeft(),
                                    childat.getTop(),
                                    childat.getRight(),
                                    childat.getBottom());
                            if (!rect.contains((int) x, (int) y)) {
                                dismiss();
                            }
                            rect.setEmpty();
                        }
                    }
                    return false;
                }
            });
        }
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mode != 0) {
            mode = 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.visible) {
            this.visible = false;
        }

        // Removing the children detaches any content view before the static root is dropped.
        // Clearing instance makes the next obtain create a new fragment.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        if (contentView != null) {
            contentView = null;
        }

        if (rootLayout != null) {
            rootLayout = null;
        }

        if (instance != null) {
            instance = null;
        }
    }


    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onSuccess(String url, Object data) {
        // Only a TrinkBaseActivity host has a loading dialog to close; other hosts are left as
        // they are.
        if(getActivity() instanceof TrinkBaseActivity){
            ((TrinkBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String errorMsg) {
        // The error message is toasted whatever the host is.
        AppUtils.showToast(errorMsg);
        if(getActivity() instanceof TrinkBaseActivity){
            ((TrinkBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onResponeStart(String url) {

    }

    public void updateContent(int mode, String title, String message, String content) {
        if (rootLayout == null) {
            AppLogger.debugStatic("return cause rootView is null.");
            return;
        }

        // The values are kept so the next onCreateView call can replay them.
        this.mode = mode;
        this.title = title;
        this.message = message;
        this.content = content;

        // Clearing the root and then re-adding keeps at most one content view in it. requestLayout
        // and invalidate then remeasure and redraw the root.
        rootLayout.removeAllViews();
        this.mode = mode;

        if (contentView != null) {
            rootLayout.addView(contentView);
        }

        rootLayout.requestLayout();
        rootLayout.invalidate();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An avatar upload dialog that is still uploading is dismissed first. Any exception
            // from that check is only printed, and showing goes on.
            if (AvatarUploadDialog.getInstance().isUploading()) {
                AvatarUploadDialog.getInstance().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The isAdded check stops a second show of the shared instance. If super.show throws
            // IllegalStateException, the fragment is added with commitAllowingStateLoss instead.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();

            FragmentTransaction localFragmentTransaction = manager.beginTransaction();
            localFragmentTransaction.add(this, tag);
            localFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示弹窗提示
     */
    public void showIfNeeded(FragmentManager manager) {
        // The dialog is shown only when it is not already added and a current user exists whose
        // gender value is not 1. With no user, no dialog is shown.
        if (isAdded()) {
            return;
        }

        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
        if (user != null && user.getGender() != 1) {
            show(manager, "dialog");
        }
    }
}
