/*
 * Builds a frameless, translucent notice from a text that newInstance stores in the arguments
 * bundle; onCreateView reads it back and renders it as HTML. Create it with newInstance, attach
 * the listener with setListener, then show it with showSafely. The listener is a plain field that
 * is not in the bundle, so a dialog the system recreates has none until it is set again.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brividor.R;
import com.brividor.ViewResourceIds;

/**
 * "Someone likes you" notice from a push. The yes button closes it and tells the listener.
 */
public class LoveYouDialog extends SafeShowDialogFragment implements View.OnClickListener {

    public interface YesClickListener {
        void onYesOnclick();
    }

    private YesClickListener listener;

    /**
     * Stores the text under the "content" key that onCreateView reads. A null text is treated
     * there like an empty one.
     */
    public static LoveYouDialog newInstance(String content) {
        LoveYouDialog dialog = new LoveYouDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(YesClickListener listener) {
        this.listener = listener;
    }

    /**
     * Not shown over an activity that is already finishing.
     */
    public void showSafely(FragmentManager manager, Context context) {
        show(manager, context, "loveYouDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent theme let the inflated layout draw all of the visible dialog
        // over a see-through window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.love_you_dialog, container, false);
        // Expects the arguments set by newInstance.
        String content = getArguments().getString("content");
        // An empty push text keeps the layout's own text.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) view.findViewById(ViewResourceIds.tv_some_love_you_text)).setText(Html.fromHtml(content));
        }
        view.findViewById(ViewResourceIds.tv_some_love_you_yes).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the listener runs after the dialog has started closing.
        // With no listener, the button only closes it.
        dismiss();
        if (listener != null) {
            listener.onYesOnclick();
        }
    }
}
