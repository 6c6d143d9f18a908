/*
 * Frameless translucent hint dialog with an ok and a close button. A click on either button
 * dismisses the dialog and then tells the optional OnPlayMoreClickListener which button was
 * pressed. The show and dismiss overrides catch errors from the fragment manager and fall back to
 * other ways of showing or closing the dialog.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class OnlinePlayMoreDialog extends SafeShowDialogFragment implements View.OnClickListener {

    private TextView okButton;
    private TextView closeButton;
    private OnPlayMoreClickListener listener;

    /**
     * Sets an empty Bundle so getArguments() returns a bundle rather than null; nothing is stored
     * in it.
     */
    public static OnlinePlayMoreDialog newInstance() {
        OnlinePlayMoreDialog dialog = new OnlinePlayMoreDialog();

        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void dismiss() {
        // State-loss dismissal comes first. The plain dismiss is tried only if that throws, and
        // its exceptions propagate.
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
    public void onClick(View view) {
        int id = view.getId();
        // Dismissal is requested before the listener runs. With no listener set, either button
        // only closes the dialog.
        if (id == ViewResourceIds.tv_online_play_more_dialog_ok) {
            dismiss();
            if (null != listener) {
                listener.onOkClick();
            }
        } else if (id == ViewResourceIds.tv_online_play_more_dialog_close) {
            dismiss();
            if (null != listener) {
                listener.onCloseClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it belongs here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.online_play_more_hint_dialog, container, false);

        okButton = (TextView) view.findViewById(ViewResourceIds.tv_online_play_more_dialog_ok);
        closeButton = (TextView) view.findViewById(ViewResourceIds.tv_online_play_more_dialog_close);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return view;
    }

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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setListener(OnPlayMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }


    public interface OnPlayMoreClickListener {
        void onOkClick();
        void onCloseClick();
    }
}
