/*
 * Supplies ViewPager2 with pages taken from a fragment list given through setData, returning the
 * stored fragment for each position.
 */
package com.brividor.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2Adapter extends FragmentStateAdapter {

    /**
     * Stays null until setData is called, so setData has to run before the pager asks for a count.
     */
    private List<Fragment> mList;

    public ViewPager2Adapter(@NonNull FragmentManager supportFragmentManager, @NonNull Lifecycle lifecycle) {
        super(supportFragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<Fragment> list) {
        // A null list becomes an empty one, giving a count of zero pages.
        mList = list == null ? new ArrayList<>() : list;
    }

}
