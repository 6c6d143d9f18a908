/*
 * Shows a translucent, frameless dialog fragment with a delete action. Tapping delete notifies the
 * registered MsgDeleteListener and then closes the dialog, while tapping the root layout just
 * closes it. If the host has already saved its state, the show overloads and dismiss catch the
 * exception and retry with calls that allow state loss. newInstance attaches an empty argument
 * bundle.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class MsgDeleteDialog extends DialogFragment implements View.OnClickListener {
    private TextView delView;

    public interface MsgDeleteListener{
        void onClickDel();
    }
    /**
     * Optional; with no listener, delete just closes the dialog.
     */
    private MsgDeleteListener listener;
    private RelativeLayout rootLayout;

    public void setListener(MsgDeleteListener listener){
        this.listener = listener;
    }
    @Override
    public void dismiss() {
        try {
            // If dismissing allowing state loss throws, plain dismiss is tried as a fallback.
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
        int id = v.getId();
        if(id == ViewResourceIds.tv_msg_del_dialog_del){
            if(listener != null){
                // The listener runs before dismiss, while the fragment is still attached.
                listener.onClickDel();
            }
            dismiss();
        }else if(id == ViewResourceIds.rv_msg_del_dialog_layout){
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.msg_del_dialog, container, false);
        rootLayout = view.findViewById(ViewResourceIds.rv_msg_del_dialog_layout);
        delView = view.findViewById(ViewResourceIds.tv_msg_del_dialog_del);
        delView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        return view;
    }

    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // The fallback adds the fragment directly and commits allowing state loss; if that
            // also fails, it is only logged and the dialog stays hidden.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    public static MsgDeleteDialog newInstance() {
        MsgDeleteDialog fragment = new MsgDeleteDialog();
        // The argument bundle is empty; nothing reads arguments in this class.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // -1 stands in for the back-stack id when showing fails.
            return -1;
        }
    }
}
