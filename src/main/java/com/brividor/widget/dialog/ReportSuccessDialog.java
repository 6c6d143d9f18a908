/*
 * Shows a frameless, translucent confirmation straight from its layout. It takes no arguments and
 * has no listener, so the close view's click only dismisses it.
 */
package com.brividor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * Tells the user the report was received. The OK button closes it.
 */
public class ReportSuccessDialog extends SafeShowDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same style as the other dialogs here, so the layout supplies everything
        // visible.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_success_dialog, container, false);
        view.findViewById(ViewResourceIds.msg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
