package com.brividor.baseBaseUi.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment built from one layout: onCreateView inflates getContentViewId, hands the view to
 * initView and then calls initData.
 */
public abstract class BaseContentFragment extends BaseFragment {

    protected abstract int getContentViewId();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        initView(view);
        initData();
        return view;
    }
}
