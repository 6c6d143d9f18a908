/*
 * Hosts a pager with a single tab for nearby content. Each time the fragment becomes visible,
 * onInitCreated registers on the event bus and binds the tab strip and ViewPager. It then gives
 * the pager a fresh adapter over a list holding one NearbyRecyclerFragment. The titles array and
 * fragment list are built once and kept, so the same child fragment is reused. The root view is
 * inflated once, cached, and detached from any old parent before it is returned.
 */
package com.brividor.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.event.RowBox;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.adapter.ViewPagerAdapter;
import com.brividor.util.ActivityHelper;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.tablayout.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近页面
 */

public class NearbyFragment extends BaseFragment {

    private MyTabLayout ranking_pager_mytab;
    private ViewPager ranking_pager_viewpager;
    private List<Fragment> frags;
    private MainTabActivity mContext;
    private String[] titles;

    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated only once.
     */
    private android.view.View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (MainTabActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(LayoutRes.fragment_ranking_layout, container, false);
        }
        // The cached view may still belong to an earlier container; detaching it avoids adding a
        // child that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInitCreated, which runs each time the fragment becomes
        // visible.
        EventBusHelper.getInstance().unregister(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void onInitCreated() {
        EventBusHelper.getInstance().register(this);
        if (view == null) {
            return;
        }
        View mMyTabTatusBar = view.findViewById(com.brividor.ViewResourceIds.view_rank_status_bar);
        ActivityHelper.applyStatusBarPadding(getActivity(), mMyTabTatusBar);
        ranking_pager_mytab = (MyTabLayout) view.findViewById(ViewResourceIds.ranking_pager_mytab);
        ranking_pager_viewpager = (ViewPager) view.findViewById(ViewResourceIds.ranking_pager_viewpager);
        // Keeps one page on each side of the current one alive in the pager.
        ranking_pager_viewpager.setOffscreenPageLimit(1);
        ranking_pager_mytab.setIndicatorResId(DrawableIds.tablayout_new_indicator_bg);
        ranking_pager_mytab.setTabContainerGravity(Gravity.LEFT);
        if (titles == null) {
            titles = new String[]{getString(com.brividor.StringRes.str_nearby_title)};
        }
        // The list is created only once, so each new adapter wraps the same child fragment.
        if (null == frags) {
            frags = new ArrayList<Fragment>();
            frags.add(new NearbyRecyclerFragment());
        }
        // A new adapter is set on every visible call, backed by the child fragment manager so the
        // pages belong to this fragment.
        ranking_pager_viewpager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), frags));
        ranking_pager_mytab.setupWithViewPager(ranking_pager_viewpager, titles);
    }

    @Override
    protected void onVisible(boolean visible) {
        // Hidden calls do nothing, so views bound earlier stay as they were.
        if (visible) {
            onInitCreated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(RowBox evt) {
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
