/*
 * Shows a full-screen translucent confirmation dialog with a title, a message and two text
 * buttons, all filled from the argument bundle that newInstance builds. onCreateView reads those
 * arguments, fills the layout and binds both buttons to onClick. onClick closes the dialog and
 * then tells the optional PermissionHintListener which button was pressed. The back key is
 * swallowed, so the buttons are the way out. The show and dismiss overrides catch state errors and
 * retry with state-loss variants, so a call made after the host has saved its state does not
 * crash.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class PermissionHintDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The listener lives only in a field, so after the fragment is recreated it is null and button
     * presses just close the dialog until it is set again.
     */
    public void setListener(PermissionHintListener listener) {
        this.listener = listener;
    }
    private PermissionHintListener listener;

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
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Both branches dismiss before notifying the listener, so listener code runs while this
        // dialog is already closing.
        if (vId == ViewResourceIds.tv_permission_dialog_cancel) {
            dismiss();
            if (null != listener) {
                listener.onCancelClick();
            }
        } else if (vId == ViewResourceIds.tv_permission_dialog_open) {
            dismiss();
            if (null != listener) {
                listener.onOpenClick();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run in onCreate, before the dialog object is built, for the no-frame style and
        // translucent theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * fragment自带的方法，返回布局view
     * fragment先调用onCreate()方法，再调用onCreateView()方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments exist only when the dialog is built by newInstance. Each value is assigned
        // unconditionally, so passing null for a button label replaces the field default and that
        // button shows no text.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        leftBtnText = getArguments().getString("leftBtnText");
        rightBtnText = getArguments().getString("rightBtnText");
        View view = inflater.inflate(LayoutRes.permission_hint_dialog, container, false);
        titleText = (TextView) view.findViewById(ViewResourceIds.tv_permission_dialog_title);
        contentText = (TextView) view.findViewById(ViewResourceIds.tv_permission_dialog_content);

        //取消,确定按钮
        cancelButton = (TextView) view.findViewById(ViewResourceIds.tv_permission_dialog_cancel);
        openButton = (TextView) view.findViewById(ViewResourceIds.tv_permission_dialog_open);
        cancelButton.setOnClickListener(this); //绑定取消按钮onClick事件
        openButton.setOnClickListener(this); //绑定确定按钮onClick事件
        titleText.setText(title);
        contentText.setText(content);
        cancelButton.setText(leftBtnText);
        openButton.setText(rightBtnText);
        // Returning true for KEYCODE_BACK consumes both its down and up events, so back neither
        // cancels nor dismisses; other keys keep their default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 instead of a back stack id when showing throws IllegalStateException.
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show commits normally and throws IllegalStateException once the host state is
        // saved; the fallback adds the fragment with commitAllowingStateLoss and only logs a
        // second failure.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 弹窗实例方法
     *
     * @param title        标题内容
     * @param content      二级标题内容
     * @param leftBtnText  左边按钮文字内容
     * @param rightBtnText 右边按钮文字内容
     */
    public static PermissionHintDialog newInstance(String title, String content, String leftBtnText, String rightBtnText) {
        PermissionHintDialog permissionDialog = new PermissionHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);//标题内容
        bundle.putString("content", content);//二级标题内容
        bundle.putString("leftBtnText", leftBtnText);//左边按钮文字内容
        bundle.putString("rightBtnText", rightBtnText);//右边按钮文字内容
        permissionDialog.setArguments(bundle);
        return permissionDialog;
    }

    //        标题＋二级标题＋左边按钮文字内容＋右边按钮文字内容
    private String title, content, leftBtnText = "\u53d6\u6d88", rightBtnText = "\u5f00\u542f";
    private TextView cancelButton, openButton, contentText, titleText;//左边取消按钮、右边确定按钮

    /**
     * 点击取消，确定按钮点击后都需要执行的监听接口
     * 接口的实现：可以在activity或fragment通过实例化此Dialog，
     * 实例化listener，然后setListener()执行监听器内容
     */
    public interface PermissionHintListener {
        void onCancelClick();//取消按钮时候执行的方法

        void onOpenClick();//确定按钮时候执行的方法
    }
}
