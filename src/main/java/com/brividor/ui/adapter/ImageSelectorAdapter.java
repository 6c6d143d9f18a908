/*
 * Backs a grid of image paths in which an entry equal to mTotalDirName acts as a camera tile, and
 * tracks which paths the user has ticked. setData replaces the path list and refreshes. getView
 * reuses a ViewHolder, sizes each tile as a square, and binds either the camera action or a
 * thumbnail with its click handlers. With type 1 a tap returns the tapped path as the
 * ImageSelectorActivity result. Otherwise a tap opens ImageSelectorPreviewActivity, and the select
 * button toggles the path in mSelectedImage up to ImageSelectorActivity.SELECTED_MAX_IMAGE_NUM,
 * reporting each change through ISelectedImage.
 */
package com.brividor.ui.adapter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseImageselector.imageselector.imageloader.ImageSelectorPreviewActivity;
import com.brividor.image.loader.ImageLoader;
import com.brividor.ui.activity.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageSelectorAdapter extends BaseAdapter{


	private List<String> mDatas;
	/**
	 * Selected paths in the order they were ticked.
	 */
	private List<String> mSelectedImage = new LinkedList<String>();;//选中的图片的名字
	/**
	 * Tile side in pixels; 0 makes getView size tiles from the measured view after layout instead.
	 */
	private int imageWidht = 0;
	private LayoutInflater inflater = null;
	/**
	 * 1 means single-pick mode: the select button is hidden and a tap returns the image
	 * immediately.
	 */
	private int type;
	private Drawable unselectedDraw;
	/**
	 * A path equal to this string is the camera tile, not a file.
	 */
	public String mTotalDirName = "All pictures";
	
	/**
	 * Set when the camera is launched, so the activity can read the output file after the capture
	 * result.
	 */
	private String mCurrentPhotoPath;
	private ImageSelectorActivity mActivity;
	private ISelectedImage mSelectedImageListener;
	
	public class ViewHolder{
		private ImageButton imageItemSelect;
		private ImageView imageView;
	}

	
	public ImageSelectorAdapter(ImageSelectorActivity act){
		mActivity = act;
        // Example: a screen width of 1080 px gives 360 px tiles.
        imageWidht = AppPreferences.getInstance().getScreenWidth() / 3;
		inflater = (LayoutInflater) LayoutInflater.from(act);
		unselectedDraw = act.getResources().getDrawable(DrawableIds.picture_unselected);
	}
	
	public void clearData(){
		if (mDatas != null){
			mDatas.clear();
		}
		// Does not notify the view; the caller refreshes through setData.
		ImageLoader.getInstance().clearCache();
	}
	
	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public int getType() {
		return type;
	}

	@Override
	public String getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates grid_item and stores its holder in the view tag; a recycled row reads
		// the holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(LayoutRes.grid_item, null);
			holder.imageView = (ImageView) convertView.findViewById(ViewResourceIds.id_item_image);
			holder.imageItemSelect = (ImageButton) convertView.findViewById(ViewResourceIds.id_item_select);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String imagePath = getItem(position);
        // An empty or null path leaves the view unbound.
        if (StringUtils.isEmpty(imagePath)){
            return convertView;
        }
		final ImageView mImageView = holder.imageView;
		final ImageButton mSelect = holder.imageItemSelect;
		if (imageWidht == 0){
			// Runs after layout, when the width is known, and sets the height to that width so the
			// tile is square.
			mImageView.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();  
					layoutParams.width  = mImageView.getWidth();
					layoutParams.height = mImageView.getWidth();
					mImageView.setLayoutParams(layoutParams);
				}
			});
		}else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
			layoutParams.width  = imageWidht;
			layoutParams.height = imageWidht;
		}
		
		// Camera tile: no select button and a fixed camera bitmap.
		if (mTotalDirName.equals(imagePath)){//选中全部照片，则进行拍摄
			holder.imageItemSelect.setVisibility(View.GONE);
			mImageView.setTag(imagePath);
			mImageView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), DrawableIds.shoot_camerafre_nor));
			// Clears any selection dimming left by a recycled row.
			mImageView.setColorFilter(null);
			mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					if (mTotalDirName.equals(tag)) {
					// 调用相机
						try {
							// Cleared first, so a launch without external storage leaves no stale
							// path.
							mCurrentPhotoPath = null;
							Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							if (FileNameUtils.isSdCardMounted()) {
								// The target is a timestamp-named .jpg in the image folder under
								// the app's external directory.
								File firstJpegFile = new File(FileNameUtils.getExternalDir(mActivity).getAbsolutePath() + "/image/", System.currentTimeMillis() + ".jpg");

								if (!firstJpegFile.exists()) {
									// mkdir creates only the final folder, so the external
									// directory itself must already exist.
									firstJpegFile.getParentFile().mkdir();
									try{
										firstJpegFile.createNewFile();
									}catch (IOException ioe){
										ioe.printStackTrace();
									}
								}
								mCurrentPhotoPath = firstJpegFile.getAbsolutePath();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									String authorities = TrinkApplication.getInstance().getPackageName() + ".provider";
									Uri imageUri = FileProvider.getUriForFile(mActivity, authorities, firstJpegFile);
									i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								} else {
									Uri imageUri = Uri.fromFile(firstJpegFile);
									i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								}
							}
							// Checks that an app can handle the capture intent; otherwise a toast
							// is shown.
							if (AppUtils.isIntentAvailable(mActivity, i)) {
								mActivity.startActivityForResult(i, 0);
							} else {
								AppUtils.showToastRes(StringRes.str_dont_have_camera_app);
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppUtils.showToastRes(StringRes.str_cant_insert_album);
						}

					}
				}
			});
			
		}else{
			mImageView.setBackgroundDrawable(null);
			
			if (type == 1) {
				mSelect.setVisibility(View.GONE);
			} else {
				mSelect.setVisibility(View.VISIBLE);
			}
			// Resets the button to unselected; the selection state is restored at the end of the
			// method for a recycled row.
			mSelect.setImageDrawable(unselectedDraw);
			// Clears the previous bitmap before the asynchronous load, so a recycled tile does not
			// show the old image.
			mImageView.setImageDrawable(null);
			ImageLoader.createLoader(3, ImageLoader.QueueOrder.LIFO).displayImage(imagePath,
					mImageView);
		
			mImageView.setColorFilter(null);
			// The position is stored on the view, and the listener reads it back at tap time.
			mImageView.setTag(ViewResourceIds.tag_position_id, position);
			mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag(ViewResourceIds.tag_position_id);
					if (type == 1) {
						// Single-pick returns a one-element listImage with RESULT_OK and closes
						// the activity.
						String realPath = (String) mDatas.get(position);
						Intent intent = new Intent();
		                ArrayList<String> listImage =  new ArrayList<String>();
		                listImage.add(realPath);
		                intent.putExtra("listImage",listImage);
		                if(null != mActivity) {
		                    mActivity.setResult(mActivity.RESULT_OK, intent);
		                    mActivity.finish();
		                }
					} else {
						Intent intent = new Intent(mActivity, ImageSelectorPreviewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("imagePosition", position);
						try{ //处理转型失败的错误
							// setData always builds mDatas as an ArrayList, so this cast holds; if
							// it threw, the intent would go out without listImage.
							intent.putExtra("listImage", (ArrayList<String>) mDatas);
						} catch (Exception exception){

						}
						mActivity.startActivity(intent);
						
					}
				}
			});
			
			mSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		
					// 已经选择过该图片
					if (mSelectedImage.contains(imagePath)) {
						// A second tap on a selected image deselects it and removes the dimming.
						mSelectedImage.remove(imagePath);
						mSelect.setImageResource(DrawableIds.picture_unselected);
						mImageView.setColorFilter(null);
					} else {
						// 未选择该图片
						if(mSelectedImage.size() < ImageSelectorActivity.SELECTED_MAX_IMAGE_NUM) {
							mSelectedImage.add(imagePath);
							mSelect.setImageResource(DrawableIds.pictures_selected);
							// A translucent black filter dims the thumbnail to mark it selected.
							mImageView.setColorFilter(Color.parseColor("#77000000"));
						} else {
							AppUtils.showToast("最多可以选择" + ImageSelectorActivity.SELECTED_MAX_IMAGE_NUM + "张图片");
						}
					}
		
					if (null != mSelectedImageListener) {
						// The listener receives mSelectedImage itself after every toggle,
						// including refused adds.
						mSelectedImageListener.onSelectedImages(mSelectedImage);
					}
				}
			});
		
			if (mSelectedImage.contains(imagePath)) {
				mSelect.setImageResource(DrawableIds.pictures_selected);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}
		}
		return convertView;
	}
	
	public String getmCurrentPhotoPath() {
		return mCurrentPhotoPath;
	}
	

	/**
	 * Replaces the list contents and refreshes; mSelectedImage is left as it was.
	 */
	public void setData(List<String> listData) {
		if (mDatas == null) {
			mDatas = new ArrayList<String>();
		}else {
			mDatas.clear();
		}
	
		if (null != listData) {
			mDatas.addAll(listData);
		}
		notifyDataSetChanged();
	}

	public void setmCurrentPhotoPath(String currentPhotoPath) {
		mCurrentPhotoPath = currentPhotoPath;
	}
	
	public void setSelectedImageListener(ISelectedImage mSelectedImageListener) {
		this.mSelectedImageListener = mSelectedImageListener;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 用于选中图片之后作为回调函数
	 */
	public interface ISelectedImage {
		/**
		 * Receives the current selection list after each tap on a select button.
		 */
		void onSelectedImages(List<String> listData);
	}
	
}
