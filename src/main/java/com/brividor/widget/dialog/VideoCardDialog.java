/*
 * Frameless translucent dialog showing a video card with a single yes button; pressing it
 * dismisses the dialog and then calls the optional OnYesClickListener. A touch listener on the
 * root view also dismisses it when a touch lands outside the root's first child. The show and
 * dismiss overrides catch fragment manager errors and fall back to state-loss variants.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class VideoCardDialog extends SafeShowDialogFragment {

    private TextView  yesButton;
    private OnYesClickListener yesListener;

    /**
     * Runs from onCreateView on the freshly inflated root. tv_video_yes must exist in that layout,
     * or setOnClickListener throws.
     */
    private void initView(View view) {
        yesButton = view.findViewById(ViewResourceIds.tv_video_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (null != yesListener) {
                    yesListener.onYesOnclick();
                }
            }
        });

        // Touching outside the first child dismisses the dialog
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The child's getLeft/getTop bounds and the event's getX/getY are both relative to
                // the root, so they compare directly. For example, with the child spanning x 40 to
                // 680, a touch at x 20 falls outside and dismisses.
                if (view instanceof ViewGroup) {
                    View baseView = ((ViewGroup)view).getChildAt(0);
                    if (null != baseView) {
                        float y = motionEvent.getY();
                        float x = motionEvent.getX();
                        Rect rect = new Rect(baseView.getLeft(), baseView.getTop(), baseView.getRight(), baseView.getBottom());
                        if (!rect.contains((int)x, (int)y)) {
                            dismiss();
                        }

                        rect.setEmpty();
                    }
                }
                // Returning false leaves the event unconsumed. Every event outside the child,
                // moves and ups included, calls dismiss again.
                return false;
            }
        });

    }

    @Override
    public void dismiss() {
        try {
            // The plain dismiss is tried only when the state-loss dismissal throws.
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
        // setStyle must run before the dialog is created, so it is set in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.dialog_video_card_layout, container, false);
        initView(view);
        return view;
    }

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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setYesListener(OnYesClickListener yesListener) {
        this.yesListener = yesListener;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            // Returns -1 instead of a commit id when showing throws.
            e.printStackTrace();
            return -1;
        }
    }


    public interface OnYesClickListener {
        void onYesOnclick();
    }
}
