/*
 * Hosts three pages in a ViewPager under a tab strip: VideoPlayFragment, OnlinePlayFragment and
 * OnlinePrivateVideoFragment, with titles from string resources in the same order. The root view
 * is inflated once and reused, and initView builds the pager only on the first visible transition,
 * because mPager stays set afterwards. Selecting a tab reports an analytics event and a page start
 * for the fragment at that position. The class also declares the RECORD_AUDIO permission callbacks
 * and forwards permission results to OnlinePlayTabFragmentPermissionsDispatcher. It registers with
 * the event bus between onCreate and onDestroy.
 */
package com.brividor.ui.fragment;

import android.Manifest;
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
import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.event.CountBox;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.ViewPagerAdapter;
import com.brividor.analytics2.UmsAgent;
import com.brividor.util.ActivityHelper;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.tablayout.MyTabLayout;
import com.brividor.widget.tablayout.OnTabSelectListener;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

//在线视频播放（该动态放在fragment中）
@RuntimePermissions
public class OnlinePlayTabFragment extends BaseFragment implements HttpCallback, View.OnClickListener {


    /**
     * Cached across onCreateView calls, so the pager and tabs built by initView survive view
     * recreation.
     */
    private View rootView;

    private String[] tabContent = null;
    private MyTabLayout video_pager_mytab;//标题栏
    private ViewPager mPager;
    private TrinkBaseActivity mActivity;
    private ArrayList<Fragment> fragmentsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TrinkBaseActivity) getActivity();
        //注册事件总线
        EventBusHelper.getInstance().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(LayoutRes.online_play_tab_layout, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The retry sits outside the try, so a second inflation failure propagates to the
            // caller.
            rootView = inflater.inflate(LayoutRes.online_play_tab_layout, container, false);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        if (isVisible && mPager == null) {
            // initView runs only on the first visible transition.
            initView();
        }
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initView() {
        if (rootView != null) {
            View view_video_status_bar = rootView.findViewById(ViewResourceIds.view_video_status_bar);
            // Sizes the spacer view to the status bar height so that the tabs sit below it.
            ActivityHelper.applyStatusBarHeight(getActivity(), view_video_status_bar);

            mPager = (ViewPager) rootView.findViewById(ViewResourceIds.video_pager_viewpager);
            video_pager_mytab = (MyTabLayout) rootView.findViewById(ViewResourceIds.video_pager_mytab);
            // Keeps one page on each side of the current one alive.
            mPager.setOffscreenPageLimit(1);
            video_pager_mytab.setIndicatorResId(DrawableIds.home_pager_indicator);
            video_pager_mytab.setTabContainerGravity(Gravity.LEFT);

            if (fragmentsList == null) {
                // The order of this list fixes the tab order: index 0 is the video page, 1 the
                // post list and 2 the private videos.
                fragmentsList = new ArrayList<>();
                fragmentsList.add(new VideoPlayFragment());
                fragmentsList.add(new OnlinePlayFragment());
                fragmentsList.add(new OnlinePrivateVideoFragment());
            }
            // Built once with one title per page of the pager.
            if (null == tabContent) {
                tabContent = new String[]{getString(StringRes.str_home_video_a),
                        getString(R.string.jobs19_posts), getString(R.string.jobs19_private_videos)};
            }
            // The child fragment manager nests the three pages inside this fragment.
            mPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentsList));

            video_pager_mytab.setupWithViewPager(mPager, tabContent);
            video_pager_mytab.setTabSelectedListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(View view, int position) {
                    if (position == 0) {
                        // Only the first tab triggers onRefresh, which acts on the page the pager
                        // is currently showing.
                        onRefresh();
                    }
                    //添加统计
                    UmsAgent.reportEvent(mActivity, "");
                    // The bounds check guards the list lookup; for example, position 3 with three
                    // pages reports no page start.
                    if (position > -1 && position < fragmentsList.size()) {
                        Fragment fragment = fragmentsList.get(position);
                        UmsAgent.onPageStart(mActivity, fragment);
                    }
                }

                @Override
                public void onPreTabSelected(View view, int position) {

                }
            });
        }
    }

    @Override
    public void onClick(View viewIds) {
        viewIds.getId();
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    public void showRationale(PermissionRequest request) {
        // The rationale step proceeds at once, re-sending the permission request without showing
        // any explanation.
        request.proceed(); //继续执行请求
    }


    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void needs() {
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void denied() {
        // Reached when the microphone permission is refused but the system may still ask again.
        AppUtils.showToast("" + getString(StringRes.str_you_have_disabled_microphone));
    }


    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher route the result for its request code to needs, denied or
        // neverAskAgain.
        OnlinePlayTabFragmentPermissionsDispatcher.onRequestPermissionsResult(OnlinePlayTabFragment.this, requestCode, grantResults);
    }

    @Override
    public void onSuccess(String url, Object obj) {
        // The request is dropped only while the activity is alive, whereas onFailure drops it in
        // every case.
        if (mActivity != null && !mActivity.isFinishing()) {
            ApiClient.getInstance().cancelRequest(this, url);
        }
    }

    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onResponeStart(String s) {

    }

    @Override
    public void onFailure(String url, Throwable throwable, int i, String s) {
        ApiClient.getInstance().cancelRequest(this, url);
    }


    private void onRefresh() {
        if (mPager != null && fragmentsList != null) {
            int index = mPager.getCurrentItem();
            // The index is checked against the list size before the lookup.
            if (index < fragmentsList.size()) {
                Fragment baseFragment = fragmentsList.get(index);
                if (baseFragment instanceof OnlinePlayFragment) {
                    OnlinePlayFragment onlinePlayFragment = (OnlinePlayFragment) baseFragment;
                } else if (baseFragment instanceof OnlinePrivateVideoFragment) {
                    OnlinePrivateVideoFragment onlinePrivateVideoFragment = (OnlinePrivateVideoFragment) baseFragment;
                }
            }
        }
    }

    public void onEventMainThread(CountBox totalTime) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件总线
        EventBusHelper.getInstance().unregister(this);
    }


}
