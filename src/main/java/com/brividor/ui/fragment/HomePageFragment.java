/*
 * Builds the home tab once per fragment instance. The first onCreateView inflates the layout and
 * wires a two-page pager to a tab strip, and later calls reuse that same view. The static
 * fragmentPosition holds the selected page for other code to read: it is reset to 0 when the pager
 * is built and updated on each page change.
 */
package com.brividor.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brividor.DrawableIds;
import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.ui.adapter.ViewPagerAdapter;
import com.brividor.util.ActivityHelper;
import com.brividor.widget.tablayout.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 tab: the popular users list and the video feed as two pages under a title strip.
 */
public class HomePageFragment extends BaseFragment {
    /**
     * Page showing in the home pager: 0 the popular list, 1 the videos. Video playback only
     * restarts while it is 1.
     */
    public static int fragmentPosition = 0;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the fragment's view, so initView runs only on the first inflate, and
        // the pages and adapter are not rebuilt when the fragment comes back.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_page_fragment, container, false);
            initView();
        }
        // A kept rootView must leave its old parent before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // Sizes the top filler view to the status bar height; nothing happens if there is no
        // activity yet.
        ActivityHelper.applyStatusBarHeight(getActivity(), rootView.findViewById(ViewResourceIds.view_home_status_bar));
        ViewPager pager = rootView.findViewById(ViewResourceIds.home_pager_viewpager);
        MyTabLayout tabLayout = rootView.findViewById(ViewResourceIds.home_pager_mytab);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeOnlineFrament());
        fragments.add(new OnlinePlayTabFragment());
        // Titles match the fragments list by index (0 popular, 1 video), so both must keep the
        // same length and order.
        String[] titles = {getString(R.string.str_widget_home_popular), getString(StringRes.str_home_video_a)};
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setIndicatorResId(DrawableIds.home_pager_indicator);
        tabLayout.setTabContainerGravity(Gravity.LEFT);
        tabLayout.setupWithViewPager(pager, titles);
        // Reset here because the pager opens on page 0 and gives no selection callback for that
        // first page.
        fragmentPosition = 0;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentPosition = position;
            }
        });
    }
}
