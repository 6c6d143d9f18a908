/*
 * Turns vertical finger movement in onTouchEvent into the header's visible height or the footer's
 * bottom margin, scaled down by OFFSET_RADIO. On release it decides whether to start a refresh or
 * a load-more, then animates the header or footer back with one shared Scroller whose values
 * computeScroll applies frame by frame. scrollingHeader records which of the two the Scroller is
 * driving. onScroll keeps totalItemCount so touch handling can tell when the last row is visible,
 * and the refreshing and loading flags block a second start until stopRefresh or stopLoadMore
 * clears them.
 */
package com.brividor.baseBaseUi.base.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.brividor.ViewResourceIds;

/**
 * ListView with pull-down refresh and pull-up load-more. Pulling the top of the list down opens
 * the header; let go past its full height, it refreshes. Pulling the end up past a short distance,
 * or tapping the footer, loads more. The listener hears onRefresh and onLoadMore, and the owner
 * ends them with stopRefresh and stopLoadMore.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Duration in milliseconds passed to Scroller.startScroll for both the header and footer
     * animations.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Pixels the end of the list must be pulled up to load more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * The finger moves this much further than the header or footer follows.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Shared by header and footer, so only one of them animates at a time; a new startScroll
     * replaces the running one.
     */
    private final Scroller scroller;
    private final PullRefreshHeaderView headerView;
    private final TextView headerTime;
    /**
     * Read once from the layout params of header_content. Pulling past it and releasing starts a
     * refresh, and the header is held at this height while refreshing.
     */
    private final int headerHeight;
    private final PullRefreshFooterView footerView;
    private OnScrollListener scrollListener;
    private OnRefreshListener listener;
    /**
     * -1 means no previous touch point is known; the next event sets it.
     */
    private float lastY = -1;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadEnabled;
    private boolean loading;
    private boolean footerAdded;
    /**
     * True while the Scroller animates the header height, false while it animates the footer
     * bottom margin.
     */
    private boolean scrollingHeader;
    /**
     * Count reported by onScroll, which includes the header and footer rows.
     */
    private int totalItemCount;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super because setOnScrollListener is overridden to store the caller's listener;
        // without this the list would never report scrolling and totalItemCount would stay 0.
        super.setOnScrollListener(this);
        headerView = new PullRefreshHeaderView(context);
        headerTime = headerView.findViewById(ViewResourceIds.header_hint_time);
        headerHeight = headerView.findViewById(ViewResourceIds.header_content).getLayoutParams().height;
        // Added before any adapter is set, so it is the first row.
        addHeaderView(headerView);
        footerView = new PullRefreshFooterView(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes through the same guard as pulling up, so a tap during a load does
                // nothing.
                startLoadMore();
            }
        });
        // The footer stays collapsed until setPullLoadEnable(true) or setPullLoadFooterView(true).
        footerView.collapse();
    }

    /**
     * The footer goes in before the first adapter, so it stays the last row.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Guards against adding the footer again when setAdapter is called a second time.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Kept apart from the ListView's own listener slot; onScroll and onScrollStateChanged
        // forward to it.
        scrollListener = l;
    }

    public void setXListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        // Clearing refreshEnabled also stops onTouchEvent from growing the header.
        headerView.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * Turning it on shows the footer's "more" hint; turning it off hides the footer.
     */
    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (enable) {
            // Cleared so a load left unfinished cannot block the next one.
            loading = false;
            footerView.expand();
            footerView.setState(0);
        } else {
            footerView.collapse();
        }
    }

    /**
     * Shows or hides the footer row alone, without changing whether pulling up loads more.
     */
    public void setPullLoadFooterView(boolean show) {
        if (show) {
            footerView.expand();
        } else {
            footerView.collapse();
        }
    }

    public void setPullRefreshHintText(String hint) {
        headerView.setPullRefreshHintText(hint);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        // With refreshing now false, resetHeaderHeight animates the header to 0 instead of to full
        // height.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        // Returns the footer to state 0; a stop without a running load is ignored.
        if (loading) {
            loading = false;
            footerView.setState(0);
        }
    }

    /**
     * Ends whichever of refresh and load-more is running.
     */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void startLoadMore() {
        // Guards against a second call from a tap and a pull arriving during one load.
        if (loadEnabled && !loading) {
            loading = true;
            footerView.setState(2);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta is already scaled by OFFSET_RADIO and is added to the current visible height.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (!refreshing) {
            // Example: headerHeight 60 and visible height 70 give state 1, at 50 state 0. While
            // refreshing the state stays 2.
            headerView.setState(headerView.getVisiableHeight() > headerHeight ? 1 : 0);
        }
        // Keeps the list pinned to the top row while the header grows.
        setSelection(0);
    }

    /**
     * Scrolls the header back: shut, or to its full height while refreshing.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        // Nothing to do when the header is shut. While refreshing, a header at or below full
        // height stays put: with headerHeight 60, a height of 40 is left at 40.
        if (height == 0 || (refreshing && height <= headerHeight)) {
            return;
        }
        // Example: refreshing, height 150, headerHeight 60 gives a scroll from 150 by -90, ending
        // at 60.
        int finalHeight = refreshing ? headerHeight : 0;
        scrollingHeader = true;
        // The Scroller only computes values; invalidate leads to computeScroll, which applies
        // them.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // delta is positive when pulling up, because the caller negates deltaY.
        int height = footerView.getBottomMargin() + (int) delta;
        if (!loading) {
            // Example: margin 30 plus 30 gives 60, above 50, so state 1. While loading the state
            // is left alone.
            footerView.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            // Points computeScroll at the footer margin. The footer always returns to 0, even
            // while loading.
            scrollingHeader = false;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN never reached this view, so the first move gives a
        // delta of 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y; the delta is positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes priority when the top row shows and the header is already open
                // or the finger moves down. Example: an 18 px move down grows the header by 10 px.
                if (refreshEnabled && getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (loadEnabled && getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Every action other than down and move, including ACTION_UP and ACTION_CANCEL, ends
            // the gesture here.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header was pulled past its full height.
                    if (refreshEnabled && !refreshing && headerView.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // Runs whether or not a refresh started: the header either shuts or settles at
                    // full height.
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // The margin must be over 50 px at release to load more.
                    if (footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super still handles the list's own scrolling and flinging.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has finished, which ends the frame loop.
        if (scroller.computeScrollOffset()) {
            if (scrollingHeader) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Asks for another frame so computeScroll runs again until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for the last-row checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
