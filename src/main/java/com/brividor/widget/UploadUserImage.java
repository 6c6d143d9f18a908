/*
 * Shows and hides a banner that slides in from the top and asks the current user to upload an
 * avatar, then uploads the chosen image. A main-thread Handler runs timerTask 300 seconds after
 * getTimerTask is called. Each run checks the current user and then shows the banner, hides it, or
 * stops the timer. The upload button asks the MainTabActivity set through setYybase for a cropped
 * image and sends the file. uploadCallback stores the returned image on the current user, cancels
 * the timer and hides the banner. userImageShown records whether the banner was last shown or
 * hidden.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.AnimRes;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog.ImageAddListener;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.ReplyBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.util.AppUtils;
import com.brividor.util.prefs.PrefsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadUserImage extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private View layoutView;
	private TextView cancelText;
	private TextView atOnceText;

	/**
	 * Created on the main looper in initView, so posted runnables and the animations they start
	 * run on the UI thread.
	 */
	private Handler handler = null;
	/**
	 * Set true when the delayed show runs and false in hideUploadView, and read through
	 * getUserImageShowTag.
	 */
	private boolean userImageShown = false;

	private MainTabActivity activity;
	private WomanVoiceUploadDialog voiceUploadDialog;

	/**
	 * Posts itself again every 300 s, but only on runs where getUserIconStatus reports false.
	 */
	private Runnable timerTask = new Runnable() {
		@Override
		public void run() {

			boolean isTure = getUserIconStatus();

			if (AppLogger.debugEnabled) {
				AppLogger.trace("启动任务.........isTure ..." + isTure);
			}

			UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
			// For a user whose gender is 1, every pending callback and message on the handler is
			// dropped, including a delayed show posted by showUploadView. The timer then stops
			// without hiding the banner.
			if (userBaseBean != null && userBaseBean.getGender() == 1) {// 女的
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				return;
			}

			if (!isTure) {
				// When activity is null or its isSowSayHelloView returns true, the banner is
				// skipped for this round, but the timer still repeats.
				if (activity != null && !activity.isSowSayHelloView()) {// 判断显示打招呼弹窗，或者显示缘分列表头像引导提示框
					showUploadView();
				} else {
					if (AppLogger.debugEnabled) {
						AppLogger.trace("当前显示打招呼弹窗，就不在显示缘分上传头像引导框");
					}
				}

				// 300 * 1000 = 300000 ms, so checks run 300 seconds apart.
				handler.postDelayed(this, 300 * 1000);
			} else {
				handler.removeCallbacks(this);

				hideUploadView();
			}

		}
	};

	/**
	 * The first check runs 300 s after this call. Calling it again before that run adds a second
	 * pending post of the same runnable.
	 */
	public void getTimerTask() {
		handler.postDelayed(timerTask, 300 * 1000);
	}

	public boolean getUserImageShowTag() {
		return userImageShown;
	}

	/**
	 * Returns false only for a current user with gender 1 whose image is missing or whose
	 * thumbnail URL isCustomAvatar rejects. A null user or any other gender gives true.
	 */
	private boolean getUserIconStatus() {

		UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();

		if (userBaseBean != null) {
			if (userBaseBean.getGender() == 1) {// 女的

				ImageBean imageBean = userBaseBean.getImage();

				if (imageBean == null) {
					return false;
				} else {
					AppLogger.trace("image.getThumbnailUrl() ====getUserIconStatus()===== "
							+ imageBean.getThumbnailUrl());
					return isCustomAvatar(imageBean.getThumbnailUrl());// 返回设置默认头像状体
				}
			}
		}

		return true;
	}

	/**
	 * Empty URLs and URLs ending in girl122.png or man122.png count as not custom. For example, a
	 * URL ending in /a/man122.png returns false, while one ending in /a/u5.jpg returns true.
	 */
	private boolean isCustomAvatar(String avatarUrl) {
		if (StringUtils.isEmpty(avatarUrl)) {
			return false;
		}

		if (avatarUrl.endsWith("girl122.png") || avatarUrl.endsWith("man122.png")) {
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View view) {

		int i = view.getId();
		// Cancel only hides the banner; timerTask keeps its pending post.
		if (i == ViewResourceIds.cancel_txt_view) {
			hideUploadView();
		} else if (i == ViewResourceIds.at_once_txt_view) {
			UmsAgent.reportEvent(TrinkApplication.getInstance(), "yfOnClickUpload");
			// activity must be set through setYybase before this button is tapped, because it is
			// used here without a null check.
			activity.showInsertCropHeadImageDialog(new ImageAddListener() {
				@Override
				public void onAddImageFinish(String path, Bitmap bitmap) {

					// An empty path or a missing current user abandons the upload without showing
					// any message.
					if (StringUtils.isEmpty(path))
						return;

					if (TrinkApplication.getInstance().getCurrentUser() == null)
						return;

					String fileName = FileNameUtils.getFileName(path);

					try {
						// The open stream goes into the request, and the result arrives through
						// uploadCallback. If the file cannot be opened, the stack trace is printed
						// and nothing else happens.
						FileInputStream inStream = new FileInputStream(new File(path));
						UploadImgRequest uploadImgRequest = new UploadImgRequest(1, inStream, fileName);
						ApiClient.getInstance().uploadImg(uploadImgRequest, UploadImgResponse.class, uploadCallback);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			});
			// The banner hides as soon as the image dialog opens, before any image is picked.
			hideUploadView();

		}
	}

	/**
	 * Shared by every upload started from this view. It uses activity and context, so both must be
	 * set when its methods run.
	 */
	HttpCallback uploadCallback = new HttpCallback() {

		@Override
		public void onLoading(String url, long progress, long maxProgress) {
		}

		@Override
		public void onFailure(String url, Throwable t, int errorNo, String strMsg) {
			// The server message is shown if present; an empty one falls back to the str_network_b
			// string.
			if (!StringUtils.isEmpty(strMsg)) {
				AppUtils.showToast(strMsg);
			} else {
				AppUtils.showToast("" + context.getString(StringRes.str_network_b));
			}

			activity.dismissLoadingDialog();
			hideUploadView();
		}

		@Override
		public void onResponeStart(String url) {
			// Shows the loading dialog that onFailure and onSuccess later dismiss.
			activity.showLoadingDialog("");
		}

		@Override
		public void onSuccess(String url, Object jsonData) {

			activity.dismissLoadingDialog();

			// instanceof already rejects null, so this checks only the payload type. Any other
			// payload skips straight to the final dismiss and hide.
			if (jsonData != null && jsonData instanceof UploadImgResponse) {
				UploadImgResponse response = (UploadImgResponse) jsonData;

				if (response != null && response.getImage() != null) {
					ImageBean imageBean = response.getImage();

					if (imageBean == null) {
						return;
					}

					UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
					if (userBaseBean != null) {
						userBaseBean.setImage(imageBean);
					}

					AppUtils.showToast("" + context.getString(StringRes.str_avatar_head_suc));

					// Cancels the repeating check now that the current user holds the uploaded
					// image.
					if (handler != null && timerTask != null) {
						handler.removeCallbacks(timerTask);
					}

					// The thumbnail URL is also persisted through PrefsStore, in addition to being
					// set on the in-memory user.
					PrefsStore.getInstance().saveImageUrl(imageBean.getThumbnailUrl());

					if (TrinkApplication.getInstance().getCurrentUser() != null) {// 女 && 没有上传语音

						ReplyBean replyBean = AppUtils.getAvailableInternalMemory();
						// noHeadChoiceGo is reported only when getNoImgUploadVoice is 1, the
						// user's gender is 1 and the voice URL is empty.
						if (replyBean != null && replyBean.getNoImgUploadVoice() == 1
								&& TrinkApplication.getInstance().getCurrentUser().getGender() == 1) {
							if (TextUtils.isEmpty(replyBean.getVoiceUrl())) {
								UmsAgent.reportEvent(context, "noHeadChoiceGo");
							}
						}
					}
				}
			}

			// Runs on every success callback whatever the payload, so the loading dialog closes
			// and the banner hides.
			activity.dismissLoadingDialog();
			hideUploadView();
		}
	};

	public UploadUserImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public UploadUserImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UploadUserImage(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * All three constructors call this, so the layout, both click listeners and the handler exist
	 * before any other method runs.
	 */
	private void initView(Context context) {
		this.context = context;
		layoutView = View.inflate(context, LayoutRes.up_load_user_image_layout, null);
		cancelText = (TextView) layoutView.findViewById(ViewResourceIds.cancel_txt_view);
		cancelText.setOnClickListener(this);

		atOnceText = (TextView) layoutView.findViewById(ViewResourceIds.at_once_txt_view);
		atOnceText.setOnClickListener(this);

		addView(layoutView);

		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Supplies the activity used by timerTask, the upload button and uploadCallback.
	 */
	public void setYybase(MainTabActivity yybase) {
		this.activity = yybase;
	}

	public void showUploadView() {
		// Nothing is shown unless voiceUploadDialog is set and currently not visible, which keeps
		// the two banners from appearing together.
		if (null == voiceUploadDialog || voiceUploadDialog.getVisibility() == View.VISIBLE) {// 无头像引导框，打招呼弹窗，语音没有上传，同时显示
			return;
		}

		// The 10 ms delay defers the show to a later main-thread pass. The inner visibility check
		// keeps repeated calls from replaying the slide-in animation.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (UploadUserImage.this.getVisibility() != View.VISIBLE) {
					UmsAgent.reportEvent(TrinkApplication.getInstance(), "yfShowUploadImg");
					Animation anim = AnimationUtils.loadAnimation(context, AnimRes.in_from_up);
					UploadUserImage.this.setAnimation(anim);
					UploadUserImage.this.startAnimation(anim);
					UploadUserImage.this.setVisibility(View.VISIBLE);

					userImageShown = true;
				}

			}
		}, 10);

	}

	/**
	 * Animates out only when not already GONE. Otherwise clearAnimation runs, so no animation is
	 * left attached.
	 */
	public void hideUploadView() {
		if (UploadUserImage.this.getVisibility() != View.GONE) {
			Animation anim = AnimationUtils.loadAnimation(context, AnimRes.out_from_up);
			UploadUserImage.this.setAnimation(anim);
			UploadUserImage.this.startAnimation(anim);
			UploadUserImage.this.setVisibility(View.GONE);

			userImageShown = false;
		} else {
			this.clearAnimation();
		}
	}
}
