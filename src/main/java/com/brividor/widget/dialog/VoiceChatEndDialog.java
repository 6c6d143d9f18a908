/*
 * Two-button confirmation dialog that ignores the back key. Either button dismisses it and then
 * reports the choice to a VoiceEndListener, if one is set. The listener is kept only in a field,
 * so setListener must be called on each instance before the user taps a button.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class VoiceChatEndDialog extends DialogFragment implements View.OnClickListener {
    private TextView cancelView;
    private TextView openView;
    private VoiceEndListener listener;

    /**
     * The bundle is empty; the factory exists only so the fragment always has arguments.
     */
    public static VoiceChatEndDialog newInstance() {
        VoiceChatEndDialog dialog = new VoiceChatEndDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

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
        // Each button dismisses first and then calls the listener; with no listener it only
        // dismisses.
        int id = v.getId();
        if (id == ViewResourceIds.tv_voice_end_dialog_cancel) {
            dismiss();
            if (listener != null)
                listener.onCancelClick();
        } else if (id == ViewResourceIds.tv_voice_end_dialog_open) {
            dismiss();
            if (listener != null)
                listener.onOkClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.dialog_voice_chat_end_hint_layout, container, false);
        cancelView = (TextView) view.findViewById(ViewResourceIds.tv_voice_end_dialog_cancel);
        openView = (TextView) view.findViewById(ViewResourceIds.tv_voice_end_dialog_open);
        cancelView.setOnClickListener(this);
        openView.setOnClickListener(this);
        // Returning true for the back key consumes it, so back never cancels this dialog; every
        // other key goes on to normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            }
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setListener(VoiceEndListener listener) {
        this.listener = listener;
    }

    public interface VoiceEndListener {
        void onCancelClick();

        void onOkClick();
    }

}
