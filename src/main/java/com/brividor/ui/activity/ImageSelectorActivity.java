/*
 * Shows the device's JPEG and PNG images in a grid, grouped by folder, and returns the chosen file
 * paths to the caller in the "listImage" extra of the activity result. onCreate reads the
 * selection limits from the intent, binds the views and the action bar, and then calls getImages.
 * getImages queries MediaStore on a background thread, fills the shared group map and folder list,
 * and posts to mHandler. On the main thread the handler calls loadAllImage, which selects the
 * first folder and builds the folder popup. The adapter reports ticked images through
 * onSelectedImages, which drives the confirm button. A photo taken from the grid comes back
 * through onActivityResult and is returned at once as a one-item list.
 */
package com.brividor.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StyleIds;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.image.ImageUtils;
import com.brividor.baseImageselector.imageselector.imageloader.ImageDirPopup;
import com.brividor.baseImageselector.imageselector.imageloader.ImageSelectorPreviewActivity;
import com.brividor.picker.base.bean.ImageFolder;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.ImageSelectorAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义图片选择器。
 */
public class ImageSelectorActivity extends TrinkBaseActivity implements ImageDirPopup.OnDirSelectedListener, ImageSelectorAdapter.ISelectedImage {
    /**
     * 最大选择图片张数
     */
    public static int SELECTED_MAX_IMAGE_NUM = 1;
    /**
     * 最小选择图片张数
     */
    public static int SELECTED_MIN_IMAGE_NUM = -1;

    /**
     * Receives the outcome of start: either the list of chosen paths, or a cancel.
     */
    public interface OnImageSelectListener {
        void onSelected(List<String> images);

        void onCancel();
    }

    /**
     * Opens the picker for up to maxNum images. The chosen paths, or a cancel, go to the listener.
     */
    public static void start(TrinkBaseActivity activity, int maxNum, final OnImageSelectListener listener) {
        // The limit travels as "selectMaxNum"; onCreate copies it into the static
        // SELECTED_MAX_IMAGE_NUM, which defaults to 1.
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("selectMaxNum", maxNum);
        activity.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Only the "listImage" extra is read; the confirm button and the camera path both
                // put an ArrayList under that key.
                List<String> images = data == null ? null : (List<String>) data.getSerializableExtra("listImage");
                // A back press, or RESULT_OK with null data or no list, ends in onCancel.
                if (resultCode == RESULT_OK && images != null) {
                    listener.onSelected(images);
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 图片的最小文件大小，小于该值的图片不显示。
     */
    private static final int IMAGE_MIN_SIZE = 1024 * 10;

    /**
     * Shown by getImages before the scan thread starts and dismissed by mHandler, so it is set
     * before handleMessage can run.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Holds the list the adapter passes to onSelectedImages, not a copy; the confirm and preview
     * clicks copy it into a fresh ArrayList before use.
     */
    private List<String> mSelectedImages;

    /**
     * 扫描得到的图片文件夹
     */
    private List<ImageFolder> mImageFloders = new ArrayList<ImageFolder>();

    /**
     * 按文件夹分组的图片路径
     */
    private LinkedHashMap<String, List<String>> mGruopMap = new LinkedHashMap<String, List<String>>();

    /**
     * Key of the group that holds every scanned image and the title shown when that group is
     * picked; selected also puts this string at index 0 of that group's list.
     */
    public String mTotalDirName = "All pictures";

    /**
     * 显示图片适配器
     */
    private ImageSelectorAdapter mAdapter;

    /**
     * Bound in initView; mBottomLy anchors the folder popup and mImageCount opens the preview.
     */
    private GridView mGirdView;
    private TextView mChooseDir;
    private TextView mImageCount;
    private RelativeLayout mBottomLy;

    /**
     * 屏幕高度。
     */
    private int mScreenHeight;

    /**
     * 文件夹选择Popup窗口。
     */
    private ImageDirPopup mListImageDirPopupWindow;

    /**
     * Found by fragment id in initActionBar; onSelectedImages and selected later change its title
     * and right button.
     */
    private ActionBarFragment actionBarFragment;

    /**
     * Sent by the scan thread when grouping ends; handleMessage does not check msg.what, so any
     * message triggers the load.
     */
    private static final int IMAGES_LOADED = 0x110;

    /**
     * 拍照返回的请求码。
     */
    public static final int CAMERA_RESULT = 0;

    /**
     * Built on the main thread in the field initializer, so handleMessage runs there and can touch
     * views after the background scan.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
        loadAllImage();
        }
    };

    /**
     * Photo path for a camera result; onRestoreInstanceState reads it from "imagePath" and
     * onActivityResult fills it.
     */
    String path = null;

    /**
     * Asks the media scanner to index the new photo file so later MediaStore queries include it;
     * failures are only printed.
     */
    private void galleryAddPic(String path) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(path);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描所有图片。
     */
    private void getImages() {
        // Without mounted external storage the method only shows a toast: no dialog is shown, no
        // scan runs, and mHandler is never sent a message.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "No external storage", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog = ProgressDialog.show(this, null, "loading...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, List<String>> groupMap = mGruopMap;
                final List<ImageFolder> folders = mImageFloders;
                // The query below keeps three MIME types and sorts newest first by DATE_MODIFIED,
                // so each group's list is newest first and its first path is its newest image.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpg", "image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // No message is posted when the query returns null, so handleMessage and
                // loadAllImage do not run.
                if (mCursor == null) {
                    return;
                }
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    // Rows with an empty DATA column cannot be shown or grouped.
                    if (StringUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    File parentFile = file.getParentFile();
                   // A path with no parent directory has no folder to group under.
                   if(parentFile == null){
                       continue;
                   }

                    String dirPath = parentFile.getAbsolutePath();
                    final long fileSize = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    // Images smaller than IMAGE_MIN_SIZE (10 * 1024 = 10240 bytes) are left out.
                    // The scan fills the map and list it started with; a null field means the
                    // screen is gone and the rest is skipped.
                    if (fileSize < IMAGE_MIN_SIZE || mGruopMap == null) {
                        continue;
                    }
                    // Each kept image goes first into the all-images group and then into its own
                    // folder's group, so the all-images list holds every path that the folder
                    // lists hold.
                    if (!groupMap.containsKey(mTotalDirName)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        groupMap.put(mTotalDirName, chileList);
                    } else {
                        groupMap.get(mTotalDirName).add(path);
                    }
                    if (AppLogger.debugEnabled) {
                        AppLogger.debugStatic("dirPath = " + dirPath + ", size = " + fileSize);
                    }
                    // The group key is only the last segment, e.g. "/sdcard/DCIM/Camera" gives
                    // "Camera", so same-named folders on different paths share one group.
                    int index = dirPath.lastIndexOf("/");
                    String dirName = dirPath.substring(index + 1);
                    // A new key starts its list with this path, and continue skips the add below
                    // so the path is not added twice.
                    if (!groupMap.containsKey(dirName)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        groupMap.put(dirName, chileList);
                        continue;
                    }

                    groupMap.get(dirName).add(path);
                }
                mCursor.close();

                // LinkedHashMap keeps insertion order, and the all-images key goes in with the
                // first kept image, so it becomes folders.get(0). For example, a.jpg in Camera
                // then b.png in Screenshots gives {All pictures:[a,b], Camera:[a],
                // Screenshots:[b]}.
                if (mGruopMap != null) {
                    // 分组完成后，组装数据到指定的数据结构
                    for (Map.Entry<String, List<String>> entry : groupMap
                            .entrySet()) {
                        ImageFolder imageFolder = new ImageFolder();
                        String dirName = entry.getKey();
                        List<String> imageList = entry.getValue();

                        imageFolder.setName(dirName);
                        imageFolder.setCount(imageList.size());
                        // get(0) cannot fail, because a list is only created with one path already
                        // added; the cover is the group's newest image.
                        imageFolder.setFirstImagePath(imageList.get(0));

                        folders.add(imageFolder);
                    }
                    // Hands control back to the main thread, where the dialog is dismissed and
                    // loadAllImage runs.
                    mHandler.sendEmptyMessage(IMAGES_LOADED);
                }
            }
        }).start();

    }

    /**
     * Resolves a camera result when the adapter has no photo path. A data Uri becomes a file path,
     * falling back to the Uri's own path; with no Uri, a "data" bitmap in the extras is saved as a
     * JPEG. Returns "" for null data or when nothing resolves.
     */
    private String getImgPath(Intent data) {
        String path = "";
        if (data == null) {
            return path;
        }

        Uri uri = data.getData();
        if (AppLogger.debugEnabled) {
            AppLogger.trace("InsertPictureDialog getImgPath uri " + uri);
        }

        if (uri != null) {
            path = ImageUtils.getPathFromUri(uri, this);
            if (AppLogger.debugEnabled) {
                AppLogger.error("PATH1: 从SDCARD获取图片" + path);
            }
            if (StringUtils.isEmpty(path)) {
                path = uri.getPath();
                if (AppLogger.debugEnabled) {
                    AppLogger.error("PATH2: 从内存卡获取图片" + path);
                }
            }
        } else {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                try {
                    Bitmap resultBitmap = (Bitmap) bundle.get("data");
                    if (AppLogger.debugEnabled) {
                        AppLogger.error("PATH2: 将返回的图片源存到sd卡中" + resultBitmap);
                    }
                    if (FileNameUtils.isSdcardAvailable() && resultBitmap != null) {
                        // Runs only when FileNameUtils reports the sdcard available and a bitmap
                        // came back; MODE_PRIVATE writes under the app's files directory and
                        // replaces the file on each call.
                        FileOutputStream b = openFileOutput("paizhao.jpg", MODE_PRIVATE);// FileNotFoundException
                        BufferedOutputStream bos = new BufferedOutputStream(b);

                        // Quality 100 means the least JPEG loss; the stream is flushed and closed
                        // before getFileStreamPath reads the file's location.
                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                        bos.flush();
                        bos.close();

                        File file = getFileStreamPath("paizhao.jpg");
                        if (file != null) {
                            path = file.getPath();
                            if (AppLogger.debugEnabled) {
                                AppLogger.error("PATH3: 返回BMP，将其存入内存卡[data/data/]" + path);
                            }
                        }
                    }
                    // The bitmap is freed after saving because only the file path is returned.
                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                        resultBitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (AppLogger.debugEnabled) {
                        AppLogger.error("上传图片获取图片错误");
                    }
                }
            }
        }
        return path;
    }

    /**
     * Must run after initView, since the single-choice branch uses mImageCount. With a maximum
     * above 1, a right button appears as "selected0/max", disabled until onSelectedImages enables
     * it.
     */
    private void initActionBar() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.image_selector_action_bar_fragment);
        actionBarFragment.setLeftIcon(DrawableIds.btn_back, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (SELECTED_MAX_IMAGE_NUM > 1) {
            actionBarFragment.setRightText("selected0/" + SELECTED_MAX_IMAGE_NUM, new ActionBarFragment.RightClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the same "listImage" extra that start reads; an empty selection
                    // leaves the screen open.
                    if (mSelectedImages != null && mSelectedImages.size() > 0) {
                        Intent intent = new Intent();
                        ArrayList<String> listImage = new ArrayList<String>();
                        listImage.addAll(mSelectedImages);
                        intent.putExtra("listImage", listImage);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });

            // 10dp horizontal and 2dp vertical padding and a 2dp margin, converted to pixels for
            // the current density.
            int paddingH = (int) ImageUtils.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_DIP, 10);
            int paddingV = (int) ImageUtils.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_DIP, 2);
            int margin = (int) ImageUtils.applyDimension(BaseApplication.getInstance(), TypedValue.COMPLEX_UNIT_DIP, 2);
            actionBarFragment.setRightButtonMargin(margin);
            actionBarFragment.setRightPadding(paddingH, paddingV, paddingH, paddingV);

            actionBarFragment.setRightButtonBackground(DrawableIds.cf_actionbar_right_bg);
            actionBarFragment.setRightTextColor(
                    ColorStateList.valueOf(getResources()
                            .getColor(ColorRes.cf_actionbar_right_text_color_selector)));

            actionBarFragment.setRightEnabled(false);
        } else {
            // INVISIBLE hides the preview count but keeps its space in the bottom bar.
            mImageCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called only from loadAllImage's non-empty branch, after the popup exists; when no folders
     * were found, these clicks are never attached.
     */
    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mChooseDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListImageDirPopupWindow.setAnimationStyle(StyleIds.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the window to 30% opacity while the popup is open; the dismiss listener set
                // in initListDirPopupWindw restores 1.0.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });

        mImageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedImages != null && mSelectedImages.size() > 0) {
                    // Opens a preview of a copy of the selection; this screen reads no result back
                    // from it.
                    Intent intent = new Intent(mContext, ImageSelectorPreviewActivity.class);
                    ArrayList<String> listImage = new ArrayList<String>();
                    listImage.addAll(mSelectedImages);
                    intent.putExtra("listImage", listImage);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化展示文件夹的popupWindw。
     */
    private void initListDirPopupWindw() {
        // The popup fills the width and 70% of the screen height, e.g. 1920 px gives 1344 px;
        // mScreenHeight must already be set by onCreate.
        double rate = .7d;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = (int) (rate * mScreenHeight);

        // The popup gets the same list the scan filled, not a copy.
        List<ImageFolder> listDirs = mImageFloders;
        View dirView = LayoutInflater.from(getApplicationContext())
                .inflate(LayoutRes.list_dir, null);
        mListImageDirPopupWindow = new ImageDirPopup(width,
                height, listDirs, dirView);

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setDirSelectedListener(this);
    }

    /**
     * 初始化View。
     */
    private void initView() {
        mGirdView = (GridView) findViewById(ViewResourceIds.id_gridView);
        mChooseDir = (TextView) findViewById(ViewResourceIds.id_choose_dir);
        mImageCount = (TextView) findViewById(ViewResourceIds.id_total_count);

        mBottomLy = (RelativeLayout) findViewById(ViewResourceIds.id_bottom_ly);

    }

    /**
     * Runs on the main thread after the scan. With folders, it selects the first one, the
     * all-images group, then builds the popup and the click handlers. Without folders, it shows a
     * toast and a grid holding only the group name.
     */
    private void loadAllImage() {
        if (mImageFloders != null
                && mImageFloders.size() != 0) {
            ImageFolder folder = mImageFloders.get(0);
            folder.setSelected(true);
            selected(folder);
            // 初始化展示文件夹的popupWindw
            initListDirPopupWindw();
            initEvent();

        } else {
            Toast.makeText(getApplicationContext(), "A picture was not scanned",
                    Toast.LENGTH_SHORT).show();
            if (mAdapter == null) {
                mAdapter = new ImageSelectorAdapter(ImageSelectorActivity.this);
                mGirdView.setAdapter(mAdapter);
            }

            // Gives the adapter the same leading entry that selected inserts for the all-images
            // group, here with no images after it.
            List<String> chileList = new ArrayList<String>();
            chileList.add(0, mTotalDirName);
            mAdapter.setData(chileList);

        }
    }

    /**
     * Handles only a RESULT_OK camera result. The path comes from the adapter's pending photo
     * path, else from the intent, and is returned at once as a one-item "listImage", which ends
     * the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_RESULT) {
                if (AppLogger.debugEnabled) {
                    AppLogger.trace("InsertPictureDialog mAdapter " + mAdapter);
                }

                // After the activity is recreated, the adapter may not exist yet; path then keeps
                // the value onRestoreInstanceState read from "imagePath".
                if (mAdapter != null) {
                    path = mAdapter.getmCurrentPhotoPath();
                    if (AppLogger.debugEnabled) {
                        AppLogger.trace("InsertPictureDialog mAdapter path " + path + ", data " + data);
                    }
                    if (!StringUtils.isEmpty(path)) {
                        galleryAddPic(path);
                    }
                }
                // getImgPath returns "" rather than null for a null intent.
                if (StringUtils.isEmpty(path)) {
                    path = getImgPath(data);
                }

                Intent intent = new Intent();
                ArrayList<String> tempList = new ArrayList<String>();
                tempList.add(path);
                if (AppLogger.debugEnabled) {
                    AppLogger.trace("InsertPictureDialog path " + path + ", tempList " + tempList);
                }
                intent.putExtra("listImage", tempList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * onRestoreInstanceState is called here so path is restored before the scan; the framework
     * calls it again after onStart with the same bundle and reads the same value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.image_selector_layout);
        onRestoreInstanceState(savedInstanceState);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        // The limits are static, so each launch overwrites them for every instance. start never
        // sets "selectMinMum", so it stays -1, which turns off the minimum check in
        // onSelectedImages.
        SELECTED_MAX_IMAGE_NUM = getIntent().getIntExtra("selectMaxNum", 1);
        SELECTED_MIN_IMAGE_NUM = getIntent().getIntExtra("selectMinMum", -1);

        // The order matters: views first, then the action bar, which uses mImageCount, and last
        // the scan, whose result needs mGirdView.
        initView();
        initActionBar();
        getImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageFloders = null;
        // The scan thread keeps its own references and tests mGruopMap for null, so dropping
        // the fields here stops later grouping output without emptying what it still reads.
        mGruopMap = null;

        // The adapter is emptied and dropped together with the group data.
        if (mAdapter != null) {
            mAdapter.clearData();
            mAdapter = null;
        }

        if (mSelectedImages != null) {
            // Clears the list object the adapter passed in, not only this field's reference to it.
            mSelectedImages.clear();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("imagePath");
            if (AppLogger.debugEnabled) {
                AppLogger.trace("onRestoreInstanceState path " + path);
            }
        }
    }

    /**
     * Saves the adapter's pending camera path, if any, so a photo result that arrives after
     * recreation can still be returned.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (AppLogger.debugEnabled) {
            AppLogger.trace("onSaveInstanceState mAdapter " + mAdapter);
        }

        if (mAdapter != null) {
            String tempPath = mAdapter.getmCurrentPhotoPath();
            if (AppLogger.debugEnabled) {
                AppLogger.trace("onSaveInstanceState path " + tempPath);
            }
            if (!StringUtils.isEmpty(tempPath)) {
                outState.putString("imagePath", tempPath);
            }
        }
    }

    /**
     * Updates the preview count and the confirm button. With max 5 and min 3, two picks show
     * "selected2/5" disabled. With no minimum, two picks show "confirm2/5" enabled, and none shows
     * "selected 0/5".
     */
    @Override
    public void onSelectedImages(List<String> imageList) {
        mSelectedImages = imageList;
        if (mSelectedImages != null) {
            int selCount = mSelectedImages.size();
            if (mImageCount != null) {
                mImageCount.setText("Preview" + "(" + selCount + ")");
            }

            if (SELECTED_MIN_IMAGE_NUM > 0 && selCount < SELECTED_MIN_IMAGE_NUM) {
                actionBarFragment.setRightButtonText("selected" + selCount + "/" + SELECTED_MAX_IMAGE_NUM);
                actionBarFragment.setRightEnabled(false);

            } else if (selCount > 0) {
                actionBarFragment.setRightButtonText("confirm" + selCount + "/" + SELECTED_MAX_IMAGE_NUM);
                actionBarFragment.setRightEnabled(true);
            } else {
                actionBarFragment.setRightButtonText("selected 0/" + SELECTED_MAX_IMAGE_NUM);
                actionBarFragment.setRightEnabled(false);
            }
        }
    }

    /**
     * Called for the first folder from loadAllImage and by the popup when the user picks a folder.
     * It sets the title, creates the adapter and its listener on first use, and loads that
     * folder's paths.
     */
    @Override
    public void selected(ImageFolder folder) {
        String name = folder.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (actionBarFragment != null) {
            actionBarFragment.setTitleText(name);
        }

        if (mAdapter == null) {
            mAdapter = new ImageSelectorAdapter(ImageSelectorActivity.this);
            mGirdView.setAdapter(mAdapter);
            mAdapter.setSelectedImageListener(this);
        }

        if (mGruopMap != null) {
            List<String> chileList = mGruopMap.get(name);
            // For the all-images group, single choice sets adapter type 1. The group name is put
            // at index 0 of the stored list only once, thanks to contains, so the grid's first
            // cell is that entry. The ImageFolder count was taken before this insert.
            if (mTotalDirName.equals(name)) {
                if (SELECTED_MAX_IMAGE_NUM == 1) {
                    mAdapter.setType(1);
                }

                if (chileList != null && chileList.size() > 0 && !chileList.contains(name)) {
                    chileList.add(0, name);
                }
            }

            // A name missing from the map passes null to the adapter.
            mAdapter.setData(chileList);
        }

        mChooseDir.setText(folder.getName());
        // Dismissing the popup also fires its dismiss listener, which restores the window
        // brightness.
        if (mListImageDirPopupWindow != null) {
            mListImageDirPopupWindow.dismiss();
        }
    }
}
