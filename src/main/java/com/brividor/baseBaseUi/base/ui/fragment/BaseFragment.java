package com.brividor.baseBaseUi.base.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brividor.analytics2.UmsAgent;

/**
 * Base of the app's fragments. onVisible reports each change of the fragment's visibility to the
 * user (resumed, not hidden and, inside a pager, the current page); becoming visible also logs the
 * page unless isTrace says otherwise.
 */
public class BaseFragment extends Fragment {
    private boolean visible;

    /**
     * Called with true each time the fragment becomes visible and false when it stops being so.
     */
    protected void onVisible(boolean visible) {
    }

    /**
     * 是否允许被统计
     */
    protected boolean isTrace() {
        return true;
    }

    /**
     * Whether state saved by a pager adapter is given back to the fragment when it is recreated.
     */
    public boolean isSaveState() {
        return true;
    }

    @Override
    public void setInitialSavedState(SavedState state) {
        super.setInitialSavedState(isSaveState() ? state : null);
    }

    /**
     * Back key while this fragment is in charge: leaves it by popping the back stack.
     */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    private void dispatchVisible(boolean isVisible) {
        if (visible != isVisible) {
            visible = isVisible;
            if (isVisible && isTrace()) {
                UmsAgent.onPageStart(getActivity(), this);
            }
            onVisible(isVisible);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }
}
