/*
 * Binds OnlinePlayUserBean rows into a list. Each row shows the user's head, name, gender icon,
 * age, online mark, star score, call rate, trend text, province, praise state and a grid of trend
 * media. Clicks on the row, comment, praise, head and voice-chat views all go to the fragment's
 * onClick, and the view's tag says which user was hit. The user list is held by reference, so
 * setUserInfos and clearUserInfos change the caller's list. setOnlinePlayUpdate stores a one-shot
 * praise update that is merged into the matching row on its next bind. Tapping a media cell opens
 * either an image preview or a video player, depending on the trend type.
 */
package com.brividor.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.OnlinePlayCommentBean;
import com.brividor.model.bean.OnlinePlayMediaBean;
import com.brividor.model.bean.OnlinePlayUserBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.viewholder.listener.ItemListener;
import com.brividor.ui.fragment.OnlinePlayFragment;
import com.brividor.util.AppUtils;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.HotFixRecyclerView;
import com.brividor.widget.RippleBackground;
import com.brividor.widget.StarBar;
import com.brividor.widget.viewflow.AutoNextLineLinearlayout;

import java.util.ArrayList;
import java.util.List;

public class OnlinePlayAdapter extends BaseAdapter {
	private OnlinePlayFragment fragment;
	private List<OnlinePlayUserBean> userInfos;
	private TrinkBaseActivity mActivity;
	/**
	 * Reused across taps. It is cleared and rebuilt on each image tap, then passed to the preview.
	 */
	private List<ImageBean> listImages;
	/**
	 * A pending praise update. It is consumed by the first bind whose row id matches.
	 */
	private OnlinePlayUserBean onlinePlayUserUpdate;

	/**
	 * The list is kept by reference, not copied.
	 */
	public OnlinePlayAdapter(OnlinePlayFragment fragment,
			List<OnlinePlayUserBean> userList, TrinkBaseActivity mActivity) {
		this.fragment = fragment;
		this.userInfos = userList;
		this.mActivity = mActivity;
		listImages = new ArrayList<ImageBean>();
	}

	/**
	 * Empties the shared list and refreshes the view at once. Nothing happens when the list is
	 * null.
	 */
	public void clearUserInfos() {
		if (userInfos != null) {
			userInfos.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Rounds count / 3 up. For example, 7 gives 2 with remainder 1, so 3 lines; 6 gives exactly 2.
	 */
	private int getLines(int count) {
		int remainder = count % 3;
		int lines = count / 3;
		if (remainder > 0) {
			lines++;
			return lines;
		}
		return lines;

	}

	/**
	 * Old tag views are removed first so a recycled row never keeps stale tags. A null or empty
	 * list hides the layout instead of adding children.
	 */
	private void setInfoTags(final LayoutInflater inflater,
			List<String> listTags, AutoNextLineLinearlayout autoLayout) {
		autoLayout.removeAllViews();
		if (listTags == null || listTags.size() == 0) {
			autoLayout.setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < listTags.size(); i++) {
			View child = inflater.inflate(LayoutRes.online_play_tag_item, null);
			TextView tv = (TextView) child
					.findViewById(ViewResourceIds.tv_text_tag);
			String content = listTags.get(i);
			tv.setText(content);
			autoLayout.addView(child);
		}
		autoLayout.setFocusable(false);
		autoLayout.setClickable(false);
		autoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public int getCount() {
		return userInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Every child view is looked up once per inflated row and cached in the tag, so binds for
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					LayoutRes.online_play_item_layout, null);
			holder = new ViewHolder();
			holder.ll_online_play_item = (LinearLayout) convertView
					.findViewById(ViewResourceIds.ll_online_play_item);
			holder.rv_head = (RelativeLayout) convertView
					.findViewById(ViewResourceIds.rv_online_play_item_head);
			holder.iv_head = (ImageView) convertView
					.findViewById(ViewResourceIds.iv_online_play_item_head);
			holder.iv_online = (ImageView) convertView
					.findViewById(ViewResourceIds.iv_online_play_item_online);
			holder.tv_name = (TextView) convertView
					.findViewById(ViewResourceIds.tv_online_play_item_name);
			holder.iv_sex = (ImageView) convertView
					.findViewById(ViewResourceIds.iv_online_play_item_sex);
			holder.tv_age = (TextView) convertView
					.findViewById(ViewResourceIds.tv_online_play_item_age);
			holder.st_rating = (StarBar) convertView
					.findViewById(ViewResourceIds.rb_online_play_item_star);
			holder.tv_talkrate = (TextView) convertView
					.findViewById(ViewResourceIds.tv_online_play_item_talkrate);
			holder.auto_tags_Layout = (AutoNextLineLinearlayout) convertView
					.findViewById(ViewResourceIds.auto_tags_online_play_item);
			holder.tv_content = (TextView) convertView
					.findViewById(ViewResourceIds.tv_online_play_item_content);
			holder.grid_imageview = (HotFixRecyclerView) convertView
					.findViewById(ViewResourceIds.grid_view_online_play_item);
			holder.tv_online_desc = (TextView) convertView
					.findViewById(ViewResourceIds.tv_online_play_item_online_desc);
			holder.ll_address_layout = (LinearLayout) convertView
					.findViewById(ViewResourceIds.ll_online_play_item_address_layout);
			holder.tv_address = (TextView) convertView
					.findViewById(ViewResourceIds.tv_online_play_item_address);
			holder.iv_praise = (ImageView) convertView
					.findViewById(ViewResourceIds.iv_online_play_item_praise);
			holder.tv_praise_count = (TextView) convertView
					.findViewById(ViewResourceIds.tv_online_play_item_praise_count);
			holder.iv_comment = (ImageView) convertView
					.findViewById(ViewResourceIds.iv_online_play_item_comment);
			holder.rv_voice_anim = (RelativeLayout) convertView
					.findViewById(ViewResourceIds.rv_online_play_item_anim);
			holder.ll_voice_chat = (RelativeLayout) convertView
					.findViewById(ViewResourceIds.ll_online_play_item_voice_chat);
			holder.img_call_shake = (ImageView) convertView
					.findViewById(ViewResourceIds.img_call_shake);
			holder.mRippleBackground = (RippleBackground) convertView
					.findViewById(ViewResourceIds.rb_online_play_item_ripplr);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OnlinePlayUserBean onlinePlayUser = userInfos.get(position);
		// A final copy of the holder that the delayed Runnable can capture.
		final ViewHolder shakeHolder = holder;
		// One second after each bind, the infinite shake on the call icon is restarted. Any
		// animator already stored in the holder is cancelled first, so a recycled row runs only
		// one shake at a time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (shakeHolder.shakeAnimator != null) {
					shakeHolder.shakeAnimator.cancel();
				}
				ObjectAnimator shake = AppUtils.playShake(shakeHolder.img_call_shake);
				shakeHolder.shakeAnimator = shake;
				shake.setRepeatCount(ValueAnimator.INFINITE);
				shake.start();
			}
		}, 1000);
		if (onlinePlayUser != null) {
			final UserBaseBean userBase = onlinePlayUser.getUserView();
			if (userBase != null) {
				holder.tv_name.setText(userBase.getNickName());
				// A user view without an image loads no url, which clears the row's head.
				GlideImageLoader.getInstance().loadCroppedTop(mActivity,
						holder.iv_head, userBase.getImage() == null ? null : userBase.getImage().getThumbnailUrl());
				// Gender 0 shows the boy icon; every other value shows the girl icon.
				if (userBase.getGender() == 0) {
					holder.iv_sex
							.setBackgroundResource(DrawableIds.yh_boy_icon);
				} else {
					holder.iv_sex
							.setBackgroundResource(DrawableIds.yh_girl_icon);
				}
				holder.tv_age.setText(userBase.getAge() + "");
				// Only an online state of 1 shows the online mark; every other value hides it.
				if (userBase.getOnlineState() == 1) {
					holder.iv_online.setVisibility(View.VISIBLE);
				} else {
					holder.iv_online.setVisibility(View.GONE);
				}
			}
			holder.st_rating.setStarMark(onlinePlayUser.getScoreInt());
			holder.tv_talkrate.setText(onlinePlayUser.getCallRate());

			// An empty trend name hides the text view so it takes up no space.
			String content = onlinePlayUser.getTrendsName();
			if (StringUtils.isEmpty(content)) {
				holder.tv_content.setVisibility(View.GONE);
			} else {
				holder.tv_content.setText(content);
				holder.tv_content.setVisibility(View.VISIBLE);
			}

			String address = onlinePlayUser.getProvinceName();
			if (!StringUtils.isEmpty(address)) {
				holder.tv_address.setText(address);
				holder.ll_address_layout.setVisibility(View.VISIBLE);
			} else {
				holder.ll_address_layout.setVisibility(View.GONE);
			}

			// Only user type 1 shows the online description.
			if (onlinePlayUser.getUserType() == 1) {
				holder.tv_online_desc.setVisibility(View.VISIBLE);
			} else {
				holder.tv_online_desc.setVisibility(View.GONE);
			}
			// If the pending update has this row's id, its praise flag and count are copied into
			// the bean and the update is cleared. Later binds and other rows then use the bean's
			// own values. The update's id must be non-null for this comparison.
			if (onlinePlayUserUpdate != null
					&& onlinePlayUserUpdate.getId().equals(
							onlinePlayUser.getId())) {
				onlinePlayUser.setIsPraise(onlinePlayUserUpdate.getIsPraise());
				onlinePlayUser.setPraiseCount(onlinePlayUserUpdate
						.getPraiseCount());
				onlinePlayUserUpdate = null;
			}
			int praise_count = onlinePlayUser.getPraiseCount();
			// Counts above 999 are capped in the label. For example, 1000 shows "999+" and 999
			// shows "999".
			if (praise_count> 999) {
				holder.tv_praise_count.setText("999+");
			} else {
				holder.tv_praise_count.setText(praise_count+ "");
			}

			// Only isPraise 1 shows the pressed praise icon.
			if (onlinePlayUser.getIsPraise() == 1) {
				holder.iv_praise
						.setBackgroundResource(DrawableIds.online_play_icon_praise_per);
			} else {
				holder.iv_praise
						.setBackgroundResource(DrawableIds.online_play_icon_praise);
			}

			// Row, comment and praise clicks carry the whole row bean as the tag, for the fragment
			// to read.
			holder.ll_online_play_item.setTag(onlinePlayUser);
			holder.ll_online_play_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.onClick(v);
				}
			});
			holder.iv_comment.setTag(onlinePlayUser);
			holder.iv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.onClick(v);
				}
			});
			holder.iv_praise.setTag(onlinePlayUser);
			holder.iv_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.onClick(v);
				}
			});

			// Head and voice-chat clicks carry only the user view, which is null when the row has
			// no user view.
			holder.rv_head.setTag(userBase);
			holder.rv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.onClick(v);
				}
			});

			holder.ll_voice_chat.setTag(userBase);
			holder.ll_voice_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.onClick(v);
				}
			});


			final List<OnlinePlayMediaBean> arrayList = onlinePlayUser.getTrendsMediaViews();

			// The null check allows the grid view to be absent from the layout.
			if (holder.grid_imageview != null) {
				if (arrayList == null || arrayList.size() == 0) {
					holder.grid_imageview.setVisibility(View.GONE);
				} else {
					holder.grid_imageview.setVisibility(View.VISIBLE);
					// The grid's sizing is handled by the activity based on the media count. After
					// that, a new adapter is attached on every bind.
					mActivity.setOnlinePlayRecyclerView(holder.grid_imageview, arrayList.size(), false);
					// false selects the list-page side spacing when the image adapter sizes a
					// single cell.
					BaseRecyclerAdapter adapter = new OnlinePlayItemImageAdapter(arrayList, false);
					// Scrolling is stopped before the adapter is swapped, so a scroll in progress
					// is not carried onto the new data.
					holder.grid_imageview.stopScroll();
					holder.grid_imageview.setAdapter(adapter);
					adapter.setOnItemListener(new ItemListener() {
						@Override
						public void onItemClick(View view, int position) {
							// Type 0 is images: the shared listImages is rebuilt from the media,
							// with the full image URL also used as thumbnail. Type 1 is video:
							// comments are stored on the application, or null when there are none,
							// and the first media's video plays. Exceptions from that step are
							// logged. Other types do nothing.
							int trendsType = onlinePlayUser.getTrendsType();
							if (trendsType == 0) {
								if (listImages != null) {
									listImages.clear();
								}
								for (OnlinePlayMediaBean bean : arrayList) {
									ImageBean imageBean = new ImageBean();
									imageBean.setId(bean.getMediaId());
									imageBean.setImageUrl(bean.getImageUrl());
									imageBean.setThumbnailUrl(bean.getImageUrl());
									listImages.add(imageBean);
								}
								// position here is the tapped media's index within the grid, not
								// the row's, so the preview opens at the tapped image.
								mActivity.jumpBigImagePreview(position, listImages);
							} else if (trendsType == 1) {
								List<OnlinePlayCommentBean> listComments = onlinePlayUser.getTrendsCommentViews();
								if (listComments == null || listComments.size() == 0) {
									TrinkApplication.getInstance().setOnlineComments(null);
								} else {
									TrinkApplication.getInstance().setOnlineComments(listComments);
								}
								// The fragment is given this row before the player opens.
								fragment.setOnlineUserPlayVideo(onlinePlayUser);
								try {
									// The first media's video plays, whichever cell was tapped.
									OnlinePlayMediaBean mediaBean = arrayList.get(0);
									mActivity.jumpPlayVedio(mediaBean.getVideoUrl(), "1");
								} catch (Exception e) {
									Log.e("OnlinePlayAdapter", "jumpPlayVedio failed", e);
								}
							}
						}

					});
				}
			}

			// The ripple is restarted on every bind when the layout has one.
			if (holder.mRippleBackground != null) {
				holder.mRippleBackground.startRippleAnimation();
			}
			// Records which bean this recycled row currently shows.
			holder.onlinePlayUser = onlinePlayUser;
		}
		return convertView;
	}

	/**
	 * Stores an update to apply on a later bind. Callers still need to refresh the list for that
	 * bind to happen.
	 */
	public void setOnlinePlayUpdate(OnlinePlayUserBean onlinePlayUserUpdate) {
		this.onlinePlayUserUpdate = onlinePlayUserUpdate;
	}

	/**
	 * Appends to the list passed to the constructor without notifying observers.
	 */
	public void setUserInfos(List<OnlinePlayUserBean> userInfos) {
		this.userInfos.addAll(userInfos);
	}

	public static class ViewHolder {
		LinearLayout ll_online_play_item;
		RelativeLayout rv_head;
		RelativeLayout rv_voice_anim;
		ImageView iv_head;
		ImageView iv_online;
		TextView tv_name;
		ImageView iv_sex;
		TextView tv_age;
		StarBar st_rating;
		TextView tv_talkrate;
		TextView tv_content;
		ImageView iv_praise;
		TextView tv_praise_count;
		ImageView iv_comment;
		TextView tv_address;
		LinearLayout ll_address_layout;
		RelativeLayout ll_voice_chat;
		HotFixRecyclerView grid_imageview;
		AutoNextLineLinearlayout auto_tags_Layout;
		TextView tv_online_desc;
		public OnlinePlayUserBean onlinePlayUser;
		RippleBackground mRippleBackground;
		ImageView img_call_shake;
		/**
		 * Keeps the running shake so the next delayed restart on this row can cancel it.
		 */
		ObjectAnimator shakeAnimator;
	}
}
