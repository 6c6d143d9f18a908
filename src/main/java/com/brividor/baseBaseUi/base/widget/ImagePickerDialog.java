/*
 * A bottom-docked dialog whose camera and album buttons each start an activity for a result;
 * onActivityResult then picks the next step. A non-OK or empty result cancels the dialog. With
 * imageType 2 and a multiple-images listener, all paths are handed over. With crop, the first path
 * goes to the crop activity and its output comes back as a third result. Otherwise the first path
 * is finished with a decoded bitmap. cameraPath and cropPath are kept in the saved state, so they
 * are still there if the dialog is rebuilt while the other activity runs.
 */
package com.brividor.baseBaseUi.base.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.BaseClipImageActivity;
import com.brividor.baseBaseUi.base.util.image.ImageUtils;
import com.brividor.ui.activity.ImageSelectorActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Asks where a picture comes from: the camera or the album (the app's image selector). With crop
 * the picture is then cut square for an avatar. The file path goes to the ImageAddListener, or for
 * imageType 2 all chosen paths to the MultipleImagesListener; leaving without a picture tells the
 * SingleImageListener.
 */
public class ImagePickerDialog extends DialogFragment implements View.OnClickListener {

    public interface ImageAddListener {
        void onAddImageFinish(String path, Bitmap bitmap);
    }

    public interface MultipleImagesListener {
        void onAddImagesFinish(List<String> paths);
    }

    public interface SingleImageListener {
        void onCancel();
    }

    /**
     * Request codes that tell onActivityResult which of the three activities answered.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_CROP = 3;

    private ImageAddListener imageAddListener;
    private MultipleImagesListener multipleImagesListener;
    private SingleImageListener singleImageListener;
    /**
     * File the camera was told to write to; the camera's result does not carry it, so it is kept
     * here.
     */
    private String cameraPath;
    /**
     * Crop output file, set just before the crop activity starts and read when it returns.
     */
    private String cropPath;

    /**
     * Up to maxImageCount images; imageType 2 reports them all at once.
     */
    public static ImagePickerDialog newInstance(int maxImageCount, int imageType) {
        ImagePickerDialog dialog = newInstance(imageType, false, false);
        // This is the bundle made by the three-argument factory, so crop and mini are false here.
        dialog.getArguments().putInt("maxImageCount", maxImageCount);
        return dialog;
    }

    public static ImagePickerDialog newInstance(int imageType, boolean crop) {
        return newInstance(imageType, crop, false);
    }

    /**
     * mini crops to half the usual 330 pixels.
     */
    public static ImagePickerDialog newInstance(int imageType, boolean crop, boolean mini) {
        ImagePickerDialog dialog = new ImagePickerDialog();
        Bundle args = new Bundle();
        args.putInt("imageType", imageType);
        args.putBoolean("crop", crop);
        args.putBoolean("mini", mini);
        dialog.setArguments(args);
        return dialog;
    }

    public void setImageAddListener(ImageAddListener imageAddListener) {
        this.imageAddListener = imageAddListener;
    }

    public void setMultipleImagesListener(MultipleImagesListener multipleImagesListener) {
        this.multipleImagesListener = multipleImagesListener;
    }

    public void setSingleImageListener(SingleImageListener singleImageListener) {
        this.singleImageListener = singleImageListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            // Restored here because the dialog can be rebuilt while the camera or crop activity is
            // in front.
            cameraPath = savedInstanceState.getString("cameraPath");
            cropPath = savedInstanceState.getString("cropPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
        outState.putString("cropPath", cropPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_picker_dialog, container, false);
        view.findViewById(ViewResourceIds.primary_button).setOnClickListener(this);
        view.findViewById(ViewResourceIds.secondary_button).setOnClickListener(this);
        view.findViewById(ViewResourceIds.btn_left).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Docks the dialog to the bottom at full width.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.primary_button) {
            // The time-based name gives each shot its own file in the cache folder.
            File file = new File(getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            cameraPath = file.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));
            // Lets the camera app write through the content uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                // Shown when no activity can handle the capture intent.
                Toast.makeText(getActivity(), StringRes.str_dont_have_camera_app, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewResourceIds.secondary_button) {
            Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
            // Defaults to 1 when the dialog was built without maxImageCount.
            intent.putExtra("selectMaxNum", getArguments().getInt("maxImageCount", 1));
            startActivityForResult(intent, REQUEST_ALBUM);
        } else {
            // Goes through onCancel, as the back key does.
            getDialog().cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (singleImageListener != null) {
            singleImageListener.onCancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            // A non-OK result from any of the three requests cancels the dialog, which reaches
            // SingleImageListener through onCancel.
            getDialog().cancel();
            return;
        }
        if (requestCode == REQUEST_CROP) {
            finish(cropPath);
            return;
        }
        List<String> paths = null;
        if (requestCode == REQUEST_ALBUM && data != null) {
            paths = (List<String>) data.getSerializableExtra("listImage");
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera's result data may be null, so the path set before launch is used instead.
            paths = Collections.singletonList(cameraPath);
        }
        if (paths == null || paths.isEmpty()) {
            getDialog().cancel();
        } else if (getArguments().getInt("imageType") == 2 && multipleImagesListener != null) {
            dismissAllowingStateLoss();
            multipleImagesListener.onAddImagesFinish(paths);
        } else if (getArguments().getBoolean("crop")) {
            // The crop output is square: 165 pixels when mini is set, otherwise 330.
            int size = getArguments().getBoolean("mini") ? 165 : 330;
            File file = new File(getActivity().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            cropPath = file.getAbsolutePath();
            Intent intent = new Intent(getActivity(), BaseClipImageActivity.class);
            // Only the first path is cropped.
            intent.putExtra("imagePath", Uri.fromFile(new File(paths.get(0))));
            intent.putExtra("imageOutput", Uri.fromFile(file));
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            finish(paths.get(0));
        }
    }

    /**
     * The bitmap handed on is a reduced copy, at most about 480 pixels a side.
     */
    private void finish(String path) {
        // The dialog is dismissed before the listener runs.
        dismissAllowingStateLoss();
        if (imageAddListener != null) {
            // Sampled down by powers of two while both sides stay at least 480; a 4000x3000 file
            // decodes at 1000x750.
            imageAddListener.onAddImageFinish(path, ImageUtils.decodeBitmap(path, 480, 480));
        }
    }
}
