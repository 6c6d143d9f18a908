/*
 * Prompt dialog whose title and message depend on the "from_key" argument: "otherSpaceImage_key"
 * shows the upload-image texts, and any other value shows the recording texts. Both buttons close
 * the dialog, and the first one also reports an analytics event for the image key.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.StyleIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;

public class VoiceRecordingDialog extends DialogFragment {

    /**
     * Read from the arguments in onCreateView and used again later by the first button's click
     * handler.
     */
    private String fromKey;

    public VoiceRecordingDialog() {

    }

    /**
     * onCreateView reads getArguments() without a null check, so instances must be created here.
     */
    public static VoiceRecordingDialog newInstance(String fromKey) {
        VoiceRecordingDialog fragment = new VoiceRecordingDialog();
        Bundle args = new Bundle();
        args.putString("from_key", fromKey);
        fragment.setArguments(args);
        return fragment;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, StyleIds.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.voice_recording_dialog, container, false);
        fromKey = getArguments().getString("from_key");
        TextView title = view.findViewById(ViewResourceIds.title);
        TextView message = view.findViewById(ViewResourceIds.message);

        // A null key falls through to the recording texts.
        if (fromKey != null && fromKey.equals("otherSpaceImage_key")) {
            title.setText("" + getString(StringRes.str_upload_image_dialog_title));
            message.setText(getString(StringRes.str_like_send_voice));
        } else {
            title.setText(getString(StringRes.str_recording1));
            message.setText(getString(StringRes.str_recording_message));
        }
        Button go = (Button) view.findViewById(ViewResourceIds.first_experience);
        go.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Only the image key reports an event; every key then closes the dialog.
                if ("otherSpaceImage_key".equals(fromKey)) {
                    UmsAgent.reportEvent(VoiceRecordingDialog.this.getActivity(), "previewPictureGo");
                } else if ("yuanfenvoice_key".equals(fromKey)) {
                }

                dismiss();
            }
        });
        // The second button only closes the dialog.
        Button detel = (Button) view.findViewById(ViewResourceIds.detel);
        detel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * If the normal show throws IllegalStateException, the fragment is added with a state-loss
     * commit instead.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
