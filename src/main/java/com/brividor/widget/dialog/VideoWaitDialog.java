/*
 * Shows a frameless wait dialog with cancel and pay buttons. Each button dismisses the dialog,
 * then calls the matching VideoWaitListener method when a listener is present. The buttons are
 * wired in onViewCreated, after onCreateView has inflated the layout. show falls back to a
 * state-loss commit when the normal show throws.
 */
package com.brividor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.StyleIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class VideoWaitDialog extends DialogFragment {
    private View contentView;
    /**
     * Set by the constructor. A dialog the system re-creates has none, so its buttons only dismiss.
     */
    private VideoWaitListener listener;
    private TextView cancelButton;
    private TextView payButton;

    public VideoWaitDialog() {
    }

    /**
     * The listener comes through the constructor rather than the arguments bundle, so it lives
     * only as long as this instance.
     */
    public VideoWaitDialog(VideoWaitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, StyleIds.AgePickerTheme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(LayoutRes.vdieo_wait_dialog, container, false);

        return contentView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain both ids; if a view is missing, the setOnClickListener calls
        // below throw.
        cancelButton =  view.findViewById(ViewResourceIds.tv_video_wait_dialog_cancel);
        payButton =  view.findViewById(ViewResourceIds.tv_video_wait_dialog_pay);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the callback, so the listener acts after the dismissal has
                // been requested.
                dismiss();
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClickPay();
                }
            }
        });
    }

    public interface VideoWaitListener {
        void onClickCancel();
        void onClickPay();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The isAdded guard stops a repeat show from adding the same fragment twice. The catch
            // repeats the check, so the fallback add with commitAllowingStateLoss also skips a
            // fragment that is already added.
            if(!isAdded()) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();

            if(!isAdded()) {
                FragmentTransaction localFragmentTransaction= manager.beginTransaction();
                localFragmentTransaction.add(this, tag);
                localFragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
