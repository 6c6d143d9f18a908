/*
 * Shows a translucent, frameless confirmation dialog with content, cancel and confirm text views,
 * whose labels setTexts can replace. Clicking either button closes the dialog first and then calls
 * the matching PayInterceptListener method. Touching outside is disabled, and a key listener
 * consumes back-key releases, so neither closes the dialog. The show overloads and dismiss fall
 * back to calls that allow state loss.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class PayInterceptDialog3 extends DialogFragment implements View.OnClickListener{

    private TextView cancelView;
    private TextView sureView;
    private TextView contentView;
    /**
     * Stored by setTexts; a null value keeps the layout's own text.
     */
    private String contentText;
    private String cancelText;
    private String sureText;
    private PayInterceptListener listener;

    public interface PayInterceptListener{
        void onClickCancal();
        void onClickOk();
    }
    /**
     * A view gets its text only when both the view and the text are non-null, so this does nothing
     * before onCreateView binds the views.
     */
    private void bindTexts(){
        if(contentView != null){
            if(contentText != null){
                contentView.setText(contentText);
            }
        }
        if(cancelView != null){
            if(cancelText != null){
                cancelView.setText(cancelText);
            }
        }
        if(sureView != null){
            if(sureText != null){
                sureView.setText(sureText);
            }
        }
    }
    public void setListener(PayInterceptListener listener){
        this.listener = listener;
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
        int id = v.getId();
        // Every click dismisses first, then calls the listener method matching the id; with no
        // listener the click only closes the dialog.
        dismiss();
        if(id == ViewResourceIds.tv_pay_intercept_dialog_cancel){
            if(listener != null){
                listener.onClickCancal();
            }
        }else if(id == ViewResourceIds.tv_pay_intercept_dialog_sure){
            if(listener != null){
                listener.onClickOk();
            }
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
        View view = inflater.inflate(LayoutRes.buy_intercept_dialog, container, false);
        cancelView = view.findViewById(ViewResourceIds.tv_pay_intercept_dialog_cancel);
        sureView = view.findViewById(ViewResourceIds.tv_pay_intercept_dialog_sure);
        contentView = view.findViewById(ViewResourceIds.tv_pay_intercept_dialog_content);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // getDialog is already available here, because DialogFragment creates its dialog before
        // onCreateView runs.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                 // Swallow the back key release
                 if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true keeps the dialog from handling the back release, which is
                    // where it would cancel; back key-downs and other keys return false and pass
                    // on.
                    if (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_UP) {

                        return true;
                    }
                 }
                return false;
            }
        });
        // Applies texts stored by setTexts before the first display.
        bindTexts();
        return view;
    }
    public void show(FragmentManager manager, String tag) {
        try {

            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // The fallback adds the fragment directly and commits allowing state loss; if that
            // also fails, it is only logged.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Call before the view is created; texts set afterwards are only stored and not applied,
     * because bindTexts runs only from onCreateView.
     */
    public void setTexts(String contentText, String cancelText, String sureText) {
        this.contentText = contentText;
        this.cancelText = cancelText;
        this.sureText = sureText;
    }

    public static PayInterceptDialog3 newInstance() {
        PayInterceptDialog3 fragment = new PayInterceptDialog3();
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
