/*
 * Adapts the user's album photos for MyAlbumActivity, with an upload tile mixed in. The upload
 * tile is an ImageBean with state -1. setData puts it first, before the given photos, and
 * setUploadPhoto appends one at the end. getView draws that tile as the add-photo background and
 * loads other beans from their URL. It shows the examine overlay when isMain is 10 and stores the
 * bound bean on the holder kept in the view's tag.
 */
package com.brividor.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.ui.activity.MyAlbumActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 我上传的图片适配器
 */
public class MyPhotoAdapter extends BaseAdapter {

    private MyAlbumActivity activity;
    private List<ImageBean> photos;
    private final Bitmap addPhotoBitmap;

    public MyPhotoAdapter(MyAlbumActivity activity) {
        this.activity = activity;
        photos = new ArrayList<ImageBean>();
        addPhotoBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.add_photo_im);
    }

    /**
     * Loads only when the bean and its URL are present; otherwise the view keeps what it last
     * showed.
     */
    private void setUserHeadPhoto(ImageView imageView, ImageBean imageBean) {
        if (imageBean != null) {
            String imgUrl = imageBean.getImageUrl();
            if (!StringUtils.isEmpty(imgUrl)) {
                GlideImageLoader.getInstance().loadCenterCropWithPlaceholder(activity, imageView, imgUrl);
            }
        }
    }

    /**
     * Does not notify, so the caller must refresh after clearing.
     */
    public void clearData() {
        photos.clear();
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
        // The id is just the position, so it shifts when items are removed.
        return position;
    }

    /**
     * Returns the live list, so caller changes affect what the adapter shows.
     */
    public List<ImageBean> getPhotoList() {
        return photos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Views are reused: a new view stores its holder as a tag, and a recycled view reads it
        // back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, LayoutRes.my_photo_item, null);
            holder.userPhoto = (ImageView) convertView.findViewById(ViewResourceIds.iv_my_photo_item);
            holder.ll_my_photo_item_examine = (LinearLayout) convertView.findViewById(ViewResourceIds.ll_my_photo_item_examine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageBean imageBean = photos.get(position);
        if (imageBean != null) {
            if (imageBean.getState() == -1) { //上传按钮
                // The foreground is cleared as well, so a photo from a recycled view is not drawn
                // over the add icon.
                holder.userPhoto.setBackgroundResource(DrawableIds.add_photo_im);
                holder.userPhoto.setImageDrawable(null);
            } else {
                setUserHeadPhoto(holder.userPhoto, imageBean);
            }
            if (imageBean.getIsMain() == 10) {//审核中
                holder.ll_my_photo_item_examine.setVisibility(View.VISIBLE);
            } else {
                holder.ll_my_photo_item_examine.setVisibility(View.GONE);
            }
            // Records which bean this view now shows; the field is public for readers outside the
            // adapter.
            holder.image = imageBean;
        }

        return convertView;
    }

    public void removeImage(ImageBean imageBean) {
        // Removes the first matching entry, then refreshes the grid.
        photos.remove(imageBean);
        notifyDataSetChanged();
    }

    /**
     * Each call adds another upload tile before the data, and nothing is notified. A null data
     * list throws in addAll after the tile has been added.
     */
    public void setData(List<ImageBean> data) {
        ImageBean imageBean = new ImageBean();
        imageBean.setState(-1);
        photos.add(imageBean);
        photos.addAll(data);
    }

    /**
     * Appends the upload tile after existing photos without notifying.
     */
    public void setUploadPhoto() {
        ImageBean imageBean = new ImageBean();
        imageBean.setState(-1);
        photos.add(imageBean);
    }

    public static class ViewHolder {
        ImageView userPhoto;
        LinearLayout ll_my_photo_item_examine;
        public ImageBean image;
    }
}
