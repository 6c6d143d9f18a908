/*
 * Lazily created singleton holding at most one LoadingDialog. showDialog replaces the held dialog.
 * Dismiss, update and callback calls act on the latest dialog and do nothing before the first
 * show. Creation is not synchronized, so this expects calls from the UI thread.
 */
package com.brividor.baseBaseUi.base.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.brividor.baseBaseUi.base.widget.LoadingDialog;

public class DialogManager {
    private static DialogManager dm = null;
    private LoadingDialog dialog = null;

    public static DialogManager getInstance() {
        if (dm == null) {
            dm = new DialogManager();
        }
        return dm;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public LoadingDialog getDialog() {
        return dialog;
    }

    public void updateDialog(String result, Drawable d) {
        if (dialog != null) {
            dialog.showResult(result, d);
        }
    }

    /**
     * The previous dialog is dismissed first so only one shows; if dismissal throws, the failure
     * is logged and the new dialog is still shown. dismissDialog keeps the reference, so getDialog
     * can return a dialog that is already dismissed.
     */
    public void showDialog(Activity activity, String msg) {
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new LoadingDialog(activity);
        dialog.setMessage(msg);
        dialog.show();
    }

    public void setDialogCallback(LoadingDialog.OnBackCancelListener callback) {
        if (dialog != null) {
            dialog.setCancelListener(callback);
        }
    }

}
