/*
 * Builds ViewPager pages for a banner of posters. Each page inflates a layout and fills it from
 * one PosterInfoBean. A URL starting with "http" is loaded from the network, center-cropped. Six
 * fixed keys instead map to a bundled drawable plus a caption string. A tapped poster is reported
 * to the registered listener only when its click flag is 1. instantiateItem adds each new view to
 * the pager and returns it as the page key. isViewFromObject and destroyItem rely on that same
 * view.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.PosterInfoBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.List;

/**
 * Set up bannner object pager adapter
 * 设置bannner 对象pager adapter
 *
 */
public class BuyPosterViewPagerAdapter extends PagerAdapter {
    
    private TrinkBaseActivity mActivity;
    /**
     * Held by reference, not copied, and it may be null. A null list gives zero pages.
     */
    private List<PosterInfoBean> buyPosterList;

    public BuyPosterViewPagerAdapter(TrinkBaseActivity mActivity, List<PosterInfoBean> buyPosterList) {
        this.mActivity = mActivity;
        this.buyPosterList = buyPosterList;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so removing it tears down exactly
        // that page.
        container.removeView((View) object);
    }
    
    @Override
    public int getCount() {
        return buyPosterList == null ? 0 : buyPosterList.size();
    }
    
    /**
     * Returns null both when the list is null and when the position is past the end. Callers need
     * to handle null.
     */
    public PosterInfoBean getItem(int position) {
        if(buyPosterList != null){
            if(position < buyPosterList.size()) {
                return buyPosterList.get(position);
            }else {
                return null;
            }
        }else {
            return null;
        }
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is inflated fresh and nothing is reused, so no state from an earlier page
        // needs to be reset.
        View view = View.inflate(mActivity,LayoutRes.buy_service_poster_one_layout,null);
        final ImageView posterImage = (ImageView)view.findViewById(ViewResourceIds.iv_poster_item_poster);
        final TextView posterText = (TextView)view.findViewById(ViewResourceIds.banner_content_tv);

        final PosterInfoBean posterInfo = getItem(position);
        if (posterInfo != null) {
            String image_url = posterInfo.getImageUrl();
            // A non-empty URL that neither starts with "http" nor matches one of the six keys
            // leaves both the image and the caption as the layout defines them.
            if (!StringUtils.isEmpty(image_url)) {
                if (image_url.startsWith("http")) {
                    GlideImageLoader.getInstance().loadCenterCrop(mActivity,posterImage,image_url);
                }else if ("poster_vip_1".equals(image_url)){
                    GlideImageLoader.getInstance().loadResource(posterImage,DrawableIds.poster_vip_1);
                    posterText.setText(mActivity.getResources().getString(StringRes.unlock_chat_restrictions));
                }else if ("poster_vip_2".equals(image_url)){
                    GlideImageLoader.getInstance().loadResource(posterImage,DrawableIds.poster_vip_2);
                    posterText.setText(mActivity.getResources().getString(StringRes.see_who_likes_me));
                }else if ("poster_vip_3".equals(image_url)){
                    GlideImageLoader.getInstance().loadResource(posterImage,DrawableIds.poster_vip_3);
                    posterText.setText(mActivity.getResources().getString(StringRes.unlimited_matching_voice));
                }else if ("poster_vip_4".equals(image_url)){
                    GlideImageLoader.getInstance().loadResource(posterImage,DrawableIds.poster_vip_4);
                    posterText.setText(mActivity.getResources().getString(StringRes.vip_exclusive_logo));
                }else if ("poster_vip_5".equals(image_url)){
                    GlideImageLoader.getInstance().loadResource(posterImage,DrawableIds.poster_vip_5);
                    posterText.setText(mActivity.getResources().getString(StringRes.unlock_all_personal));
                }else if ("poster_vip_6".equals(image_url)){
                    GlideImageLoader.getInstance().loadResource(posterImage,DrawableIds.poster_vip_6);
                    posterText.setText(mActivity.getResources().getString(StringRes.switch_country_to_explore));
                }

            }

            // Any value other than 1 leaves the image without a click handler. For example, a flag
            // of 0 makes the poster display-only.
            int clickFlag = posterInfo.getClickFlag();
            if (posterImage != null) {
                if (clickFlag == 1) {
                    posterImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The listener is read at tap time, so setPosterItemClickListener
                                // can be called after the pages exist.
                                listener.onItemClick(posterInfo);
                            }
                        }
                    });
                }
            }
        }
        ((ViewPager) container).addView(view);
        return view;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the page key to the view because instantiateItem returns the view itself as the
        // key.
        return view.equals(object);
    }
    
    public interface PosterItemClickListener {
        void onItemClick(PosterInfoBean info);
    }

    private PosterItemClickListener listener;
    public void setPosterItemClickListener(PosterItemClickListener listener) {
        this.listener = listener;
    }
}
