/*
 * Shows a translucent, frameless renewal prompt with a renew button and a close icon. Each one
 * dismisses the dialog, then calls the matching VipRenewListener method if one is set. show falls
 * back to commitAllowingStateLoss when the normal path throws IllegalStateException. dismiss tries
 * dismissAllowingStateLoss before plain dismiss.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class VipRenewDialog extends SafeShowDialogFragment implements View.OnClickListener {

    private TextView renewButton;
    private ImageView closeButton;

    /**
     * Held only in this instance, so a dialog the system re-creates calls no listener until
     * setListener is called again.
     */
    private VipRenewListener listener;

    public interface VipRenewListener {
        void onRenewClick();

        void onCloseClick();
    }

    public VipRenewDialog() {
        // 空的构造器，必须保留
    }

    /**
     * Attaches an empty arguments bundle, so fragments made here have non-null arguments.
     */
    public static VipRenewDialog newInstance() {
        VipRenewDialog dialog = new VipRenewDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.vip_renew_hint_dialog, container, false);
        renewButton = view.findViewById(ViewResourceIds.tv_vip_renew_dialog_renew);
        closeButton = view.findViewById(ViewResourceIds.iv_vip_renew_dialog_close);

        // The dialog itself handles both clicks and tells them apart by view id in onClick.
        renewButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return view;
    }

    /**
     * An IllegalStateException from a show after state save leads to a manual add committed with
     * state loss. An exception there is printed, not rethrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 instead of a back-stack id when the show throws.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Uses dismissAllowingStateLoss, so a dismiss after state save does not throw. Plain dismiss
     * runs only if that call fails.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // In both branches, dismissal comes before the callback. Other view ids are ignored.
        if (viewId == ViewResourceIds.tv_vip_renew_dialog_renew) { // 立即续费
            dismiss();

            if (listener != null) {
                listener.onRenewClick();
            }
        } else if (viewId == ViewResourceIds.iv_vip_renew_dialog_close) { // 关闭
            dismiss();

            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }


    public void setListener(VipRenewListener l) {
        this.listener = l;
    }

}
