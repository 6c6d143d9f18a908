/*
 * Shows one user's private video with that user's profile details and a praise counter, all taken
 * from an OnlinePrivateBean passed in the launching intent. onCreate checks the bean, its user
 * view and the user's video bean, then binds the views. When the video URL is non-empty, it asks
 * VideoRequest for a playable address before playVideo starts a looping UniversalVideoView. Clicks
 * on the profile area, voice panel and praise panel go through onClick. The praise click sends a
 * request whose result reaches onSuccess, which adjusts the bean and redraws it through
 * setPraiseState.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.OnlineChatHolder;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.OnlinePrivateBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserVideoBean;
import com.brividor.model.request.OnlinePrivatePraiseRequest;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.core.NetworkError;
import com.brividor.image.loader.VideoRequest;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.UniversalVideoView;

/**
 * 私密视频信息
 */
public class OnlinePrivateVideoPlayActivityBase extends BaseMediaPlayerActivity
		implements MediaPlayerListener, View.OnClickListener, HttpCallback {

	private ImageView iv_layer_view;
	private ImageView iv_video_play_icon;
	private RelativeLayout loadingView;

	private ImageView videoImageView;
	private UniversalVideoView videoview_chat;
	private VideoRequest videoRequest;
	/**
	 * Starts as the URL from the user's video bean. A successful VideoRequest replaces it with the
	 * string it returns. playVideo and the completion listener read whatever value it holds at
	 * that moment.
	 */
	private String videoUrl;

	/**
	 * Playback position read in onPause and used again in onRestart; 0 is treated as nothing to
	 * restore.
	 */
	private int currentPosition;

	// 基础信息
	private LinearLayout ll_info_base;
	private TextView tv_nick;
	private ImageView iv_sex;
	private TextView tv_age;
	private TextView tv_sign_desc;
	private ImageView iv_head;
	private ImageView iv_online_icon;
	// 语音信息
	private LinearLayout ll_voice;
	// 点赞信息
	private LinearLayout ll_praise;
	private ImageView iv_praise_icon;
	private TextView tv_praise_count;

	/**
	 * Bean read from the intent extra "onlinePrivate". onSuccess changes its praise count and flag
	 * in place, so the labels and the posted OnlineChatHolder event carry the latest local state.
	 */
	private OnlinePrivateBean onlinePrivate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.online_private_video_activity_layout);
		onlinePrivate = (OnlinePrivateBean) getIntent().getSerializableExtra("onlinePrivate");

		// Each of the three checks below finishes the activity and returns before any view is
		// bound. The rest of onCreate can therefore rely on onlinePrivate, its user view and the
		// video bean being non-null.
		if (onlinePrivate == null) {
			closeActivity();
			return;
		}
		UserBaseBean userView = onlinePrivate.getUserView();
		if (userView == null) {
			closeActivity();
			return;
		}
		UserVideoBean videoBean = userView.getVideoView();
		if (videoBean == null) {
			closeActivity();
			return;
		}

		ImageView iv_online_private_video_back = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_back);
		iv_online_private_video_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeActivity();
			}
		});

		iv_layer_view = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_layer_view);
		iv_video_play_icon = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_play_icon);

		loadingView = (RelativeLayout) findViewById(ViewResourceIds.online_private_video_loadingView);
		videoImageView = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_img);
		// The video view is found and hidden here; only a successful VideoRequest response makes
		// it visible.
		initVideoView();
		videoBean.getVideoImgUrl();

		videoUrl = videoBean.getVideoUrl();
		// With an empty URL no request is made and the video view stays hidden.
		if (!StringUtils.isEmpty(videoUrl)) {
			videoRequestStart();
		}

		ll_info_base = (LinearLayout) findViewById(ViewResourceIds.ll_online_private_video_info_base);
		tv_nick = (TextView) findViewById(ViewResourceIds.tv_online_private_video_name);
		iv_sex = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_sex);
		tv_age = (TextView) findViewById(ViewResourceIds.tv_online_private_video_age);
		tv_sign_desc = (TextView) findViewById(ViewResourceIds.tv_online_private_video_sign_desc);
		iv_head = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_head);
		iv_online_icon = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_grenn);
		ll_voice = (LinearLayout) findViewById(ViewResourceIds.ll_online_private_video_info_voice);
		ll_praise = (LinearLayout) findViewById(ViewResourceIds.ll_online_private_video_info_praise);
		iv_praise_icon = (ImageView) findViewById(ViewResourceIds.iv_online_private_video_praise);
		tv_praise_count = (TextView) findViewById(ViewResourceIds.tv_online_private_video_praise_count);

		iv_head.setOnClickListener(this);
		ll_info_base.setOnClickListener(this);
		tv_sign_desc.setOnClickListener(this);
		ll_voice.setOnClickListener(this);
		ll_praise.setOnClickListener(this);

		ImageBean imageView = userView.getImage();
		if (imageView != null) {
			String nickHeadUrl = imageView.getThumbnailUrl();
			GlideImageLoader.getInstance().loadHeadRound(this, iv_head, nickHeadUrl);
		}
		String nick = userView.getNickName();
		if (!StringUtils.isEmpty(nick)) {
			tv_nick.setText(nick);
		}
		int gender = userView.getGender();
		// Gender 0 shows the boy icon; any other value shows the girl icon.
		if (gender == 0) {
			iv_sex.setBackgroundResource(DrawableIds.yh_boy_icon);
		} else {
			iv_sex.setBackgroundResource(DrawableIds.yh_girl_icon);
		}
		int age = userView.getAge();
		// Appending an empty string turns the int into text, because passing a bare int to setText
		// would be read as a string resource id.
		tv_age.setText(age + "");

		int nickState = userView.getOnlineState();
		// Only state 1 shows the online indicator; every other value hides it.
		if (nickState == 1) {
			iv_online_icon.setVisibility(View.VISIBLE);
		} else {
			iv_online_icon.setVisibility(View.GONE);
		}
		String nickDesc = userView.getMonologue();
		if (!StringUtils.isEmpty(nickDesc)) {
			tv_sign_desc.setText(nickDesc);
		} else {
			// An empty monologue clears the text explicitly instead of keeping whatever the layout
			// held.
			tv_sign_desc.setText("");
		}

		// Draws the initial count and icon, and also posts the first OnlineChatHolder event.
		setPraiseState(onlinePrivate);
	}

	private void closeActivity() {
		finish();
	}

	private void initVideoView() {
		videoview_chat = findViewById(ViewResourceIds.videoview_video_space);
		videoview_chat.setVisibility(View.GONE);
		videoview_chat.setFitXY(true);
	}

	/**
	 * Sets the current videoUrl on the view and starts it, then installs listeners. On completion
	 * the same path is set again and started, so playback loops. On error the view is hidden and
	 * true is returned, marking the error as handled.
	 */
	private void playVideo() {
		// onDestroy nulls this field, so a later call looks the view up again.
		if (videoview_chat == null) {
			initVideoView();
		}

		if (StringUtils.isEmpty(videoUrl)) {
			videoview_chat.setVisibility(View.GONE);
			return;
		}
		videoview_chat.requestFocus();
		videoview_chat.setVideoPath(videoUrl);
		videoview_chat.start();

		videoview_chat.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

			}
		});
		videoview_chat.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoview_chat.requestFocus();
				videoview_chat.setVideoPath(videoUrl);
				videoview_chat.start();
			}
		});
		videoview_chat.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoview_chat.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/**
	 * The result comes back through this activity's HttpCallback methods: onResponeStart first,
	 * then onSuccess or onFailure.
	 */
	private void privateVideoPraise(String userId) {
		OnlinePrivatePraiseRequest req = new OnlinePrivatePraiseRequest(userId);
		ApiClient.getInstance().sendRequest(req, ReturnMsgResponse.class, this);
	}

	private void setPraiseState(OnlinePrivateBean onlinePrivate) {
		int praiseCount = onlinePrivate.getPraiseCount();
		// Counts above 999 are capped in the label: 1000 shows "999+", while 999 shows "999".
		if (praiseCount > 999) {
			tv_praise_count.setText(999 + "+");
		} else {
			tv_praise_count.setText(praiseCount + "");
		}
		int isPraise = onlinePrivate.getIsPraise();
		// isPraise 1 shows the praised icon; any other value shows the unpraised one.
		if (isPraise == 1) {
			iv_praise_icon.setBackgroundResource(DrawableIds.online_private_video_icon_praised);
		} else {
			iv_praise_icon.setBackgroundResource(DrawableIds.online_private_video_icon_praise);
		}

		// Posted on every call, including the one from onCreate, and it wraps the same bean this
		// activity holds.
		EventBusHelper.getInstance().post(new OnlineChatHolder(onlinePrivate));
	}

	/**
	 * Resolves videoUrl through VideoRequest before playing. On success the response string
	 * becomes videoUrl and the view is shown. On error, playback is tried with the unchanged URL
	 * but the view is not made visible here. Both paths clear videoRequest afterwards.
	 */
	private void videoRequestStart() {
		videoRequest = new VideoRequest(BaseApplication.getInstance().
				getDataManager(), videoUrl, new HttpCallbacks.ResponseCallback<String>() {
			@Override
			public void onResponse(String response) {
				videoUrl = response;
				playVideo();
				if (videoview_chat != null) {
					videoview_chat.setVisibility(View.VISIBLE);
				}
				videoRequest = null;
			}
		}, new HttpCallbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkError error) {
				playVideo();
				videoRequest = null;
			}
		});
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each branch reads onlinePrivate and its user view at click time and returns quietly if
		// either is null.
		if (id == ViewResourceIds.ll_online_private_video_info_voice) {
			if (onlinePrivate == null) {
				return;
			}
			UserBaseBean userView = onlinePrivate.getUserView();
			if (userView == null) {
				return;
			}
			videoChatLaunchApply(userView, 2, 12);
		} else if (id == ViewResourceIds.iv_online_private_video_head
				|| id == ViewResourceIds.ll_online_private_video_info_base
				|| id == ViewResourceIds.tv_online_private_video_sign_desc) {
			if (onlinePrivate == null) {
				return;
			}
			UserBaseBean userView = onlinePrivate.getUserView();
			if (userView == null) {
				return;
			}
			jumpUserSpace(userView, -1);
		} else if (id == ViewResourceIds.ll_online_private_video_info_praise) {
			if (onlinePrivate == null) {
				return;
			}
			UserBaseBean userView = onlinePrivate.getUserView();
			if (userView == null) {
				return;
			}
			// The click itself does not pick a direction; onSuccess reads isSucceed from the
			// response to decide whether a praise was added or removed.
			privateVideoPraise(userView.getId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
		if (videoview_chat != null) {
			videoview_chat = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		reStart();
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		release();
		return false;
	}

	@Override
	public void rebackDefaultStatus() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// The position is read from the video view after release() and kept for onRestart.
		release();
		if (videoview_chat != null) {
			currentPosition = videoview_chat.getCurrentPosition();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (null != videoview_chat) {
			// Resumes only when a nonzero position was saved: for example, 12000 ms seeks to 12 s
			// and starts. A position of 0 leaves the view untouched.
			if (0 != currentPosition) {
				videoview_chat.seekTo(currentPosition);
				videoview_chat.start();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isPlaying and stop come from the base media player class; a player still running when
		// the activity returns to the foreground is stopped.
		if (isPlaying()) {
			stop();
		}
	}

	@Override
	public void onSuccess(String apiName, Object returnObj) {
		dismissLoadingDialog();
		// Only the praise API is handled. isSucceed 1 adds a praise (count 4 becomes 5, flag set
		// to 1). isSucceed 2 removes one (5 becomes 4, flag set to 0), and a count already at 0 or
		// below is set to 0. Any other value changes nothing, but the server message is still
		// shown.
		if ("/headsettrends/headsetpraisePrivateVideo".equals(apiName)) {
			if (returnObj instanceof ReturnMsgResponse) {
				ReturnMsgResponse msg = (ReturnMsgResponse) returnObj;
				int isSucceed = msg.getIsSucceed();
				if (isSucceed == 1) {
					if (onlinePrivate != null) {
						int praiseCount = onlinePrivate.getPraiseCount();
						int praise = praiseCount + 1;
						onlinePrivate.setPraiseCount(praise);
						onlinePrivate.setIsPraise(1);
						setPraiseState(onlinePrivate);
					}
				} else if (isSucceed == 2) {
					if (onlinePrivate != null) {
						int praiseCount = onlinePrivate.getPraiseCount();
						if (praiseCount <= 0) {
							onlinePrivate.setPraiseCount(0);
						} else {
							int praise = praiseCount - 1;
							onlinePrivate.setPraiseCount(praise);
						}
						onlinePrivate.setIsPraise(0);
						setPraiseState(onlinePrivate);
					}
				}
				AppUtils.showToast(msg.getMsg());
			}
		}
		// Runs for every apiName, whether or not it matched above.
		ApiClient.getInstance().cancelRequest(this, apiName);
	}

	@Override
	public void onFailure(String apiName, Throwable error, int responseCode, String responseMsg) {
		// Dismisses the loading dialog opened in onResponeStart and shows the server's message
		// text.
		dismissLoadingDialog();
		AppUtils.showToast(responseMsg);
	}

	@Override
	public void onResponeStart(String apiName) {
		// The dialog is only shown for the praise API, but the cancel listener below is attached
		// to whatever getLoadingDialog returns, for any apiName.
		if ("/headsettrends/headsetpraisePrivateVideo".equals(apiName)) {
			showLoadingDialog("" + getString(StringRes.str_load_more));
		}

		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {

			@Override
			public void onBackCancel(DialogInterface dialog) {
				// Pressing back while the dialog is showing cancels this activity's request for
				// that API name.
				ApiClient.getInstance().cancelRequest(OnlinePrivateVideoPlayActivityBase.this, apiName);
			}
		});
	}

	@Override
	public void onLoading(String apiName, long totalSize, long currentSize) {
	}
}
