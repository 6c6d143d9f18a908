/*
 * Shows a frameless dialog with cancel and confirm buttons. Confirming asks the hosting
 * TrinkBaseActivity to pick and crop a head image, then sends that file to the server through
 * ApiClient, with uploadCallback receiving the result. The callback shows and hides the activity's
 * loading dialog and shows a toast. On success it stores the returned image on the current user
 * and saves the thumbnail URL in PrefsStore. The uploading flag is set when the request is sent
 * and cleared by dismiss, onCancel and onSuccess. getInstance hands out one shared object, so its
 * cached activity and flag carry over from one show to the next.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brividor.StyleIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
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

public class AvatarUploadDialog  extends DialogFragment implements View.OnClickListener{
    /**
     * Created lazily by getInstance; being static, it outlives any single showing of the dialog.
     */
    private static AvatarUploadDialog instance;
    /**
     * Cached by uploadAvatar; uploadCallback uses it for strings, toasts and the loading dialog,
     * so it must be set before a response arrives.
     */
    private TrinkBaseActivity activity;
    private Button cancelButton;
    private Button okButton;
    /**
     * True from the moment the upload request is sent until dismiss, onCancel or onSuccess clears
     * it.
     */
    private boolean uploading = false;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static AvatarUploadDialog getInstance() {
        if (null == instance){
            instance = new AvatarUploadDialog();
        }
        return instance;
    }

    private void uploadAvatar() {
        // Only a TrinkBaseActivity host is cached; with any other host, an activity cached by an
        // earlier call stays in use.
        if (getActivity() instanceof TrinkBaseActivity)
            activity = (TrinkBaseActivity) getActivity();
        if (activity == null)
            return;
        // The upload runs later, inside the picker's callback, once the user has chosen and
        // cropped an image.
        activity.showInsertCropHeadImageDialog(new ImagePickerDialog.ImageAddListener() {
            @Override
            public void onAddImageFinish(String path, Bitmap bitmap) {
                // An empty path means no image came back, so nothing is sent.
                if (!StringUtils.isEmpty(path)) {
                    UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
                    // Without a current user the upload is skipped.
                    if (userBaseBean == null) {
                        return;
                    }
                    String filename = FileNameUtils.getFileName(path);
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(new File(path));
                        // The open stream and the file's name go into the request, along with the
                        // application's locale language.
                        UploadImgRequest request = new UploadImgRequest(1, in, filename, TrinkApplication.getInstance().getLocaleLanguage(true));
                        // Set before sending, so isUploading reports true while the request is in
                        // flight.
                        uploading = true;
                        ApiClient.getInstance().sendRequest(request, UploadImgResponse.class, uploadCallback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Both buttons send their clicks to onClick on this fragment.
     */
    private void initView(View contentView){
        cancelButton = (Button) contentView.findViewById(ViewResourceIds.man_upload_userportrait_cancle);
        okButton = (Button) contentView.findViewById(ViewResourceIds.man_upload_userportrait_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the exception thrown when dismissing after the host has
        // saved its state; plain dismiss is tried only if that still throws.
        try {
            uploading = false;
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or an outside-touch cancel also clears the flag.
        uploading = false;
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        if (ViewResourceIds.man_upload_userportrait_cancle == v.getId()){
            dismiss();
        }else if (ViewResourceIds.man_upload_userportrait_ok == v.getId()){
            // The picker is opened and this dialog closes at once; the picker callback and
            // uploadCallback still refer to this fragment afterwards.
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View contentView = inflater.inflate(LayoutRes.man_upload_userportriait_dialog, null);
        initView(contentView);
        return contentView;
    }

    /**
     * On failure it shows the server message, or a generic network string when that is empty, then
     * hides the loading dialog and closes this dialog; it depends on activity having been set by
     * uploadAvatar.
     */
    HttpCallback uploadCallback = new HttpCallback() {
        @Override
        public void onFailure(String source, Throwable e, int errorCode, String msg) {
            if (!StringUtils.isEmpty(msg)) {
                AppUtils.showToast(msg);
            } else {
                AppUtils.showToast(""+activity.getString(StringRes.str_network_b));
            }
            activity.dismissLoadingDialog();
            dismiss();
        }

        @Override
        public void onLoading(String source, long count, long current) {
        }

        @Override
        public void onResponeStart(String source) {
            // Runs as the request starts; the failure and success paths hide this loading dialog
            // again.
            activity.showLoadingDialog("");
        }

        @Override
        public void onSuccess(String source, Object entity) {
            // Only a response that carries an image updates the user and prefs; every other result
            // still falls through to clear the flag and hide the loading dialog below.
            if (entity != null && entity instanceof UploadImgResponse) {
                UploadImgResponse response = (UploadImgResponse) entity;
                if (response != null && response.getImage() != null) {
                    ImageBean image = response.getImage();
                    if (image != null) {
                        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
                        if (user != null) user.setImage(image);
                        // Saving the thumbnail URL keeps it beyond the in-memory user object.
                        PrefsStore.getInstance().saveImageUrl(image.getThumbnailUrl());
                        AppUtils.showToast(""+activity.getString(StringRes.str_avatar_head_suc));
                        activity.dismissLoadingDialog();
                        dismiss();
                    }
                }
            }
            // Runs on every success callback, including responses with no image.
            uploading = false;
            activity.dismissLoadingDialog();
        }
    };

    public boolean isUploading() {
        return uploading;
    }
}
