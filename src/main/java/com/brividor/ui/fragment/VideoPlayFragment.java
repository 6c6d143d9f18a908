/*
 * Shows a vertically paged list of users with video for the current area's country, loaded 20 per
 * page, and plays the video of whichever page the layout manager reports as selected.
 * Pull-to-refresh resets pageNum to 1, load-more raises it, and onSuccess and onFailure lower it
 * again when a later page fails or comes back empty. The adapter needs the RecyclerView's measured
 * size, so it is built on the first global layout, and a response that arrives earlier waits in
 * pendingResponse. The isVodeo flag, event-bus events and lifecycle callbacks decide whether the
 * video in currentItemView starts, stops or resumes.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.ui.fragment.BaseContentFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.PositionBox;
import com.brividor.event.RowBox;
import com.brividor.gift.PageListener;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.VideoPlayRequest;
import com.brividor.model.response.VideoTabUserResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.adapter.VideoPlayListAdapter;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.CustomLinearLayoutManager;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class VideoPlayFragment extends BaseContentFragment implements HttpCallback {

    private MainTabActivity mActivity;
    /**
     * Codes passed to sendHandlerMsg to choose how the list is shown after a load.
     */
    private static final int LOAD_ERROR = 1;   //网络错误
    private static final int LOAD_EMPTY = 2;   //空数据
    private static final int LOAD_SUCCSSED = 3;//有数据

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private LayoutInflater inflater = null;

    /**
     * Matches the literal 20 that onSuccess uses to detect the last page.
     */
    private final int PAGE_SIZE = 20;
    /**
     * One-based page most recently requested; shared by refresh, load-more, the event handler and
     * the response callbacks.
     */
    private int pageNum = 1;
    private View view;

    private VideoPlayListAdapter adapter;
    /** A list response that arrived before the adapter existed; applied once it is created. */
    private VideoTabUserResponse pendingResponse;
    /**
     * Item view last given to videoPlay; stop and restart act on this view.
     */
    private View currentItemView;
    private TrinkApplication application = TrinkApplication.getInstance();
    /**
     * When false, videoPlay and videoRestartPlay do nothing; a RowBox event clears it, and a
     * PositionBox event or onResume on tab 1000 sets it again.
     */
    private boolean isVodeo = true;

    @Override
    protected int getContentViewId() {
        return LayoutRes.video_play_fragment_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainTabActivity) getActivity();
    }

    /**
     * Sends nothing when the application or its area is missing, so no callback runs and no
     * loading dialog is opened.
     */
    private void getVideoTabUserData(int pageNum) {
        if (application != null && application.getArea() != null) {
            AppLogger.errorWithTag("Test", "dada  ====  " + application.getArea().getCountryId());
            VideoPlayRequest request = new VideoPlayRequest(application.getArea().getCountryId(),
                    pageNum, PAGE_SIZE);
            ApiClient.getInstance().sendRequest(request, VideoTabUserResponse.class, this);
        }

    }

    @Override
    protected void initData() {
        // Skips the first fetch if initView has not stored the root view.
        if (view != null) {
            pageNum = 1;
            getVideoTabUserData(pageNum);
        }
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            this.view = view;
            initView(inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View view) {
        // Lets the onEventMainThread methods receive RowBox and PositionBox; onDestroy undoes
        // this.
        EventBusHelper.getInstance().register(this);
        refreshLayout = (RefreshLayout) view.findViewById(ViewResourceIds.refresh_layout_video_play);
        refreshLayout.setRefreshHeader(new MaterialHeader(mActivity));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mActivity));
        refreshLayout.setEnableAutoLoadMore(true);
        // Page 1 makes onSuccess clear the adapter, so a refresh replaces the list;
        // finishRefresh(100) closes the header shortly even if the response is still pending.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refresh_layout -> {
            pageNum = 1;
            getVideoTabUserData(pageNum);
            refresh_layout.finishRefresh(100);
        });
        // If this page fails or is empty, the callbacks lower pageNum again, so the next load-more
        // asks for the same page.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refresh_layout -> {
            ++pageNum;
            getVideoTabUserData(pageNum);
            refresh_layout.finishLoadMore(100);
        });

        //得到控件
        recyclerView = (RecyclerView) view.findViewById(ViewResourceIds.recycler_video_play);
        //创建布局管理
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity(), RecyclerView.VERTICAL);

        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // The listener removes itself at once, so only one adapter is built, sized to the
        // RecyclerView's laid-out width and height; older platforms need the older-named removal
        // method.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                adapter = new VideoPlayListAdapter(mActivity, recyclerView.getWidth(),
                        recyclerView.getHeight());
                recyclerView.setAdapter(adapter);
                // Replays the stored response through onSuccess with the list url, so it takes the
                // normal clear-and-fill path now that the adapter exists.
                if (pendingResponse != null) {
                    VideoTabUserResponse response = pendingResponse;
                    pendingResponse = null;
                    onSuccess("/headsetsearch/headsetgetVideoUserList", response);
                }
            }
        });

        //设置监听事件
        layoutManager.setPageListener(new PageListener() {
            @Override
            public void onInitComplete(View view) {
                AppLogger.infoWithTag("Test", "onInitComplete");
                videoPlay(view, 0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                AppLogger.infoWithTag("Test", "onPageRelease:" + position);
                videoReleasePlayer(view);
            }

            @Override
            public void onPageSelected(int position, boolean bottom, View view) {
                AppLogger.infoWithTag("Test", "onPageSelected" + position);
                videoPlay(view, position);
            }
        });
    }

    private void videoPlay(View view, int position) {
        if (isVodeo) {
            if (view != null && adapter != null) {
                currentItemView = view;
                adapter.videoStatrPlay(view, position);
            }
        }
    }

    private void videoReleasePlayer(View view) {
        if (view != null && adapter != null) {
            adapter.releasePlayer(view);
        }
    }

    private void videoRestartPlay(View view) {
        if (isVodeo) {
            // Restarts only while the static HomePageFragment.fragmentPosition is 1, in addition
            // to isVodeo.
            if (view != null && adapter != null && HomePageFragment.fragmentPosition == 1) {
                adapter.videoRestartPlay(view);
            }
        }
    }

    private void videoStopPlay(View view) {
        if (view != null && adapter != null) {
            adapter.videoStop(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * A RowBox blocks new playback and reloads from page 1, and only after the root view exists.
     */
    public void onEventMainThread(RowBox row) {
        if (row != null && this.view != null) {
            isVodeo = false;
            AppLogger.infoWithTag("EventUpCountry", "EventUpCountry----------two");
            pageNum = 1;
            getVideoTabUserData(pageNum);
        }
    }

    /**
     * Position 1000 restarts the current video; any other position stops it. Both re-enable
     * playback.
     */
    public void onEventMainThread(PositionBox position) {
        if (position != null) {
            isVodeo = true;
            if (position.getPosition() != 1000) {
                videoStopPlay(currentItemView);
            } else {
                videoRestartPlay(currentItemView);
            }
        }
    }

    /**
     * True only when an adapter exists and holds at least one item; callers keep the shown list
     * with a toast when true and switch to the error or empty state when false.
     */
    private boolean isHaveData() {

        return adapter == null || adapter == null || adapter.getItemCount() == 0 ? false : true;
    }

    @Override
    public void onFailure(String url, Throwable e, int errorNo, String message) {
        // Shows the server message; for the list url, existing items stay with a network toast,
        // otherwise the error state hides the list.
        mActivity.dismissLoadingDialog();
        AppUtils.showToast(message);
        if ("/headsetsearch/headsetgetVideoUserList".equals(url)) {
            if (isHaveData()) {
                AppUtils.showToast("" + getString(StringRes.str_network_b));
                onLoadFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
            // For example, a load-more that moved pageNum from 2 to 3 and failed sets it back to
            // 2.
            if (pageNum > 1)
                pageNum -= 1;
        }
        // Cancels any request still held for this callback and url once the response has been
        // handled.
        ApiClient.getInstance().cancelRequest(this, url);

    }


    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onResponeStart(String s) {
        // The blocking dialog appears only when the list is empty, so paging through shown items
        // does not cover the screen.
        if ("/headsetsearch/headsetgetVideoUserList".equals(s)) {
            if (!isHaveData()) {
                mActivity.showLoadingDialog("");
            }
        }
        // Pressing back on the loading dialog cancels the request for this url.
        LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().cancelRequest(VideoPlayFragment.this, s);
                }
            });
        }
    }

    @Override
    public void onSuccess(String url, Object obj) {
        // Ends the refresh or load-more indicator before any branch, including the early returns.
        onLoadFinish();
        if ("/headsetsearch/headsetgetVideoUserList".equals(url)) {
            if (obj != null) {
                VideoTabUserResponse videoTabUserResponse = (VideoTabUserResponse) obj;
                if (videoTabUserResponse == null) {
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(StringRes.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_ERROR);
                    }
                    return;
                }
                // The adapter is only built after the first layout; the response is kept and
                // replayed from the layout listener.
                if (adapter == null) {
                    pendingResponse = videoTabUserResponse;
                    return;
                }
                // Page 1 empties the adapter first; later pages keep the existing items before
                // setDatas.
                if (pageNum == 1) {
                    adapter.clearDatas();
                }
                List<UserBaseBean> videollUserList = videoTabUserResponse.getUserViewList();
                if (videollUserList != null && videollUserList.size() != 0) {
                    adapter.setDatas(videollUserList);
                    adapter.notifyDataSetChanged();
                    sendHandlerMsg(LOAD_SUCCSSED);

                    // Fewer than 20 items, for example 7, marks the last page and turns load-more off.
                    // A full page of 20 turns it on.
                    if (videollUserList.size() < 20) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }

                } else {
                    // An empty page keeps shown items with a toast or shows the empty state, and
                    // lowers pageNum as a failure does.
                    if (isHaveData()) {
                        AppUtils.showToast("" + getString(StringRes.str_network_b));
                    } else {
                        sendHandlerMsg(LOAD_EMPTY);
                    }
                    if (pageNum > 1)
                        pageNum -= 1;
                }
            } else {
                // A null body lowers pageNum and shows the error state.
                if (pageNum > 1)
                    pageNum -= 1;
                sendHandlerMsg(LOAD_ERROR);
            }
        }
        ApiClient.getInstance().cancelRequest(this, url);
    }

    /**
     * Does nothing before initView has found the RecyclerView. Error and empty both hide the list
     * and end loading. Empty also turns load-more off, as a short page does.
     */
    private void sendHandlerMsg(int load_sucess) {
        if (recyclerView != null) {
            switch (load_sucess) {
                case LOAD_ERROR:

                    AppLogger.infoWithTag("Test", "LOAD_ERROR");
                    recyclerView.setVisibility(View.GONE);
                    onLoadFinish();
                    break;
                case LOAD_SUCCSSED:

                    AppLogger.infoWithTag("Test", "LOAD_EMPTY");
                    recyclerView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_EMPTY:

                    AppLogger.infoWithTag("Test", "LOAD_EMPTY");
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.setEnableLoadMore(false);
                    onLoadFinish();
                    break;
            }
        }
    }

    /**
     * 停止加载
     */
    private void onLoadFinish() {
        // The dialog is dismissed even before initView has set refreshLayout.
        mActivity.dismissLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.infoWithTag("Test", "videoPlayFragment--onResume");
        // Tab id 1000 is the same value that makes a PositionBox event restart playback.
        if (mActivity.getCurrentTabId() == 1000) {
            isVodeo = true;
            videoRestartPlay(currentItemView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.infoWithTag("Test", "videoPlayFragment--onPause");
        // Stops the current video on every pause, whatever tab is showing.
        videoStopPlay(currentItemView);
    }

}
