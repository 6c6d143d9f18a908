/*
 * Shows a titled dialog with an optional text field and OK/Cancel buttons, built from arguments
 * that newInstance packs into a Bundle. onCreateView reads those arguments, binds the views and
 * registers this class as their click listener. onClick then checks the trimmed text and hands it
 * to the OnTextCallbackListener set through setCallback. In hint mode the field is hidden and OK
 * reports an empty string. The show and dismiss overrides catch state-loss exceptions and fall
 * back to commits that tolerate state loss, so calls made after the host saved its state do not
 * crash.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;

public class InputTextDialog extends SafeShowDialogFragment implements View.OnClickListener, HttpCallback {
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;

    private EditText editText;
    private String title;
    private boolean hintOnly = false;
    /**
     * Created with the looper of the thread that builds the dialog; checkClick posts its delayed
     * unlocks here.
     */
    public Handler handler = new Handler();
    private boolean clickLocked = false;

    /**
     * Returns false when called again within 500 ms of the previous call.
     */
    protected boolean checkClick() {
        // Each call posts its own unlock, and the first pending one to fire clears the flag. Calls
        // at 0 ms and 400 ms are both locked; a third at 600 ms passes because the 0 ms runnable
        // unlocked at 500 ms.
        boolean temp = clickLocked;
        clickLocked = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);
        return !temp;
    }

    @Override
    public void dismiss() {
        try{
            // Dismisses even after the host saved its state; if that throws, the plain dismiss is
            // tried instead.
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

    public interface OnTextCallbackListener {
        void onCallBackText(String text);
    }

    @Override
    public void onClick(View v) {
        if(ViewResourceIds.tv_input_text_ok  == v.getId()){
            if(checkClick()){
                // In hint mode the field is hidden, so OK reports an empty string without checking
                // input.
                if(hintOnly) {
                    // Without a callback, OK leaves the dialog open in both branches.
                    if(callback != null) {
                        callback.onCallBackText("");
                        dismiss();
                    }
                }else{
                    // Trimming makes whitespace-only input count as empty, which shows the prompt
                    // toast and keeps the dialog open.
                    String content = editText.getText().toString().trim();
                    if(StringUtils.isEmpty(content)) {
                        AppUtils.showToast("" + getString(StringRes.str_please_enter_information));
                        return;
                    }
                    if(callback != null) {
                        callback.onCallBackText(content);
                        dismiss();
                    }
                }
            }

        }else if(ViewResourceIds.tv_input_text_cancel  == v.getId()){
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null, so the dialog has to come from newInstance or get
        // arguments from the caller. Missing keys read as null, false or 0, and newInstance never
        // sets isHintDialog, so hint mode is off unless that argument is added separately.
        text  = getArguments().getString("textInfo");
        title  = getArguments().getString("title");
        hintOnly  = getArguments().getBoolean("isHintDialog");
        limit = getArguments().getInt("textLimit");
        AppLogger.info("个性签名限制字数进来了====="+limit);
        View view = inflater.inflate(LayoutRes.input_text_dialog_layout, container, false);
        titleView = (TextView) view.findViewById(ViewResourceIds.tv_input_text_title);
        editText = (EditText) view.findViewById(ViewResourceIds.et_input_text_info);
        cancelView = (TextView) view.findViewById(ViewResourceIds.tv_input_text_cancel);
        okView = (TextView) view.findViewById(ViewResourceIds.tv_input_text_ok);
        titleView.setText(title);
        // Prefills the field only with non-empty text, leaving the layout's default otherwise.
        if(!StringUtils.isEmpty(text)){
            editText.setText(text);
        }
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        if(hintOnly) {
            editText.setVisibility(View.GONE);
        } else {
            editText.setVisibility(View.VISIBLE);
        }
        // A zero limit, which is also the Bundle default when textLimit is absent, attaches no
        // watcher.
        if(limit!=0){
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s!=null && s.length()>0) {
                        // The toast fires only when the length is exactly 20, whatever the stored
                        // limit is; the watcher itself does not cut off input.
                        if(s.length()==20) {
                            AppUtils.showToast("" +getString(StringRes.str_enter_a_maximum_ing));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch(IllegalStateException e) {
            e.printStackTrace();

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch(Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private int limit;

    /**
     * Packs the title, initial text and limit that onCreateView reads back.
     */
    public static InputTextDialog newInstance(String title, String text,int limit) {

        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("textInfo",text);
        args.putInt("textLimit", limit);
        AppLogger.info("个性签名限制字数进来了====="+limit);
        InputTextDialog fragment = new InputTextDialog();
        fragment.setArguments(args);

        return fragment;
    }
    private OnTextCallbackListener callback;
    private String text ;
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try{
            return super.show(transaction, tag);
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setCallback(OnTextCallbackListener callback) {
        this.callback = callback;
    }

    /**
     * The HttpCallback bodies are empty, so any request reporting to this dialog leaves it
     * unchanged.
     */
    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object model) {

    }

    @Override
    public void onFailure(String url, Throwable t, int strMsg, String message) {

    }
}
