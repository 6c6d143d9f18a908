package com.brividor.ui.matching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.binding.OnlineMatchingBinding;
import com.brividor.ui.matching.controller.MatchBean;
import com.brividor.ui.matching.controller.MatchFragmentController;

/**
 * 速配 tab (MainTabActivity.HOME_TAB_SEARCH): the online matching screen that MatchFragmentController
 * runs. The avatar animation runs while the tab shows; leaving the tab cancels a running match.
 */
public class OnlineMatchingFragment extends BaseFragment {
    private MatchFragmentController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OnlineMatchingBinding binding = OnlineMatchingBinding.inflate(inflater, container, false);
        controller = new MatchFragmentController(binding, new MatchBean(getActivity(), false, false));
        return binding.getRoot();
    }

    @Override
    protected void onVisible(boolean visible) {
        if (visible) {
            controller.startTimerHeaders();
        } else {
            controller.cancelMatching();
            controller.cancelAnimation();
        }
    }
}
