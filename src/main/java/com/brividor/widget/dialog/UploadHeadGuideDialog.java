/*
 * Presents a translucent, frameless guide dialog with an upload button, a close button and a
 * highlighted tip line. A click on either button dismisses the dialog, then calls the matching
 * UploadHeadGuideListener method if one is set. show and dismiss are wrapped so that
 * IllegalStateExceptions fall back to state-loss variants or are only printed.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;

public class UploadHeadGuideDialog extends SafeShowDialogFragment implements View.OnClickListener {

    private TextView uploadButton;
    private ImageView closeButton;
    private TextView tipText;


    /**
     * Set through setListener and not kept in the arguments. A fragment the system re-creates
     * therefore has no listener, and its buttons only dismiss.
     */
    private UploadHeadGuideListener listener;

    public interface UploadHeadGuideListener {
        void onUploadClick();

        void onCloseClick();
    }

    public UploadHeadGuideDialog() {
        // 空的构造器，必须保留
    }

    /**
     * The arguments bundle is empty; it only gives the fragment non-null arguments.
     */
    public static UploadHeadGuideDialog newInstance() {
        UploadHeadGuideDialog dialog = new UploadHeadGuideDialog();
        Bundle args = new Bundle();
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
        View view = inflater.inflate(LayoutRes.upload_head_guide_dialog, container, false);
        uploadButton = view.findViewById(ViewResourceIds.tv_upload_head_guide_dialog_btn);
        closeButton = view.findViewById(ViewResourceIds.iv_upload_head_guide_dialog_close);
        tipText = view.findViewById(ViewResourceIds.uload_head_guide_tv);

        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        uploadButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        bindTipText();

        return view;
    }

    private void bindTipText() {
        if (tipText != null) {
            // Builds an HTML string from the first text, the number 10 wrapped in a colored font
            // tag, and the second text. Html.fromHtml turns it into styled text.
            tipText.setText(Html.fromHtml(getString(StringRes.str_upload_head_a) + "<font color=#B900FF>" + 10 + "</font>" + getString(StringRes.str_upload_head_b)));
        }
    }

    /**
     * If the fragment manager has already saved its state, super.show throws. The fallback adds
     * the fragment with commitAllowingStateLoss, and a failure there is printed as well.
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
     * Returns -1 instead of a back-stack id when the transaction show throws
     * IllegalStateException.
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
     * Tries dismissAllowingStateLoss first, so a dismiss after state save does not throw. Plain
     * dismiss runs only if that call fails.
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
        // Dismissal comes before the callback, so the listener runs after the dialog has been
        // asked to close. Clicks from other view ids do nothing.
        if (viewId == ViewResourceIds.tv_upload_head_guide_dialog_btn) { // 上传头像
            dismiss();

            if (listener != null) {
                listener.onUploadClick();
            }
        } else if (viewId == ViewResourceIds.iv_upload_head_guide_dialog_close) { // 关闭
            dismiss();

            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }


    public void setListener(UploadHeadGuideListener l) {
        this.listener = l;
    }

}
