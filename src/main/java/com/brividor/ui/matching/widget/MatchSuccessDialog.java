/*
 * Shows a full-screen translucent dialog with the matched user's avatar and a ring that fills to
 * 100 over randomTime milliseconds. When the fill animation ends, it opens MatchingSuccessActivity
 * with the same user and dismisses itself. Arguments travel through the Bundle built by
 * newInstance. The show and dismiss overrides keep going after state loss instead of throwing.
 */
package com.brividor.ui.matching.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.matching.MatchingSuccessActivity;
import com.brividor.util.GlideImageLoader;

public class MatchSuccessDialog extends DialogFragment implements View.OnClickListener {

    private HotBannerDialogClickListener listener;
    private CircularProgressView mProgress_bar;

    /**
     * time is the fill duration in milliseconds, later passed to setProgress.
     */
    public static MatchSuccessDialog newInstance(UserBaseBean userBaseBean, int time) {
        MatchSuccessDialog dialog = new MatchSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userBase", userBaseBean);
        bundle.putInt("randomTime", time);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setHotBannerDialogClickListener(HotBannerDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the translucent theme removes the dialog frame and background, so
        // the layout covers the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.layout_match_success_dialog, container, false);
        initView(view);
        setCancelable(false);
        return view;
    }

    private void initView(View view) {
        getDialog().setCanceledOnTouchOutside(true);
        ImageView iv_header = view.findViewById(ViewResourceIds.iv_header);
        mProgress_bar = view.findViewById(ViewResourceIds.progress_bar);
        iv_header.setOnClickListener(this);

        Bundle bundle = getArguments();
        UserBaseBean userBaseBean = (UserBaseBean) bundle.getSerializable("userBase");
        // newInstance always stores this key, so the 5000 default applies only to arguments built
        // without it.
        int randomTime = bundle.getInt("randomTime", 5000);

//        开启动画效果
        if (null != userBaseBean) {
            ImageBean imageBean = userBaseBean.getImage();
            if (null != imageBean) {
                // The thumbnail URL is loaded, while the full image URL is only logged.
                GlideImageLoader.getInstance().loadHeadCrossFade(null, iv_header, imageBean.getThumbnailUrl());
                AppLogger.infoWithTag("Matching----IMAGE_URL", imageBean.getImageUrl());
            }
        }
        // The ring animates from the progress view's current value to 100. With a non-positive
        // time it jumps there and finish never runs, so the activity is not opened.
        mProgress_bar.setProgress(100, randomTime, new CircularProgressView.AnimationListener() {
            @Override
            public void finish() {
                // If the fragment is detached by then, getActivity or startActivity can throw; the
                // catch prints the error and skips the dismiss.
                try {
                    Intent intent = new Intent(getActivity(), MatchingSuccessActivity.class);
                    intent.putExtra("userBase", userBaseBean);
                    startActivity(intent);
                    // This call runs the dismiss override below.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //源码是加到任务队列里到，这里直接加到界面上
            e.printStackTrace();
            // Falls back to adding the fragment in a transaction committed with state loss
            // allowed; a failure there is printed and dropped.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Returns -1 instead of a back stack id when showing failed.
        return -1;
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing with state loss allowed avoids the exception after onSaveInstanceState;
            // plain dismiss is the fallback.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public interface HotBannerDialogClickListener {
        void onCloseClick();

        void onOkClick();
    }

    private boolean isDismiss = false;
}
