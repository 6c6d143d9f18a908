/*
 * A modal loading dialog tied to an Activity shows a spinning image and a message. It can switch
 * to a result state that shows an image and then closes itself after a delay. Every real close
 * goes through dismissNow, which does nothing while the activity is null or finishing and swallows
 * framework exceptions. Both the back key and the close button notify the optional
 * OnBackCancelListener before closing. View fields are filled only in onCreate, so setMessage
 * before the first show only stores the text, and show then writes it into the view.
 */
package com.brividor.baseBaseUi.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.StyleIds;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;

public class LoadingDialog extends Dialog {

    private RelativeLayout bgLayout;
    private String message = "";
    /**
     * Only showResult sets this and nothing resets it, so every later dismiss also waits one
     * second.
     */
    private boolean dismissAfterDelay = false;
    private Activity activity = null;

    public LoadingDialog(Activity activity) {
        super(activity, StyleIds.alert_dialog);
        this.activity = activity;
        // The default text is the loading string; onCreate replaces it with any message saved
        // under "notifMessage".
        this.message = activity.getResources().getString(StringRes.loading_text);
    }

    @Override
    public void dismiss() {
        // Returning here means a dismiss on a hidden dialog schedules no delayed close.
        if (!isShowing())
            return;
        try {
            if (dismissAfterDelay) {
                // The no-argument Handler posts to the calling thread's looper, and the 1000 ms
                // delay keeps a result visible for a second before closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissNow();
                    }
                }, 1000);
            } else {
                dismissNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling the delayed close throws, the dialog still closes at once.
            dismissNow();
        }

    }

    public interface OnBackCancelListener {
        void onBackCancel(DialogInterface dialogInterface);
    }

    private OnBackCancelListener listener;

    @Override
    public void onBackPressed() {
        // Touches clear cancelable on ACTION_DOWN, so it is restored here before the base back
        // handling runs.
        setCancelable(true);
        if (listener != null) {
            listener.onBackCancel(LoadingDialog.this);
        }
        dismissNow();
        super.onBackPressed();
    }

    private ProgressBar progressBar;
    private ImageView completeImage;
    private ImageView deleteImage;
    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("notifMessage");
        }
        setContentView(LayoutRes.loading_dialog_layout);
        progressBar = findViewById(ViewResourceIds.loading_dialog_progressBar);
        completeImage = findViewById(ViewResourceIds.loading_dialog_complete);
        deleteImage = findViewById(ViewResourceIds.delete_img);
        messageView = findViewById(ViewResourceIds.loading_message);
        bgLayout = findViewById(ViewResourceIds.bg_layout);

        ImageView iv_loading = findViewById(ViewResourceIds.iv_loading);
        // Pivots of 0.5 relative to self rotate the image about its centre, one full turn every
        // 1500 ms, repeating forever.
        RotateAnimation ra = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1500);
        ra.setRepeatCount(Animation.INFINITE);
        iv_loading.startAnimation(ra);


        // The close button notifies the listener like the back key does, but leaves the cancelable
        // flag unchanged.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBackCancel(LoadingDialog.this);
                }
                dismissNow();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the dialog must not cancel it; only the back key re-enables cancelling
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setCancelable(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // progressBar is non-null only after onCreate has looked up the views, so the message is
        // written only once the layout exists.
        if (progressBar != null) {
            updateMessageView();
        }
        if (completeImage != null) {
            // Hides any result image left from an earlier showResult when the dialog is shown
            // again.
            completeImage.setVisibility(View.GONE);
        }
    }

    private void updateMessageView() {
        if (messageView != null && !StringUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        updateMessageView();
    }

    /**
     * For example, showResult("Saved", icon) sets the text, shows the icon in place of the
     * progress bar, hides the close button, and closes about 1000 ms later.
     */
    public void showResult(String message, Drawable image) {
        this.message = message;
        if (bgLayout != null) {
            bgLayout.setBackgroundResource(DrawableIds.toast_bg);
        }
        if (deleteImage != null) {
            deleteImage.setVisibility(View.GONE);
        }
        updateMessageView();
        showImage(image);
        this.dismissAfterDelay = true;
        dismiss();
    }

    private void showImage(Drawable image) {
        // With a null image the progress bar keeps showing next to the result message.
        if (image == null) {
            return;
        }
        if (completeImage != null) {
            completeImage.setImageDrawable(image);
            completeImage.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void dismissNow() {
        // Skipping the close while the activity is finishing avoids dismissing a dialog whose
        // window is going away.
        if (activity == null || activity.isFinishing())
            return;
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelListener(OnBackCancelListener listener) {
        this.listener = listener;
    }
}
