/*
 * Asks the user to confirm a new avatar, then hands off to the host activity's crop-and-pick flow
 * and uploads the chosen image. showDialog stores the activity that both uploadAvatar and
 * uploadCallback depend on. OK starts the picker and dismisses this dialog at once, so the upload
 * and its result arrive after the dialog is gone. The picked file is streamed to
 * ApiClient.uploadImg, and uploadCallback drives the loading indicator. On success it updates the
 * current user's image and saved thumbnail URL; on failure it shows an error toast. getInstance
 * hands out one shared fragment.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.StyleIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.prefs.PrefsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadAvatarDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set by showDialog; every upload step reads it, so it must be set before OK is tapped.
     */
    private TrinkBaseActivity activity;
    private Button cancelButton;
    private Button okButton;

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public UploadAvatarDialog() {

    }

    private void uploadAvatar() {
        // Without a stored activity there is no picker to open, so OK only closes the dialog.
        if(activity == null) {
            return;
        }
        activity.showInsertCropHeadImageDialog(new ImagePickerDialog.ImageAddListener() {
            @Override
            public void onAddImageFinish(String imagePath, Bitmap bitmap) {
                // An empty path means nothing was picked, and no request is sent.
                if(!StringUtils.isEmpty(imagePath)) {
                    UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
                    // With no current user the upload is skipped as well.
                    if(userBaseBean == null) {
                        return;
                    }
                    String imgName = FileNameUtils.getFileName(imagePath);
                    File loadFile = new File(imagePath);
                    try {
                        // The open stream goes into the request. Failures to open it, such as a
                        // missing file, are caught as IOException and only logged, with no toast.
                        FileInputStream fileInputStream = new FileInputStream(loadFile);
                        ApiClient.getInstance().uploadImg(new UploadImgRequest(1, fileInputStream, imgName, TrinkApplication.getInstance().getLocaleLanguage(true)), UploadImgResponse.class, uploadCallback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView(View view) {
        cancelButton = (Button) view.findViewById(ViewResourceIds.woman_upload_userportrait_cancle);
        okButton = (Button) view.findViewById(ViewResourceIds.woman_upload_userportrait_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        try{
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if(ViewResourceIds.woman_upload_userportrait_cancle  == v.getId()){
            dismiss();
        } else if(ViewResourceIds.woman_upload_userportrait_ok  == v.getId()) {
            // The picker starts before dismissal; its callback still works after the dialog closes
            // because the activity field stays set.
            uploadAvatar();
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, StyleIds.AgePickerTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        View view = inflater.inflate(LayoutRes.woman_upload_userportriait_dialog, null);
        initView(view);
        return view;
    }

    HttpCallback uploadCallback = new HttpCallback() {
        @Override
        public void onResponeStart(String url) {
            // Shows the activity's loading indicator when the request starts; onSuccess and
            // onFailure hide it.
            activity.showLoadingDialog("");
        }

        @Override
        public void onLoading(String url, long count, long current) {

        }

        @Override
        public void onSuccess(String url, Object model) {
            // Only an UploadImgResponse that carries an image updates the user; other results go
            // straight to hiding the indicator.
            if(null != model && model instanceof UploadImgResponse) {
                UploadImgResponse response = (UploadImgResponse) model;
                if(response != null && response.getImage() != null) {
                    ImageBean imageBean = response.getImage();
                    if(imageBean != null) {
                        UserBaseBean userInfo = TrinkApplication.getInstance().getCurrentUser();
                        if(userInfo != null) {
                            userInfo.setImage(imageBean);
                        }
                        // The thumbnail URL is saved even when no current user exists.
                        PrefsStore.getInstance().saveImageUrl(imageBean.getThumbnailUrl());
                        AppUtils.showToast("" + activity.getString(StringRes.str_avatar_head_suc));

                        activity.dismissLoadingDialog();
                        dismiss();
                    }
                }
            }
            // Runs on every success path, including responses without an image, so the indicator
            // is hidden whatever the response held.
            activity.dismissLoadingDialog();
        }

        @Override
        public void onFailure(String url, Throwable t, int strMsg, String message) {
            // The server message is preferred; an empty one falls back to a generic network error
            // string.
            if(!StringUtils.isEmpty(message)) {
                AppUtils.showToast(message);
            } else {
                AppUtils.showToast("" + activity.getString(StringRes.str_network_b));
            }
            activity.dismissLoadingDialog();
            dismiss();
        }
    };

    /**
     * Lazily created shared fragment: every getInstance caller gets the same one, and showDialog's
     * isAdded check keeps it from being added twice.
     */
    private static UploadAvatarDialog instance = null;

    public static UploadAvatarDialog getInstance() {
        if(instance == null) {
            instance = new UploadAvatarDialog();
        }
        return instance;
    }

    public void showDialog(FragmentManager fragmentManager, Context context) {
        // The cast requires a TrinkBaseActivity; any other Context throws ClassCastException.
        activity = (TrinkBaseActivity) context;
        if(activity != null && !activity.isFinishing()) {
            if(fragmentManager != null) {
                try {
                    if (!isAdded()) {
                        show(fragmentManager, "dialog");
                    }
                } catch(IllegalStateException e) {
                    e.printStackTrace();

                    if (fragmentManager != null) {
                        if (!isAdded()) {
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(this, "dialog");
                            ft.commitAllowingStateLoss();
                        }
                    }
                }
            }
        }

    }
}
