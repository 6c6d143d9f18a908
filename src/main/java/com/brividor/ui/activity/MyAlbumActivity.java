/*
 * Lets the signed-in user view, add and delete photos in their album. onCreate sets up the action
 * bar and grid, then requests the user's profile; its success callback stores the UserBean in user
 * and fills the adapter, and later steps read that field. Tapping a cell either starts the
 * add-photo flow or opens a preview, and a long press stores the cell's image in removeImage
 * before asking to confirm a delete. Uploads and deletes go through ApiClient with this activity
 * as the callback, and onSuccess updates user's image list and the adapter. When camera or storage
 * permission is missing, the dispatcher handles the request instead of opening the picker.
 */
package com.brividor.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.DeleteImgRequest;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.response.DeleteImgResponse;
import com.brividor.model.response.MyInfoResponse;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.MyPhotoAdapter;
import com.brividor.widget.ReleaseThemeImageGridView;
import com.brividor.widget.dialog.ChoiceDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 我的相册
 */
@RuntimePermissions
public class MyAlbumActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {
    private ReleaseThemeImageGridView fg_my_photo;
    private MyPhotoAdapter myPhotoAdapter;
    /**
     * Profile from the my-info response; null until that call succeeds, and adding or previewing a
     * photo does nothing while it is null.
     */
    private UserBean user;
    /**
     * Image picked by the last long press; shared between the confirm dialog and the delete
     * success handler, and reset to null only after a successful delete.
     */
    private ImageBean removeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        // requestWindowFeature has to be called before content is added, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_photo_layout);
        ActionBarFragment barFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(ViewResourceIds.action_bar_fragment);
        // Without the action bar fragment the screen still loads, but with no back icon or title.
        if (null != barFragment) {
            barFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            barFragment.setTitleText(getString(StringRes.str_my_photo_albums) + "");
        }
        initView();

        // The profile is requested after the grid is set up, so the adapter already exists when
        // onSuccess fills it.
        ApiClient.getInstance().getMyInfo(MyInfoResponse.class, this);


    }

    private void initView() {
        fg_my_photo = findViewById(ViewResourceIds.fg_my_photo);
        if (myPhotoAdapter == null) {
            myPhotoAdapter = new MyPhotoAdapter(this);
        }
        fg_my_photo.setAdapter(myPhotoAdapter);
        fg_my_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageBean imageObj = null;
                try {
                    // The clicked cell's ViewHolder carries its ImageBean; a missing or different
                    // tag is swallowed and the click is ignored.
                    MyPhotoAdapter.ViewHolder holder = (MyPhotoAdapter.ViewHolder) (view.getTag());
                    imageObj = holder.image;
                } catch (Exception e) {
                }
                if (imageObj == null) {
                    return;
                }
                // State -1 marks the add-photo cell; any other state is treated as a real photo.
                if (imageObj.getState() == -1) {
                    addPhoto();
                } else {
                    if (user != null && user.getListImage() != null) {
                        // The grid position is shifted down by one before indexing the user's
                        // image list, so grid position 1 maps to list index 0.
                        jumpBigImagePreview(position - 1, user.getListImage());
                    }

                }
            }
        });

        fg_my_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    MyPhotoAdapter.ViewHolder holder = (MyPhotoAdapter.ViewHolder) (view.getTag());
                    // removeImage is overwritten only when the tag read succeeds; after a failed
                    // read it keeps the value from the previous long press.
                    removeImage = holder.image;
                } catch (Exception e) {
                }
                if (removeImage == null) {
                    return true;
                }

                // Only photos with a state other than -1 and an id other than "0" get the delete
                // dialog; the long press is consumed either way.
                if (removeImage.getState() != -1 && !"0".equals(removeImage.getId())) {
                    ChoiceDialog.create(20, new String[]{
                            getString(
                                    StringRes.str_delete_the_photos)
                                    + "",
                            getString(
                                    StringRes.str_want_to_delete_this_photo)
                                    + ""
                    }, new ChoiceDialog.ConfirmListener() {
                        @Override
                        public void onClickOk() {
                            // removeImage is read when OK is pressed, so the id sent belongs to
                            // the most recent long press.
                            delImageByImageId(removeImage.getId());
                        }

                        @Override
                        public void onClickCancal() {
                        }

                    }).show(getSupportFragmentManager());
                }
                // Returning true keeps the long press from also firing a normal item click.
                return true;
            }
        });
    }

    private void addPhoto() {
        // Storage and camera permission must both be granted already to open the picker; otherwise
        // the dispatcher checks and requests them.
        if (AppUtils.hasPermission(BaseApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && AppUtils.hasPermission(BaseApplication.getInstance(), Manifest.permission.CAMERA)) {
            showInsertSinglePictureDialog(new ImagePickerDialog.ImageAddListener() {
                @Override
                public void onAddImageFinish(String path, Bitmap bitmap) {
                    // The event is reported on every picker callback, even when the path turns out
                    // empty.
                    UmsAgent.reportEvent(mContext, "userImageClick");
                    if (StringUtils.isEmpty(path)) {
                        return;
                    }
                    if (user == null) {
                        return;
                    }

                    // The picked file's name is passed with the stream as the upload's identifier.
                    String idfier = FileNameUtils.getFileName(path);
                    try {
                        // A missing or unreadable file throws here, and the network toast is shown
                        // instead of sending.
                        FileInputStream inStream = new FileInputStream(new File(path));
                        UploadImgRequest uploadImgRequest = new UploadImgRequest(
                                2, inStream, idfier);
                        ApiClient.getInstance().uploadImg(uploadImgRequest, UploadImgResponse.class,
                                MyAlbumActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(getString(StringRes.str_network_b)
                                + "");
                    }
                }

            });

        } else {
            MyAlbumActivityPermissionsDispatcher.needsWithPermissionCheck(MyAlbumActivity.this);
        }

    }

    @Override
    public void onLoading(String uri, long count, long current) {
    }

    @Override
    public void onResponeStart(String uri) {
        // All three album URIs show the same loading dialog; onSuccess and onFailure dismiss it
        // for any URI.
        if ("/headsetspace/headsetmyInfo".equals(uri)) {
            showLoadingDialog("");
        } else if ("/headsetphoto/headsetuploadImg".equals(uri)) {
            showLoadingDialog("");
        } else if ("/headsetphoto/headsetdeleteImg".equals(uri)) {
            showLoadingDialog("");
        }

    }

    @Override
    public void onFailure(String uri, Throwable error, int errorNo, String strMsg) {
        dismissLoadingDialog();
        // A failed profile load hides the grid and shows the server's message; a failed upload
        // shows the network toast, and a failed delete only closes the dialog.
        if ("/headsetspace/headsetmyInfo".equals(uri)) {
            fg_my_photo.setVisibility(View.GONE);
            AppUtils.showToast(strMsg);
        } else if ("/headsetphoto/headsetuploadImg".equals(uri)) {
            AppUtils.showToast(getString(StringRes.str_network_b)
                    + "");
        }
    }

    @Override
    public void onSuccess(String uri, Object response) {
        dismissLoadingDialog();
        if ("/headsetspace/headsetmyInfo".equals(uri)) {
            if (response instanceof MyInfoResponse) {
                MyInfoResponse myInfoResp = (MyInfoResponse) response;
                if (myInfoResp != null) {
                    user = myInfoResp.getUser();
                    List<ImageBean> resp_images = user.getListImage();
                    // With no photos, the adapter gets only the upload cell from setUploadPhoto,
                    // the grid is shown and the method returns early.
                    if (resp_images == null || resp_images.size() == 0) {
                        myPhotoAdapter.setUploadPhoto();
                        myPhotoAdapter.notifyDataSetChanged();
                        fg_my_photo.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Otherwise old items are cleared before the server's list is set.
                    myPhotoAdapter.clearData();

                    if (resp_images != null && resp_images.size() != 0) {
                        myPhotoAdapter.setData(resp_images);
                        myPhotoAdapter.notifyDataSetChanged();
                        fg_my_photo.setVisibility(View.VISIBLE);
                    } else {

                        fg_my_photo.setVisibility(View.GONE);
                    }

                }
            }
        } else if ("/headsetphoto/headsetuploadImg".equals(uri)) {
            if (response instanceof UploadImgResponse) {
                UploadImgResponse resp = (UploadImgResponse) response;
                if (resp != null && resp.getImage() != null) {
                    ImageBean imageBean = resp.getImage();
                    if (imageBean != null) {
                        // The new image is appended to the user's existing list, or to a new one,
                        // and that same list is then stored on user and on the application's
                        // current user.
                        List<ImageBean> resp_images = user.getListImage();
                        if (resp_images == null) {
                            resp_images = new ArrayList<ImageBean>();
                        }
                        resp_images.add(imageBean);
                        AppUtils.showToast(getString(StringRes.str_up_suc)
                                + "");
                        if (user != null) {
                            user.setListImage(resp_images);
                            try {
                                // A failure updating the application's user is only logged; the
                                // grid below still refreshes.
                                TrinkApplication.getInstance()
                                        .getCurrentUser()
                                        .setListImage(resp_images);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        myPhotoAdapter.clearData();

                        myPhotoAdapter.setData(resp_images);
                        myPhotoAdapter.notifyDataSetChanged();
                        fg_my_photo.setVisibility(View.VISIBLE);
                    }

                }

            }
        } else if ("/headsetphoto/headsetdeleteImg".equals(uri)) {
            if (response instanceof DeleteImgResponse) {
                DeleteImgResponse resp = (DeleteImgResponse) response;
                if (resp != null) {
                    AppUtils.showToast(resp.getMsg());

                    // The server's message is shown either way, but only an IsSucceed of 1 removes
                    // removeImage from both the adapter and user's list and then clears it.
                    if (resp.getIsSucceed() == 1) {
                        myPhotoAdapter.removeImage(removeImage);
                        List<ImageBean> images = user.getListImage();
                        if (images != null) {
                            images.remove(removeImage);
                        }
                        removeImage = null;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 删除图片
     */
    private void delImageByImageId(String imgId) {
        // An empty id sends no request.
        if (StringUtils.isEmpty(imgId)) {
            return;
        }
        DeleteImgRequest req = new DeleteImgRequest(imgId);
        ApiClient.getInstance().deleteImg(req, DeleteImgResponse.class, MyAlbumActivity.this);
    }

    /**
     * Called by the dispatcher once camera and storage permissions are both granted.
     */
    @Override
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void needs() {

    }

    @Override
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        // Goes straight on to the system permission prompt without showing any rationale first.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void denied() {
        // Reached when the user refuses but can still be asked again.
        AppUtils.showToast(getString(StringRes.str_function_cannot_be_used) + "");
    }

    /**
     * Reached when the system will no longer prompt for these permissions; nothing is shown then.
     */
    @Override
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the dispatcher, which matches its own request code and routes to needs,
        // denied or neverAskAgain.
        MyAlbumActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
