/*
 * Grid adapter for a user's videos, showing each cover image in a square cell sized to fit three
 * per row, with a play icon always shown. One pay state, set with the list or separately, decides
 * for every cell whether the lock icon and layer image cover it. setData appends videos, clearData
 * empties the list, and neither refreshes the grid.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brividor.DimenRes;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.UserVideoBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class SpaceVideoAdapter extends BaseAdapter {

	private TrinkBaseActivity activity;

	private List<UserVideoBean> userVideos;

    private int isPayState; //0未支付 1已支付

	public SpaceVideoAdapter(TrinkBaseActivity activity) {
		this.activity = activity;
		userVideos = new ArrayList<>();
		AppPreferences appPrefs = PrefsStore.getInstance();

		float margin0 = activity.getResources().getDimension(DimenRes.dp_10);
		float margin1 = activity.getResources().getDimension(DimenRes.dp_4);
		// Screen width minus two outer dp_10 margins and three dp_4 gaps, split into three equal
		// columns. For example, a 1080-pixel screen with dp_10 at 30 pixels and dp_4 at 12 gives
		// 1080 - (60 + 36) = 984, so each cell is 328 pixels square.
		float width = appPrefs.getScreenWidth() - ((margin0 * 2) + (margin1 * 3));

		newItemHeight = newItemWidth = width / 3;
	}

	private float newItemWidth;
	private float newItemHeight;

	public void clearData() {
		userVideos.clear();
	}
	
	@Override
	public int getCount() {
		return userVideos.size();
	}

    public int getIsPayState() {
        return isPayState;
    }

    @Override
	public Object getItem(int position) {
		return userVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
        public UserVideoBean video;
		RelativeLayout item_layout;
		ImageView userPhoto;
		ImageView playTag;
		ImageView layerView;
		ImageView lockTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, LayoutRes.user_space_video_item, null);

			holder.item_layout = convertView.findViewById(ViewResourceIds.user_space_video_item_layout);
			holder.userPhoto = convertView.findViewById(ViewResourceIds.iv_user_space_video_item_image);
			holder.layerView = convertView.findViewById(ViewResourceIds.iv_user_space_video_item_layer);
			holder.playTag = convertView.findViewById(ViewResourceIds.iv_user_space_video_item_play);
			holder.lockTag = convertView.findViewById(ViewResourceIds.iv_user_space_video_item_lock);
			// The cell size is applied to the layout params on creation and again for recycled
			// rows below, so every cell keeps the computed square.
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
		}

		UserVideoBean video = userVideos.get(position);
		if(video != null) {
        	String imgUrl = video.getVideoImgUrl();
			// Both branches call the same rounded loader with radius 8. An empty cover URL passes
			// null instead of the empty string.
			if(!StringUtils.isEmpty(imgUrl)) {
				GlideImageLoader.getInstance().loadRoundedWithPlaceholder(activity, holder.userPhoto, imgUrl, 8);
			} else {
				GlideImageLoader.getInstance().loadRoundedWithPlaceholder(activity, holder.userPhoto, null, 8);
			}
			// Lock and layer show unless isPayState is exactly 1. Both are updated for every
			// item, with or without a cover URL, so a recycled view never keeps its earlier state.
			if(isPayState == 1) {
				holder.lockTag.setVisibility(View.GONE);
				holder.layerView.setVisibility(View.GONE);
			} else {
				holder.lockTag.setVisibility(View.VISIBLE);
				holder.layerView.setVisibility(View.VISIBLE);
			}
			// The play icon is set visible on every bind, whatever the pay state.
			holder.playTag.setVisibility(View.VISIBLE);
			holder.video = video;
		}
		return convertView;
	}

	/**
	 * Appends videos and sets the pay state for all of them, including rows added earlier.
	 */
	public void setData(List<UserVideoBean> list, int isPayState) {
		userVideos.addAll(list);
		this.isPayState = isPayState;
	}

    /**
     * Changes the pay state for every cell. Cells already on screen show the new state only after
     * they are bound again.
     */
    public void setIsPayState(int isPayState) {
        this.isPayState = isPayState;
    }
}
