/*
 * Avatar screen that shows the current user's picture. From the confirm view, once camera and
 * storage permissions are held, the user can pick an image, which is uploaded through ApiClient.
 * The result returns to onSuccess, which stores the new image on the user, redraws it through
 * setHeaderImage and getBitmap, puts it first in the user's image list, saves its thumbnail URL,
 * posts a ToggleState event and finishes. Permission prompts go through the PermissionsDispatcher
 * library's generated UpHeadActivityPermissionsDispatcher, which calls the annotated callbacks,
 * while onResponeStart and onSuccess or onFailure show and dismiss a loading dialog around each
 * request.
 */
package com.brividor.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.image.ImageDisplayHelper;
import com.brividor.baseBaseUi.base.util.image.ImageUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.event.ToggleState;
import com.brividor.network.core.NetworkError;
import com.brividor.image.loader.ImageLoader;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.analytics2.UmsAgent;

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

@RuntimePermissions
public class UpHeadActivity extends TrinkBaseActivity implements View.OnClickListener, HttpCallback {

	private ImageView mImgUpHead;

	/**
	 * Set once an upload has been sent; onSuccess replaces the user's head image only when it is
	 * true.
	 */
	private boolean isUploadHead;
	private TextView mTvUpHeadYes;

	/**
	 * Taken from the application's current user in initData and updated in place after an upload.
	 */
	private UserBean mUser;

	/**
	 * Continues to the system permission prompt at once, with no rationale shown.
	 */
	@Override
	@OnShowRationale({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
	public void showRationale(final PermissionRequest request) {
		request.proceed();
	}

	/**
	 * Runs when either permission is denied; shows a toast.
	 */
	@Override
	@OnPermissionDenied({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
	public void denied() {
		AppUtils.showToast("" + getString(StringRes.str_function_cannot_be_used));
	}

	@Override
	@OnNeverAskAgain({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
	public void neverAskAgain() {
	}

	/**
	 * Target of needsWithPermissionCheck; it does nothing itself, so after a grant the picker
	 * opens only on a later tap on the confirm view.
	 */
	@Override
	@NeedsPermission({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
	public void needs() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up views, and initView must run before
		// initData, which draws into mImgUpHead.
		setContentView(LayoutRes.me_cut_head_layout);
		ActionBarFragment actionBarFragment = ((ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(ViewResourceIds.action_bar_fragment));
		actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.reportEvent(mContext, "btnBack");
				onBackPressed();
			}

		});
		actionBarFragment.setTitleText("" + getString(StringRes.str_head_portrait));
		initView();
		initData();
	}

	/**
	 * Check overlay loaded in initData; setHeaderImage shows it alone first, and it becomes the
	 * top layer over the avatar in getBitmap and setHeaderImage.
	 */
	private Drawable checkImgCircle = null;

	private void initData() {
		mUser = TrinkApplication.getInstance().getCurrentUser();
		checkImgCircle = mContext.getResources().getDrawable(DrawableIds.check_head_big_g);

		// 用户头像
		GlideImageLoader imageLoader = GlideImageLoader.getInstance();
		// Without a user or an image, the view keeps its layout drawable.
		if (mUser != null && mUser.getImage() != null) {
			imageLoader.loadCircle(mContext, mImgUpHead, mUser.getImage().getImageUrl());
		}

	}

	private void initView() {
		mTvUpHeadYes = (TextView) findViewById(ViewResourceIds.tv_up_head_yes);
		mImgUpHead = (ImageView) findViewById(ViewResourceIds.img_up_head);

		mTvUpHeadYes.setOnClickListener(this);
		mImgUpHead.setOnClickListener(this);
	}

	/**
	 * @param isAgain
	 *            是否再次尝试获取数据
	 * @param isCheck
	 *            whether the check overlay is drawn over the image
	 */
	private void getBitmap(final ImageView img, final String url, final int width, final int height,
                           final boolean isAgain, final boolean isCheck) {
		// Both the retry and the draw compare against the URL stored as the view's tag, so a
		// result for a URL the view no longer shows is dropped.
		ImageLoader.ImageLoadListener listener = new ImageLoader.ImageLoadListener() {
			@Override
			public void onErrorResponse(NetworkError error) {
				// Logs details only when the error message is empty: the cause if there is one,
				// otherwise the error itself.
				if (error != null && StringUtils.isEmpty(error.getMessage())) {
					Throwable e = error.getCause();
					if (e != null) {
						e.printStackTrace();
					} else {
						error.printStackTrace();
					}
				}

				if (!StringUtils.isEmpty(url) && img != null) {
					String tag = (String) img.getTag();
					boolean result = url.equals(tag);
					// Retries once: the nested call passes isAgain false, so a second failure
					// stops there.
					if (isAgain && result) {
						getBitmap(img, url, width, height, false, isCheck);
					}
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageResponse response, boolean isCache) {
				if (response != null && img != null) {
					String tag = response.getUrl();
					String mUrl = (String) img.getTag();
					if (tag.equals(mUrl)) {
						Bitmap bitmap = response.getBitmap();
						if (bitmap != null) {
							if (!isCheck) {
								// Draws a copy of the loaded bitmap rather than the bitmap object
								// itself.
								img.setImageBitmap(ImageUtils.copyBitmap(bitmap));
							} else {
								// Two layers: the avatar copy below, with checkImgCircle drawn
								// over it.
								Drawable[] arrayDrawable = new Drawable[2];
								arrayDrawable[0] = new BitmapDrawable(ImageUtils.copyBitmap(bitmap));
								arrayDrawable[1] = checkImgCircle;
								LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);// 相当于自定义复合drawable
								img.setImageDrawable(layerDrawable);
							}
						}
					}
				}
			}
		};

		// width and height go to the loader as the requested size; setHeaderImage passes the
		// view's current laid-out size.
		TrinkApplication.getInstance().getBitmapDataHelper().load(url, listener, width, height);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards results so the generated dispatcher can call needs, denied or neverAskAgain.
		UpHeadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm view is handled; taps on the avatar image also arrive here but match no
		// branch.
		int viewId = v.getId();
		if (viewId == ViewResourceIds.tv_up_head_yes) {
			// Both permissions must be held; if either is missing, this tap only starts the
			// permission flow.
			if (!AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.WRITE_EXTERNAL_STORAGE")
					|| !AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.CAMERA")) {
				UpHeadActivityPermissionsDispatcher.needsWithPermissionCheck(this);
			} else {
				showInsertSinglePictureDialog(new ImagePickerDialog.ImageAddListener() {
					@Override
					public void onAddImageFinish(String pathOrUrl, Bitmap bitmap) {
						UmsAgent.reportEvent(mContext, "userImageClick");
						// An empty path or a null user skips the upload; FileNameUtils supplies
						// the name sent with the file.
						if (!StringUtils.isEmpty(pathOrUrl) && mUser != null) {
							String name = FileNameUtils.getFileName(pathOrUrl);
							try {
								// The stream is handed to the upload request and not closed here;
								// if opening the file throws, nothing is sent and isUploadHead
								// stays unchanged.
								FileInputStream in = new FileInputStream(new File(pathOrUrl));
								ApiClient.getInstance().uploadImg(new UploadImgRequest(1, in, name),
										UploadImgResponse.class, UpHeadActivity.this);
								isUploadHead = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Posts the new image URL in a ToggleState event; it dereferences mUser.getImage(), which
	 * onSuccess has just set when isUploadHead is true.
	 */
	private void upHeadSucceed() {
		ToggleState t = new ToggleState(Boolean.valueOf(true), true);
		t.setText(mUser.getImage().getImageUrl());
		EventBusHelper.getInstance().post(t);
	}

	private void setHeaderImage() {
		// Prefers the thumbnail URL and falls back to the full image URL when it is empty; the
		// chosen URL becomes the view's tag that getBitmap checks.
		ImageBean imageVO = mUser.getImage();
		if (imageVO == null) {
			return;
		}

		// 头像
		String strImage = null;
		if (imageVO != null) {
			strImage = imageVO.getThumbnailUrl();
		}

		if (StringUtils.isEmpty(strImage)) {
			strImage = imageVO.getImageUrl();
		}
		mImgUpHead.setTag(strImage);


		// For isMain 10 the overlay is shown at once and the avatar is then layered under it; any
		// other value loads the image plainly, with default_head_round passed for both drawable
		// arguments.
		if (imageVO.getIsMain() == 10) {
			mImgUpHead.setImageDrawable(checkImgCircle);
			// A URL containing headcheck.jpg is swapped for the URL saved in PrefsStore, and the
			// tag is updated so getBitmap's tag checks still match.
			if (strImage != null && strImage.contains("headcheck.jpg")) {
				strImage =  PrefsStore.getInstance().getImageUrl();
				mImgUpHead.setTag(strImage);
			}
			// Only http and https URLs go through the network loader with one retry; anything else
			// is passed to decodeSampledBitmap as a local path at the view's size.
			if (!StringUtils.isEmpty(strImage) && (strImage.startsWith("http://") || strImage.startsWith("https://"))) {
				getBitmap(mImgUpHead, strImage, mImgUpHead.getWidth(), mImgUpHead.getHeight(), true, true);
			} else {
				Bitmap images = ImageUtils.decodeSampledBitmap(strImage, mImgUpHead.getWidth(), mImgUpHead.getHeight());
				if (images != null) {
					Drawable[] arrayDrawable = new Drawable[2];
					// The decoded bitmap is copied and then recycled, so the drawable keeps only
					// the copy.
					Bitmap copyBitmap = ImageUtils.copyBitmap(images);
					if (!images.isRecycled()) {
						images.recycle();
					}
					arrayDrawable[0] = new BitmapDrawable(copyBitmap);
					arrayDrawable[1] = checkImgCircle;
					LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);// 相当于自定义复合drawable
					mImgUpHead.setImageDrawable(layerDrawable);
				}
			}
		} else {
			ImageLoader imageLoader = TrinkApplication.getInstance().getBitmapDataHelper();
			imageLoader.load(strImage, ImageDisplayHelper.createDisplayOptions(mImgUpHead,
					DrawableIds.default_head_round, DrawableIds.default_head_round),
					mImgUpHead.getWidth(), mImgUpHead.getHeight(), true);
		}

	}

	@Override
	public void onFailure(String url, Throwable error, int errorCode, String msg) {
		// Dismisses the loading dialog with no message; the user can retry from the confirm view.
		dismissLoadingDialog();
	}

	@Override
	public void onLoading(String url, long bytesWritten, long totalSize) {
	}

	@Override
	public void onResponeStart(String url) {
		// Shown for every request, including the upload started from onClick.
		showLoadingDialog("");
	}

	@Override
	public void onSuccess(String url, Object object) {
		dismissLoadingDialog();
		// Only the upload path with an UploadImgResponse body is handled; any other success just
		// closes the loading dialog.
		if ("/headsetphoto/headsetuploadImg".equals(url) && object instanceof UploadImgResponse) {
			UploadImgResponse response = (UploadImgResponse) object;
			if (response != null && response.getImage() != null) {
				ImageBean image = response.getImage();
				if (image != null) {
					if (isUploadHead) { // 头像
						mUser.setImage(image);
						setHeaderImage();
					}

					// 用户上传头像后这里刷新列表
					List<ImageBean> images = mUser.getListImage();
					// Inserting at index 0 puts the new image first; when the user has no list
					// yet, a new one is started.
					if (images == null) {
						images = new ArrayList<>();
					}
					images.add(0, image);

					BranchTracker.getInstance().logCustomEvent("UpHead");
					// Runs after setHeaderImage above, so a headcheck.jpg lookup there still reads
					// the previously saved URL.
					PrefsStore.getInstance().saveImageUrl(image.getThumbnailUrl());
					AppLogger.info("上传成功");
					if (mUser != null) {
						mUser.setListImage(images);
						// The try keeps a failure while updating the application's current user,
						// such as a null user, from stopping the success path.
						try {
							TrinkApplication.getInstance().getCurrentUser().setListImage(images);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The event is posted before finish, so listeners receive the new URL as this
					// screen closes.
					upHeadSucceed();
					finish();
				}
			}
		}
	}

}
