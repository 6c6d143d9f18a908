/*
 * Pages through a list of prebuilt views. instantiateItem adds the view at a position to the
 * container and returns that view as its key, destroyItem removes the same view, and
 * isViewFromObject matches by identity.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Desc: 礼物GiftViewPager适配器
 */
public class GiftViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public GiftViewPagerAdapter(List<View> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
