/*
 * Shows a translucent, frameless hint dialog with confirm and close buttons, built from a
 * UserBaseBean passed in the arguments bundle. A click on either button dismisses the dialog, then
 * calls the matching VipOpenHintListener method when one is set. show and dismiss catch
 * exceptions, so a call made after the state is saved falls back to state-loss variants or is only
 * printed.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBaseBean;

public class VipOpenHintDialog extends SafeShowDialogFragment implements View.OnClickListener {

    private TextView okButton;
    private TextView closeButton;

    private VipOpenHintListener listener;

    public interface VipOpenHintListener {
        void onOkClick();

        void onCloseClick();
    }

    public VipOpenHintDialog() {
        // 空的构造器，必须保留
    }

    /**
     * The user bean is stored as a Serializable under userBase_key, so it survives re-creation of
     * the fragment. onCreateView reads it back with the same key.
     */
    public static VipOpenHintDialog newInstance(UserBaseBean params) {
        VipOpenHintDialog dialog = new VipOpenHintDialog();
        Bundle args = new Bundle();
        args.putSerializable("userBase_key", params);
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
        // Needs the arguments set by newInstance; without them, getArguments returns null and this
        // line throws.
        UserBaseBean userBase = (UserBaseBean) getArguments().getSerializable("userBase_key"); // 用户的基本信息

        View view = inflater.inflate(LayoutRes.vip_open_hint_dialog, container, false);
        TextView contentTv = view.findViewById(ViewResourceIds.tv_vip_open_hint_content); // 提示内容
        okButton = view.findViewById(ViewResourceIds.tv_vip_open_hint_ok); // 确定
        closeButton = view.findViewById(ViewResourceIds.tv_vip_open_hint_close); // 关闭

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return view;
    }

    /**
     * A show after the manager has saved its state throws IllegalStateException. The fallback adds
     * the fragment with commitAllowingStateLoss and prints any further failure.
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
     * Returns -1 instead of a back-stack id if the transaction show throws.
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
     * dismissAllowingStateLoss is tried first; plain dismiss runs only when it throws.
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
        // Each branch dismisses before calling the listener. A click from any other view id does
        // nothing.
        if (viewId == ViewResourceIds.tv_vip_open_hint_ok) { // 确定开通
            dismiss();

            if (listener != null) {
                listener.onOkClick();
            }
        } else if (viewId == ViewResourceIds.tv_vip_open_hint_close) { // 关闭
            dismiss();

            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }


    /**
     * The listener is not saved in the arguments, so a dialog the system re-creates has none until
     * this is called again.
     */
    public void setListener(VipOpenHintListener l) {
        this.listener = l;
    }

}
