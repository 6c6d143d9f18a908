/*
 * Builds a centered, cancelable, animated dialog with a content text, a confirm label and a cancel
 * icon. It is configured through chained setters that each return the builder. A tap on either
 * control closes the dialog and is forwarded to an optional PayInterceptListener.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.anim.AnimStyles;

public final class PayInterceptDialog2 extends ChoiceDialogView.Builder<PayInterceptDialog2> {
    private final ImageView cancelIcon;
    private final TextView confirmView;
    private final TextView contentView;

    private PayInterceptListener listener;

    public PayInterceptDialog2(Context context) {
        super(context);
        setContentView(LayoutRes.greet_dialog_layout);
        setAnimStyle(AnimStyles.DIALOG);
        setGravity(Gravity.CENTER);
        setCancelable(true);
        cancelIcon = (ImageView) findViewById(ViewResourceIds.tv_pay_intercept_dialog_cancel);
        confirmView = (TextView) findViewById(ViewResourceIds.tv_pay_intercept_dialog_sure);
        contentView = (TextView) findViewById(ViewResourceIds.tv_pay_intercept_dialog_content);
        // Routes clicks on both views to onClick below.
        setOnClickListener(cancelIcon, confirmView);
    }

    /**
     * Ignores the text and returns the builder, so no title is ever applied.
     */
    public PayInterceptDialog2 setTitle(String text) {
        return this;
    }

    public PayInterceptDialog2 setListener(PayInterceptListener listener) {
        this.listener = listener;
        return this;
    }

    public PayInterceptDialog2 setContent(String text) {
        contentView.setText(text);
        return this;
    }

    public PayInterceptDialog2 setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first on every click, so a tap closes the dialog even when no listener is set.
        dismiss();
        if (v.getId() == ViewResourceIds.tv_pay_intercept_dialog_cancel) {
            if (listener != null) {
                listener.onClickCancal();
            }
        } else if (v.getId() == ViewResourceIds.tv_pay_intercept_dialog_sure) {
            if (listener != null) {
                listener.onClickOk();
            }
        }
    }
}
