/*
 * Shows a frameless, translucent hint dialog whose text newInstance passes through the arguments
 * under "text". That text replaces the layout's hint only when it is non-empty. The yes view
 * dismisses the dialog and then calls the listener, if one was set with setListener.
 */
package com.brividor.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * Shown after an upload was handed in for review, with the server's text. The yes button closes it
 * and tells the listener.
 */
public class UploadCommitDialog extends SafeShowDialogFragment implements View.OnClickListener {

    public interface CommitListener {
        void onYesOnclick();
    }

    private CommitListener listener;

    public static UploadCommitDialog newInstance(String text) {
        UploadCommitDialog dialog = new UploadCommitDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(CommitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_commit_dialog, container, false);
        // The text is set as plain text, not parsed as HTML. A null or empty text keeps the
        // layout's default hint.
        String text = getArguments().getString("text");
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(ViewResourceIds.dialog_hint)).setText(text);
        }
        view.findViewById(ViewResourceIds.tv_head_commit_yes).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the listener sees a dialog that is already closing. With no
        // listener, the click only closes it.
        dismiss();
        if (listener != null) {
            listener.onYesOnclick();
        }
    }
}
