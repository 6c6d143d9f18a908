/*
 * Lists received gifts from MyGiftBean items, each row showing the gift image, its name and a
 * count. The constructor works out a square image size and decodes one default bitmap that every
 * row shares. getView reuses recycled rows through a ViewHolder stored as the view tag. It then
 * either starts a load through the application's bitmap helper or shows the default bitmap. The
 * list passed in is the same object that clearMyGifts empties and setMyGifts extends.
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
import com.brividor.ui.fragment.GiftReceiveFragment;

import java.util.List;

/**
 * Desc: 我的礼物列表适配器
 */
public class GiftReceiveListAdapter extends BaseAdapter {

    private Context context;
    private GiftReceiveFragment fragment;
    private List<MyGiftBean> myGifts;

    private int imageWidht;
    private int imageHeight;
    private Bitmap defaultImage;

    //构造方法
    public GiftReceiveListAdapter(GiftReceiveFragment fragment,
                                  List<MyGiftBean> mGifts, Activity activity) {
        this.fragment = fragment;
        this.myGifts = mGifts;
        // The application context, not the activity, is kept for inflating rows.
        this.context = activity.getApplicationContext();
        // Width and height both come from the same dimension, so images are requested square;
        // getDimension returns pixels as a float and the cast drops the fraction.
        this.imageWidht = (int) activity.getResources().getDimension(DimenRes.yf_advertise_img_height);
        this.imageHeight = (int) activity.getResources().getDimension(DimenRes.yf_advertise_img_height);
        // Decoded once here and shared by every row as the fallback picture.
        this.defaultImage = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.picture_ico);
    }

    //清除 数据
    public void clearMyGifts(){
        // Clears the caller's own list object, so the caller sees it emptied too, then refreshes
        // the list view.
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
            // Keeping the holder as the tag lets recycled rows skip the view lookups.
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
                    // The name is trimmed only when an image url exists; the default-image branch
                    // shows it as given.
                    viewHolder.tv_name.setText(myGift.getGiftName().trim());
                } else {
                    // Resetting the tag to "" stops the view from carrying the url of the gift
                    // this recycled row showed before.
                    viewHolder.iv_gift.setTag("");
                    viewHolder.iv_gift.setImageBitmap(defaultImage);
                    viewHolder.tv_name.setText(myGift.getGiftName());
                }
                // Count is prefixed with a multiplication sign, e.g. 3 shows "×3".
                viewHolder.tv_count.setText("×" + myGift.getNum());
                // Stores the bean on the holder so a row's gift can be read back through the
                // view's tag.
                viewHolder.myGift = myGift;
            }
        }
        return convertView;
    }

    public void setImageByUrl(ImageView iv, String url, int width, int height) {
        // Only http(s) urls are loaded. The url is kept as the view's tag before the load starts.
        // Any other url shows the default image instead of the recycled row's picture.
        if (url.startsWith("http")) {
            iv.setTag(url);
            // The requested size is the square computed in the constructor, and defaultImage is
            // handed to the display helper with the target view.
            TrinkApplication.getInstance().getBitmapDataHelper()
                    .load(url,
                            ImageDisplayHelper.of(iv, null, defaultImage, false),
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
        // Appends instead of replacing and sends no notify, so a fresh load pairs it with
        // clearMyGifts and the caller refreshes afterwards.
        myGifts.addAll(mGifts);
    }
}
