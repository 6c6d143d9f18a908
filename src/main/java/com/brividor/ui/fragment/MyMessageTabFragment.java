/*
 * Builds the message tab once per fragment instance. The first onCreateView inflates the layout
 * and sets up a two-page pager, for the letters list and the notifications, with a tab strip.
 * Later calls return the same view after detaching it from its previous parent.
 */
package com.brividor.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.brividor.DrawableIds;
import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.brividor.util.ActivityHelper;
import com.brividor.widget.tablayout.MyTabLayout;

import java.util.ArrayList;

/**
 * 消息 tab: the conversations and the notifications as two pages under a title strip.
 */
public class MyMessageTabFragment extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_message_tab_fragment, container, false);
            initView();
        }
        // The kept view may still hang in the container of an earlier view; returning it while
        // attached would make the framework's addView throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        ActivityHelper.applyStatusBarHeight(getActivity(), rootView.findViewById(R.id.view_message_status_bar));
        ViewPager pager = rootView.findViewById(ViewResourceIds.messgae_pager);
        MyTabLayout tabLayout = rootView.findViewById(ViewResourceIds.home_message_mytab);
        // The titles go both to the adapter and to the tab strip and match the fragments by index,
        // so all three must keep one order.
        String[] titles = {getString(StringRes.str_box_title), getString(R.string.str_widget_notifications)};
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new PersonalLetterListFragment());
        fragments.add(new NotificationFragment());
        PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
        adapter.setData(titles, fragments);
        pager.setAdapter(adapter);
        // Same indicator and left alignment as the home tab, so the two strips look alike.
        tabLayout.setIndicatorResId(DrawableIds.home_pager_indicator);
        tabLayout.setTabContainerGravity(Gravity.LEFT);
        tabLayout.setupWithViewPager(pager, titles);
    }
}
