/*
 * Shows the user's gifts in two tabs, received and sent, using a ViewPager tied to a custom tab
 * layout. onCreate registers with the event bus, inflates the layout, sets up the action bar and
 * then builds the pager. onDestroy unregisters. The IntPairArgs handler does nothing.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.event.IntPairArgs;
import com.brividor.analytics2.UmsAgent;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.ViewPagerAdapter;
import com.brividor.ui.fragment.GiftReceiveFragment;
import com.brividor.ui.fragment.GiftSendFragment;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.tablayout.MyTabLayout;

import java.util.ArrayList;

public class GiftMyActivity extends TrinkBaseActivity {

    private ActionBarFragment actionBarFragment;
    private ViewPager gif_me_pager;
    private MyTabLayout gift_pager_tablayout;
    /**
     * Position in this list matches position in tabContent: index 0 is received gifts and index 1
     * is sent gifts.
     */
    private ArrayList<Fragment> fragmentsList;
    private String[] tabContent = null;

    public void onEventMainThread(IntPairArgs mEvent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        setContentView(LayoutRes.gift_me_activity_layout);
        initTitle();
        initView();
    }

    private void initTitle() {
        // If the layout has no action bar fragment, no back button or title is set.
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        if (actionBarFragment != null) {
            actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
                @Override
                public void onClick(View v) {
                    // The back tap is reported to analytics before the activity closes.
                    UmsAgent.reportEvent(mContext, "btnBack");
                    finish();
                }
            });
            actionBarFragment.setTitleText(getString(StringRes.str_gift_title) + "");

        }
    }

    private void initView() {
        gif_me_pager = (ViewPager) findViewById(ViewResourceIds.gif_me_pager);
        gift_pager_tablayout = (MyTabLayout) findViewById(ViewResourceIds.gift_pager_tablayout);
        // With two pages, a limit of 1 keeps the other page alive, so switching tabs does not
        // rebuild either fragment.
        gif_me_pager.setOffscreenPageLimit(1);
        gift_pager_tablayout.setIndicatorResId(DrawableIds.home_pager_indicator);
        gift_pager_tablayout.setTabContainerGravity(Gravity.CENTER);
        if (tabContent == null) {
            tabContent = new String[]{getString(StringRes.str_gifts_received), getString(StringRes.str_gift_pager_title_a)};
        }
        if (fragmentsList == null) {
            fragmentsList = new ArrayList<>();
        }
        // Fragments are appended without clearing the list, so each call to initView adds two more
        // pages.
        fragmentsList.add(new GiftReceiveFragment());
        fragmentsList.add(new GiftSendFragment());
        gif_me_pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // Titles are paired with pages by index, so this call needs the adapter attached first.
        gift_pager_tablayout.setupWithViewPager(gif_me_pager, tabContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }


}
