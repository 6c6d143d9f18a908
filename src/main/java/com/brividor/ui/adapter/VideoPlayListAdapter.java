/*
 * Binds a list of users to fixed-size cards in a RecyclerView, each with a cover image, avatar,
 * profile details and action buttons, and plays a user's video through one shared ExoPlayer. The
 * caller drives playback with videoStatrPlay, videoStop, videoRestartPlay and releasePlayer,
 * passing a card's item view or its play icon. The adapter keeps a single player and a single
 * event listener for all cards, so starting another card reuses the player and swaps the listener.
 * Tapping a card notifies the click listener and then toggles pause or resume from the player's
 * playWhenReady flag. The greeting button sends a request through ApiClient, and the reply updates
 * the user's greeting flag and rebinds that button.
 */
package com.brividor.ui.adapter;

import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserVideoBean;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.network.ApiClient;
import com.brividor.analytics2.UmsAgent;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.AnimationHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.RippleBackground;
import com.brividor.widget.VideoCache;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayListAdapter extends RecyclerView.Adapter<VideoPlayListAdapter.MyViewhorder> {

	private TrinkBaseActivity mActivity;

	private List<UserBaseBean> userBases;
	/**
	 * One player shared by every card. It is null until the first videoStatrPlay and null again
	 * after releasePlayer, which is why videoRestartPlay falls back to a fresh start when it is
	 * null.
	 */
	private SimpleExoPlayer player;
	/**
	 * Pixel size given to every card's main layout in onCreateViewHolder.
	 */
	private int mWidth, mHeight;

	private DefaultDataSourceFactory upstreamFactory;
	/**
	 * Wraps upstreamFactory with VideoCache's cache, so the media source for each start reads
	 * through that cache before going to the network.
	 */
	private CacheDataSourceFactory cacheDataSourceFactory;

	private VideoPlayItemClickListener listener;
	private DefaultTrackSelector trackSelector;
	/**
	 * The listener currently attached to player. It is kept so the next start, or a release, can
	 * detach it before another is added, which stops earlier cards from getting callbacks.
	 */
	private Player.DefaultEventListener videoPlayListener;

	public VideoPlayListAdapter(TrinkBaseActivity activity, int mWidth, int mHeight) {
		this.mActivity = activity;
		this.userBases = new ArrayList<>();
		this.mWidth = mWidth;
		this.mHeight = mHeight;

		// The track selector and the cache-backed data source chain are built once here and reused
		// for every player creation and every media source.
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
		AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
				new AdaptiveTrackSelection.Factory(bandwidthMeter);

		trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

		upstreamFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "spm"));
		cacheDataSourceFactory = new CacheDataSourceFactory(VideoCache.getCache(), upstreamFactory);
	}


	public void setOnVideoPlayItemClickListener(VideoPlayItemClickListener l) {
		this.listener = l;
	}


	/**
	 * Appends to the current list rather than replacing it, and makes no notify call, so the
	 * caller refreshes the view.
	 */
	public void setDatas(List<UserBaseBean> ubs) {

		if (userBases != null) {
			userBases.addAll(ubs);
		}

	}

	/**
	 * Removes by index without notifying; a position outside the list throws, which delete checks
	 * for before calling.
	 */
	public void remove(int position) {
		if (userBases != null) {
			userBases.remove(position);
		}

	}

	public void clearDatas() {
		if (userBases != null) {
			userBases.clear();
			notifyDataSetChanged();
		}

	}


	/**
	 * Skips -1 and any index at or past the end; for example position 5 with 5 items does nothing.
	 * A valid removal redraws the whole list.
	 */
	public void delete(int position) {
		try {
			if (position != -1) {
				if (userBases.size() > position) {
					remove(position);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public int getItemCount() {
		return userBases.size();
	}

	@Override
	public VideoPlayListAdapter.MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates without a parent and looks up every child once, so onBindViewHolder reuses
		// these references instead of searching again.
		View view = View.inflate(mActivity, LayoutRes.video_play_item_layout, null);
		MyViewhorder mHolder = new MyViewhorder(view);
		mHolder.rv_video_play_item = view.findViewById(ViewResourceIds.rv_video_play_item);
		mHolder.loadingView = view.findViewById(ViewResourceIds.loadingView);
		mHolder.playerView = view.findViewById(ViewResourceIds.exo_video_playview);
		mHolder.iv_head = view.findViewById(ViewResourceIds.iv_video_card_head);

		mHolder.iv_video_image = view.findViewById(ViewResourceIds.iv_video_card_img);
		mHolder.iv_video_card_im = view.findViewById(ViewResourceIds.iv_video_card_im);
		mHolder.tv_video_card_im = view.findViewById(ViewResourceIds.tv_video_card_im);
		mHolder.video_item_report_im = view.findViewById(ViewResourceIds.video_item_report_im);
		mHolder.iv_play_icon = view.findViewById(ViewResourceIds.iv_video_card_play);
		mHolder.tv_name = view.findViewById(ViewResourceIds.tv_video_card_name);
		mHolder.ll_green = view.findViewById(ViewResourceIds.ll_video_card_green);

		mHolder.rv_item_sex = view.findViewById(ViewResourceIds.rv_video_card_item_sex);
		mHolder.iv_sex = view.findViewById(ViewResourceIds.iv_video_card_sex);
		mHolder.tv_age = view.findViewById(ViewResourceIds.tv_video_card_age);
		mHolder.tv_content = view.findViewById(ViewResourceIds.tv_video_card_content);

		mHolder.iv_btn_send_msg = view.findViewById(ViewResourceIds.btn_video_card_sendmsg);
		mHolder.iv_btn_sayhello = view.findViewById(ViewResourceIds.iv_video_card_sayhello);
		mHolder.tv_btn_sayhello = view.findViewById(ViewResourceIds.tv_video_card_sayhello);
		mHolder.ll_btn_sayhello = view.findViewById(ViewResourceIds.btn_video_card_sayhello);
		mHolder.iv_btn_voice_chat = view.findViewById(ViewResourceIds.iv_video_card_voice_icon);
		mHolder.ll_btn_voice_chat = view.findViewById(ViewResourceIds.btn_video_card_voice_chat);
		mHolder.video_rl = view.findViewById(ViewResourceIds.video_rl);
		mHolder.video_age_im = view.findViewById(ViewResourceIds.video_age_im);
		mHolder.video_country_im = view.findViewById(ViewResourceIds.video_country_im);
		mHolder.rb_video_ripplr = view.findViewById(ViewResourceIds.rb_video_ripplr);

		// Forces the card's main layout to the size given to the constructor, so every card has
		// the same dimensions whatever the layout file declares.
		ViewGroup.LayoutParams layoutParams = mHolder.rv_video_play_item.getLayoutParams();
		layoutParams.width = mWidth;
		layoutParams.height = mHeight;
		mHolder.rv_video_play_item.setLayoutParams(layoutParams);


		return mHolder;
	}

	// 恢复播放
	public void videoRestartPlay(View view) {

		// With no player yet, or no view, this falls back to videoStatrPlay at position 0, which
		// returns at once for a null view. Otherwise it hides the play icon and resumes the
		// existing player.
		if (player == null || view == null) {
			videoStatrPlay(view, 0);
		} else {
			// Accepts either the play icon itself or a card view that contains it.
			if (view instanceof ImageView) {
				view.setVisibility(View.GONE);
			} else {
				ImageView iv_play_icon = view.findViewById(ViewResourceIds.iv_video_card_play);
				iv_play_icon.setVisibility(View.GONE);
			}
			player.setPlayWhenReady(true);
		}
	}

	// 暂停播放
	public void videoStop(View view) {
		// Does nothing without a player or a view. Otherwise it shows the play icon and only
		// clears playWhenReady, so the prepared media and its position stay loaded for a later
		// resume.
		if (player != null && view != null) {
			if (view instanceof ImageView) {
				view.setVisibility(View.VISIBLE);
			} else {
				ImageView iv_play_icon = view.findViewById(ViewResourceIds.iv_video_card_play);
				iv_play_icon.setVisibility(View.VISIBLE);
			}
			player.setPlayWhenReady(false);
		}
	}

	// 释放主播放器
	public void releasePlayer(View view) {

		// Detaches the listener before stopping and releasing, unbinds and hides this card's
		// PlayerView, then nulls player so the next start creates a new one. Exceptions are caught
		// and printed.
		try {
			PlayerView playerView = view.findViewById(ViewResourceIds.exo_video_playview);
			if (player != null) {
				player.removeListener(videoPlayListener);
				player.stop();
				player.release();
				playerView.setPlayer(null);
				playerView.setVisibility(View.GONE);
				player = null;
				AppLogger.debug("Test", "releasePlayer()");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the URL of the entry at position. A lookup failure, a missing video or an empty URL
	 * returns before the player is touched.
	 */
	public void videoStatrPlay(View view, int position) {


		if (view == null) {
			return;
		}

		String videoUrl = "";

		if (userBases != null && userBases.size() != 0) {

			try {
				UserBaseBean userBase = userBases.get(position);

				if (userBase != null) {
					UserVideoBean videoView = userBase.getVideoView();
					if (videoView != null) {
						videoUrl = videoView.getVideoUrl();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(videoUrl)) {
			return;
		}

		PlayerView playerView = view.findViewById(ViewResourceIds.exo_video_playview);
		RelativeLayout loadView = view.findViewById(ViewResourceIds.loadingView);
		ImageView iv_play_icon = view.findViewById(ViewResourceIds.iv_video_card_play);

		// The player is created only on first use; later calls bind the same instance to this
		// card's PlayerView.
		if (player == null) {
			player = ExoPlayerFactory.newSimpleInstance(mActivity, trackSelector);
		}
		playerView.setPlayer(player);

		// Each start builds a new media source, so preparing it replaces whatever the shared
		// player was playing before.
		ExtractorMediaSource source  = new ExtractorMediaSource.Factory(cacheDataSourceFactory)
				.createMediaSource(Uri.parse(videoUrl));

		// Repeat-all makes the single prepared clip loop.
		player.setRepeatMode(Player.REPEAT_MODE_ALL);
		// The previous card's listener is removed first; otherwise its callbacks would keep
		// changing the loader and icon of a card that is no longer playing.
		if (videoPlayListener != null) {
			player.removeListener(videoPlayListener);
		}
		player.prepare(source);
		// The new listener captures this card's loading view, play icon and PlayerView. Buffering
		// shows the loader and hides the icon, and ready hides the loader and reveals the
		// PlayerView that releasePlayer hides.
		videoPlayListener = new Player.DefaultEventListener() {
			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

				switch (playbackState) {
					case Player.STATE_IDLE:
						AppLogger.infoWithTag("Test", "空闲");
						break;
					case Player.STATE_BUFFERING:
						loadView.setVisibility(View.VISIBLE);
						iv_play_icon.setVisibility(View.GONE);
						AppLogger.infoWithTag("Test", "缓冲中");
						break;
					case Player.STATE_READY:
						AppLogger.infoWithTag("Test", "准备好，开始播放");
						loadView.setVisibility(View.GONE);
						playerView.setVisibility(View.VISIBLE);
						break;
					case Player.STATE_ENDED:
						AppLogger.infoWithTag("Test", "播放结束");
						break;
				}
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				switch (error.type) {
					case ExoPlaybackException.TYPE_RENDERER:
						AppLogger.infoWithTag("Test", "渲染时出错");
						break;
					case ExoPlaybackException.TYPE_SOURCE:
						AppLogger.infoWithTag("Test", "加载资源时出错");
						break;
					case ExoPlaybackException.TYPE_UNEXPECTED:
						AppLogger.infoWithTag("Test", "意外的错误");
						break;
				}
				AppLogger.debug("Test", "结束");
			}
		};

		// Added after prepare. setPlayWhenReady(true) then starts output as soon as the state
		// reaches ready.
		player.addListener(videoPlayListener);
		player.setPlayWhenReady(true);

	}


	@Override
	public void onBindViewHolder(final VideoPlayListAdapter.MyViewhorder holder, int position) {


		// A null entry skips all binding, so the holder keeps what its previous binding set.
		final UserBaseBean userBase = userBases.get(position);

		if (userBase != null) {

			// 封面图
			UserVideoBean videoView = userBase.getVideoView();
			String imgUrl;
			if (videoView != null) {
				imgUrl = videoView.getVideoImgUrl();
				GlideImageLoader.getInstance().loadCropDefault(mActivity, holder.iv_video_image, imgUrl);
			} else {
				// Without a video the loader receives null for the cover.
				GlideImageLoader.getInstance().loadCropDefault(mActivity, holder.iv_video_image, null);
			}

			// 头像
			ImageBean image = userBase.getImage();
			if (image != null) {
				String headUrl = image.getImageUrl();

				// Uses the thumbnail when the full image URL is empty, then asks for a smaller
				// size in the query: "...&w=500&h=500" becomes "...&w=260&h=260". URLs without
				// that exact substring pass through unchanged.
				if (StringUtils.isEmpty(headUrl)) {
					headUrl = image.getThumbnailUrl();
				}

				if (headUrl != null) {
					headUrl = headUrl.replace("&w=500&h=500", "&w=260&h=260");
				}
				GlideImageLoader.getInstance().loadHeadRound(mActivity, holder.iv_head, headUrl);
			} else {
				GlideImageLoader.getInstance().loadHeadRound(mActivity, holder.iv_head, null);
			}

			holder.tv_name.setText(userBase.getNickName());

			// The country name and logo row appears only when a logo URL exists; the name itself
			// is not checked.
			if (userBase.getArea() != null) {
				if (TextUtils.isEmpty(userBase.getArea().getCountryLogo())) {
					holder.iv_video_card_im.setVisibility(View.GONE);
					holder.tv_video_card_im.setVisibility(View.GONE);
				} else {
					holder.iv_video_card_im.setVisibility(View.VISIBLE);
					holder.tv_video_card_im.setVisibility(View.VISIBLE);
					holder.tv_video_card_im.setText(userBase.getArea().getCountryName());
					GlideImageLoader.getInstance().loadHeadCrossFade(mActivity, holder.iv_video_card_im, userBase.getArea().getCountryLogo());
				}
			} else {
				holder.iv_video_card_im.setVisibility(View.GONE);
				holder.tv_video_card_im.setVisibility(View.GONE);
			}

			// 在线状态的处理
			if (userBase.getOnlineState() == 1) {
				// 在线
				holder.ll_green.setVisibility(View.VISIBLE);
			} else {
				// 隐身-离线都统一隐藏，只有在线的才显示
				holder.ll_green.setVisibility(View.GONE);
			}


			// 性别处理
			if (userBase.getGender() == 0) {
				// 0-男
				holder.iv_sex.setBackgroundResource(DrawableIds.yh_boy_icon);
				holder.rv_item_sex.setBackgroundResource(DrawableIds.card_item_credit_bg);
			} else {
				// 1-女
				holder.iv_sex.setBackgroundResource(DrawableIds.yh_girl_icon);
				holder.rv_item_sex.setBackgroundResource(DrawableIds.yuan_card_age_bg);
			}


			// Converted to a string because TextView.setText(int) would treat the number as a
			// string resource id.
			holder.tv_age.setText(String.valueOf(userBase.getAge()));

			// 配文
			String cpdf = userBase.getMonologue();

			// The monologue line is hidden when empty and shown again on rebind, so recycled
			// holders do not keep stale visibility.
			if (StringUtils.isEmpty(cpdf)) {
				holder.tv_content.setVisibility(View.GONE);
			} else {
				holder.tv_content.setText(cpdf);
				holder.tv_content.setVisibility(View.VISIBLE);
			}


			// 性别处理
			if (userBase.getGender() == 1) {
				// 0-boy 1-grid
				holder.video_age_im.setBackgroundResource(DrawableIds.video_grid_im);
			} else {
				holder.video_age_im.setBackgroundResource(DrawableIds.video_boy_im);
			}

			// 国旗
			AreaBean area = userBase.getArea();
			// Unlike the name and logo row above, the flag is shown whenever an area exists, even
			// if its logo URL is empty.
			if (area != null) {
				holder.video_country_im.setVisibility(View.VISIBLE);
				GlideImageLoader.getInstance().loadHeadRound(mActivity, holder.video_country_im, area.getCountryLogo());
			} else {
				holder.video_country_im.setVisibility(View.GONE);
			}

			// Listeners are reset on every bind so they capture this position's entry, not one
			// from an earlier binding of a recycled holder.
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.jumpUserSpace(userBase, 2);
				}
			});


			// The listener is notified first, then the shared player is paused or resumed using
			// this holder's play icon. Because the player is shared, the toggle acts on whichever
			// clip is loaded. With no player nothing toggles, so the first start comes from
			// videoStatrPlay.
			holder.rv_video_play_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					if (listener != null) {
						listener.onClickItem(userBase);
					}

					AppLogger.infoWithTag("Test", "rv_video_play_item--OnClickListener");

					if (player != null) {
						// 检查播放器有没有视频参与播放
						if (player.getPlayWhenReady()) {
							// 显示图标
							AppLogger.infoWithTag("Test", "rv_video_play_item--videoStop");
							videoStop(holder.iv_play_icon);
						} else {
							// 隐藏图标
							AppLogger.infoWithTag("Test", "rv_video_play_item--videoRestartPlay");
							videoRestartPlay(holder.iv_play_icon);
						}
					}
				}
			});


			holder.video_item_report_im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.jumpComplaintActivity(userBase, 2, 2);
				}
			});


			// Rounds the PlayerView to a 20-pixel corner radius computed from its current size;
			// setClipToOutline is what makes the outline actually clip the video.
			holder.playerView.setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20f);
				}
			});
			holder.playerView.setClipToOutline(true);


			// Button images and taps depend on isSayHello and getVvBtnType, and sayHello calls
			// setBtnState again after a reply.
			setBtnState(userBase, holder);


			// Stored so code holding the holder can tell which user it shows.
			holder.userBase = userBase;
		}


	}


	/**
	 * Sets the greeting button image from isSayHello and wires its tap: a user not yet greeted
	 * gets a greeting through sayHello, and otherwise the message page opens. It runs during
	 * binding and again after a greeting reply, so the image switches without a full refresh.
	 */
	private void setBtnState(final UserBaseBean userBase, final MyViewhorder holder) {
		if (userBase == null || holder == null)
			return;


		if (userBase.isSayHello()) {
			holder.iv_btn_sayhello.setBackgroundResource(DrawableIds.home_page_senmess_im);
		} else {
			holder.iv_btn_sayhello.setBackgroundResource(DrawableIds.home_pager_hi_im);
		}

		holder.ll_btn_sayhello.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				if (listener != null) {
					listener.onClickSay(userBase);
				}


				// The flag is read at tap time, so a reply that flipped it changes what the next
				// tap does.
				if (!userBase.isSayHello()) {
					UmsAgent.trackEvent(mActivity, "cardClickSayHello");
					sayHello(userBase, holder);
				} else {
					UmsAgent.trackEvent(mActivity, "cardClickSendMsg");
					mActivity.jumpMessagePage(userBase);
					EventTracker.trackEvent(mActivity, "Client_Chating", "Souce", "show");
				}
			}
		});


		// Type 1 shows online_call_icon and type 2 shows online_video_icon, both with the pulse
		// and ripple animations; any other value hides the button.
		if (userBase.getVvBtnType() == 1) {

			holder.video_rl.setBackgroundResource(DrawableIds.nearby_photo_anim_bg);

			holder.ll_btn_voice_chat.setVisibility(View.VISIBLE);
			holder.iv_btn_voice_chat.setBackgroundResource(DrawableIds.online_call_icon);
			AnimationHelper.getInstance().startPulseAnimation(holder.iv_btn_voice_chat);
			AnimationHelper.getInstance().toggleRipple(holder.rb_video_ripplr, 1);
		} else if (userBase.getVvBtnType() == 2) {

			holder.video_rl.setBackgroundResource(DrawableIds.nearby_photo_anim_bg);

			holder.ll_btn_voice_chat.setVisibility(View.VISIBLE);
			holder.iv_btn_voice_chat.setBackgroundResource(DrawableIds.online_video_icon);
			AnimationHelper.getInstance().startPulseAnimation(holder.iv_btn_voice_chat);
			AnimationHelper.getInstance().toggleRipple(holder.rb_video_ripplr, 1);
		} else {
			holder.ll_btn_voice_chat.setVisibility(View.GONE);
		}

		holder.ll_btn_voice_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 launches with mode 2 and type 2 with mode 1, both passing 15; other types
				// do nothing.
				if (userBase.getVvBtnType() == 1) {
					UmsAgent.trackEvent(mActivity, "cardClickVoiceChat");
					mActivity.videoChatLaunchApply(userBase, 2, 15);
				} else if (userBase.getVvBtnType() == 2) {
					UmsAgent.trackEvent(mActivity, "cardClickVideoChat");
					mActivity.videoChatLaunchApply(userBase, 1, 15);
				}
			}
		});
	}


	/**
	 * Its fields are filled by onCreateViewHolder, not by this constructor, so a holder built any
	 * other way has null views.
	 */
	public class MyViewhorder extends RecyclerView.ViewHolder {
		public UserBaseBean userBase;
		RelativeLayout rv_video_play_item;
		RelativeLayout loadingView;
		ImageView iv_video_image;
		ImageView iv_head;
		PlayerView playerView;
		ImageView iv_play_icon;
		TextView tv_name;
		TextView tv_age;
		LinearLayout rv_item_sex, ll_green;
		ImageView iv_sex;
		TextView tv_content;
		LinearLayout iv_btn_send_msg;
		ImageView iv_btn_sayhello;
		TextView tv_btn_sayhello;
		LinearLayout ll_btn_sayhello;
		ImageView iv_btn_voice_chat;
		RelativeLayout ll_btn_voice_chat;
		RelativeLayout video_rl;
		ImageView video_age_im;
		ImageView video_country_im;
		ImageView iv_video_card_im;
		TextView tv_video_card_im;
		RippleBackground rb_video_ripplr;
		ImageView video_item_report_im;

		public MyViewhorder(@NonNull View itemView) {
			super(itemView);
		}
	}

	/**
	 * Called before the adapter's own handling: onClickSay on greeting taps and onClickItem on
	 * card taps.
	 */
	public interface VideoPlayItemClickListener {
		void onClickSay(UserBaseBean userBase);
		void onClickItem(UserBaseBean userBase);
	}


	/**
	 * Returns with a toast when the user is null, the activity is null or the user was already
	 * greeted. Otherwise it sends a request with the user's id and the constant 9.
	 */
	private void sayHello(final UserBaseBean member, final MyViewhorder holder) {


		if (member != null && mActivity != null) {

			if (member.isSayHello()) {
				AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_b));
				return;
			}

		} else {
			AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_b));
			return;
		}

		final String userId = member.getId();
		SayHelloRequest say = new SayHelloRequest(userId, 9);

		ApiClient.getInstance().sayHello(say, SayHelloResponse.class, new HttpCallback() {

			@Override
			public void onResponeStart(String requestPath) {
				mActivity.showLoadingDialog("");
			}


			@Override
			public void onSuccess(String requestPath, Object result) {
				mActivity.dismissLoadingDialog();

				// Only replies for this path are handled; the loading dialog is dismissed first
				// whatever the path.
				if ("/headsetmsg/headsetsayHello".equals(requestPath)) {
					if (result instanceof SayHelloResponse && result != null) {

						SayHelloResponse sayHelloResponse = (SayHelloResponse) result;

						if (sayHelloResponse == null) {
							AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_error));
							return;
						}


						// isSucceed 1 marks the user greeted and 0 marks not greeted, each showing
						// the server's message. Any other value leaves the flag as it was, but the
						// button is still rebound.
						if (sayHelloResponse.getIsSucceed() == 1) {
							member.setSayHello(true);
							AppUtils.showToast(sayHelloResponse.getMsg());
							EventTracker.trackEvent(mActivity, "Client_Common_Hi", "Source", "show");

						} else if (sayHelloResponse.getIsSucceed() == 0) {
							member.setSayHello(false);
							AppUtils.showToast(sayHelloResponse.getMsg());
						}

						// Rebinds only this holder's buttons instead of notifying the whole
						// adapter.
						setBtnState(member, holder);
					} else {
						AppUtils.showToast(mActivity.getString(StringRes.str_sayhello_error));
					}
				}
			}


			@Override
			public void onFailure(String requestPath, Throwable e, int errorNo, String strMsg) {
				mActivity.dismissLoadingDialog();
				// On failure the flag is reset and every item is redrawn, so the button shows its
				// not-greeted image. The server message is shown only when non-empty.
				member.setSayHello(false);

				notifyDataSetChanged();
				if (!StringUtils.isEmpty(strMsg)) {
					AppUtils.showToast(strMsg);
				}

			}


			@Override
			public void onLoading(String requestPath, long totalSize, long currentSize) {

			}

		});
	}


}
