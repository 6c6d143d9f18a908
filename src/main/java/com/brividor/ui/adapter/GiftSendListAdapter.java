/*
 * Lists sent gifts from MyGiftBean items, each row showing the gift image, its name and a count.
 * The constructor picks a square image size from one dimension resource and decodes a single
 * default bitmap shared by all rows. getView recycles rows through a ViewHolder held in the view
 * tag, then loads the image through the application's bitmap helper or falls back to the default
 * bitmap. clearMyGifts and setMyGifts both work on the same list object the caller passed in.
 */
package com.brividor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.image.ImageDisplayHelper;
import com.brividor.model.bean.MyGiftBean;
import com.brividor.ui.fragment.GiftSendFragment;

import java.util.List;

/**
 * Desc: 我的礼物列表适配器
 */
public class GiftSendListAdapter extends BaseAdapter {

    private Context context;
    private GiftSendFragment fragment;
    private List<MyGiftBean> myGifts;

    private int imageWidht;
    private int imageHeight;
    private Bitmap defaultImage;

    //构造方法
    public GiftSendListAdapter(GiftSendFragment fragment,
                               List<MyGiftBean> mGifts, Activity activity) {
        this.fragment = fragment;
        this.myGifts = mGifts;
        // Only the application context is kept; rows are inflated with it.
        this.context = activity.getApplicationContext();
        // Both sizes read the same dimension, so the image is requested square; the float pixel
        // value is truncated by the cast.
        this.imageWidht = (int) activity.getResources().getDimension(DimenRes.yf_advertise_img_height);
        this.imageHeight = (int) activity.getResources().getDimension(DimenRes.yf_advertise_img_height);
        // One decoded bitmap serves as the fallback for every row.
        this.defaultImage = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.picture_ico);
    }

    //清除 数据
    public void clearMyGifts(){
        // Empties the caller's list object itself, so the caller's list becomes empty too, then
        // redraws the rows.
        if(myGifts != null){
            myGifts.clear();
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return myGifts.size();
    }

    public Object getItem(int position) {
        return myGifts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    LayoutRes.gift_send_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_gift = (ImageView) convertView
                    .findViewById(ViewResourceIds.iv_gift_send_item);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(ViewResourceIds.tv_name_gift_send_item);
            viewHolder.tv_count = (TextView) convertView
                    .findViewById(ViewResourceIds.tv_count_gift_send_item);
            // The holder is stored as the tag so reused rows skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (myGifts != null && myGifts.size() > 0) {
            MyGiftBean myGift = myGifts.get(position);
            if (myGift != null) {
                String url = myGift.getImageUrl();
                // A gift with a non-empty image url loads it; otherwise the row shows the default image.
                if (!StringUtils.isEmpty(url)) {
                    setImageByUrl(viewHolder.iv_gift, url, imageWidht, imageHeight);
                    // Trimming happens only on this branch; without a url the name is shown
                    // untrimmed.
                    viewHolder.tv_name.setText(myGift.getGiftName().trim());
                } else {
                    // The tag is reset to "" so a recycled row no longer carries its previous
                    // gift's url.
                    viewHolder.iv_gift.setTag("");
                    viewHolder.iv_gift.setImageBitmap(defaultImage);
                    viewHolder.tv_name.setText(myGift.getGiftName());
                }
                // Shows the number after "×", e.g. 5 becomes "×5".
                viewHolder.tv_count.setText("×" + myGift.getNum());
                // Keeps the bean on the holder, reachable through the row's tag.
                viewHolder.myGift = myGift;
            }
        }
        return convertView;
    }

    public void setImageByUrl(ImageView iv, String url, int width, int height) {
        // Only urls starting with "http" load; any other url shows the default image. The default
        // bitmap is given for both image slots here, while the receive list passes null for the first.
        if (url.startsWith("http")) {
            iv.setTag(url);
            // Requests the image at the square size from the constructor.
            TrinkApplication.getInstance().getBitmapDataHelper()
                    .load(url,
                            ImageDisplayHelper.of(iv, defaultImage, defaultImage, false),
                            width, height, false);
        } else {
            iv.setTag("");
            iv.setImageBitmap(defaultImage);
        }
    }

    public static class ViewHolder {
        ImageView iv_gift;
        TextView tv_name;
        TextView tv_count;
        public MyGiftBean myGift;
    }

    public void setMyGifts(List<MyGiftBean> mGifts) {
        // Adds to the current entries without clearing or notifying; callers clear first for a
        // fresh page and refresh afterwards.
        myGifts.addAll(mGifts);
    }
}
