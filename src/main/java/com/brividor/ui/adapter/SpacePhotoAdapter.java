/*
 * Grid adapter for a user's album photos, each cell a fixed square whose image is loaded with
 * rounded corners. One albumFlag, set through setData or setAlbumFlag, applies to every photo.
 * When it is 1 the photo loads normally and the lock icon is hidden; otherwise the photo is
 * blurred and the lock shown. myInfo starts as the application's current user and can be replaced,
 * and it is only stored and returned here.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brividor.DimenRes;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpacePhotoAdapter extends BaseAdapter {

	private UserBean myInfo;
	
	private TrinkBaseActivity activity;
	

	private List<ImageBean> photos;

	private int albumFlag;

	public SpacePhotoAdapter(TrinkBaseActivity activity) {
		
		this.activity = activity;
		
		myInfo = TrinkApplication.getInstance().getCurrentUser();
		
		photos = new ArrayList<>();


		// Width and height both come from the dp_80 dimension in pixels, so every cell is square.
		// For example, 80dp at density 3 gives 240 pixels.
		newItemHeight = newItemWidth = activity.getResources().getDimension(DimenRes.dp_80);
	}

	private float newItemWidth;
	private float newItemHeight;

	public void clearData() {
		photos.clear();
	}
	
	/**
	 * Prefers the full image URL and falls back to the thumbnail. If both are empty, the placeholder
	 * is shown and the lock icon follows albumFlag, instead of a recycled view's previous state.
	 */
	private void setUserHeadPhoto(ImageView userPhoto, ImageBean image,ImageView iv_space_photo_suo_im) {
		if(image != null) {
			String photoUrl = image.getImageUrl();
			if (StringUtils.isEmpty(photoUrl)) {
				photoUrl = image.getThumbnailUrl();
			}

			if(!StringUtils.isEmpty(photoUrl)) {
				if (albumFlag == 1) {
					iv_space_photo_suo_im.setVisibility(View.GONE);
					GlideImageLoader.getInstance().loadRoundedWithPlaceholder(activity, userPhoto, photoUrl, 8);
				} else {
					iv_space_photo_suo_im.setVisibility(View.VISIBLE);
					GlideImageLoader.getInstance().loadBlurredRounded(activity, userPhoto, photoUrl, 8);
				}
			} else {
				iv_space_photo_suo_im.setVisibility(albumFlag == 1 ? View.GONE : View.VISIBLE);
				GlideImageLoader.getInstance().loadRoundedWithPlaceholder(activity, userPhoto, null, 8);
			}
		}
	}
	
	public int getAlbumFlag() {
		return albumFlag;
	}
	
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public UserBean getMyInfo() {
		return myInfo;
	}

	/**
	 * Returns the adapter's own list, so changes made through it change what the grid shows.
	 */
	public List<ImageBean> getPhotos() {
		return photos;
	}

	public static class ViewHolder {
		RelativeLayout item_layout;
		ImageView userPhoto;
		ImageView iv_space_photo_suo_im;
        public int albumOutFlag;
        public ImageBean image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, LayoutRes.space_photo_item, null);
			holder.item_layout = convertView.findViewById(ViewResourceIds.rv_space_photo_item_layout);
			holder.userPhoto = convertView.findViewById(ViewResourceIds.iv_space_photo_item);
			holder.iv_space_photo_suo_im = convertView.findViewById(ViewResourceIds.iv_space_photo_suo_im);
			// The cell size is written into the item layout's params. If the layout has no params
			// yet, its size is left unchanged.
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled rows get the same size again, keeping every cell square at the
			// constructor's dimension.
			ViewGroup.LayoutParams params = holder.item_layout.getLayoutParams();
			if (params != null) {
				params.width = Math.round(newItemWidth);
				params.height = Math.round(newItemHeight);
			}
		}
		ImageBean image = photos.get(position);
		if(image != null) {
			setUserHeadPhoto(holder.userPhoto, image,holder.iv_space_photo_suo_im);
			// The bound image and the albumFlag in force are kept on the holder, so code that gets
			// the row view can read back what it shows.
			holder.image = image;
			holder.albumOutFlag = albumFlag;
		}
		return convertView;
	}

	public void setAlbumFlag(int albumFlag) {
		this.albumFlag = albumFlag;
	}

	/**
	 * Appends photos and replaces albumFlag for all rows, including ones added earlier. Neither
	 * change refreshes the grid on its own.
	 */
	public void setData(List<ImageBean> photos, int albumFlag) {
		this.photos.addAll(photos);
		this.albumFlag = albumFlag;
	}

	public void setMyInfo(UserBean myInfo) {
		this.myInfo = myInfo;
	}
}
