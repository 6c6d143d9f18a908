/*
 * Shows the user's message boxes (conversations) as a pull-to-refresh list, with several header
 * areas above it: a rotating banner of recent users, a strip of recent video-call partners, and
 * quick-match widgets. A refresh asks the server for page 1 of up to 200 boxes. onSuccess saves
 * them to the local database, then getMsgBoxList reads a local page and hands it back to onSuccess
 * as an ArrayList, which fills the adapter. Load-more and event-driven reloads read only the
 * database. pageNum, isAutoRefresh, lastLoadCount, lastLoadPageNum and the saved scroll position
 * are shared between these callbacks, so an auto refresh can re-read every loaded row and restore
 * the scroll position. Deleting a box first waits for the server to confirm, then removes the box
 * from the database and from the adapter.
 */
package com.brividor.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.BaseContentFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.pullrefresh.PullRefreshListView;
import com.brividor.event.EnabledBox;
import com.brividor.event.IntArgs;
import com.brividor.event.PushRecord;
import com.brividor.event.ScoreBox;
import com.brividor.event.SpareHolderF;
import com.brividor.event.ToggleBox;
import com.brividor.event.UserListHolder;
import com.brividor.model.bean.AdvertBean;
import com.brividor.model.bean.ChatBoxListBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.PayMaleBean;
import com.brividor.model.bean.SayHelloCfgBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.DeleteMsgRequest;
import com.brividor.model.request.GetMsgBoxListRequest;
import com.brividor.model.request.VideoHistoryRequest;
import com.brividor.model.response.DeleteMsgResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.GetMsgBoxListResponse;
import com.brividor.model.response.MyInfoResponse;
import com.brividor.model.response.VideoHistoryResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.adapter.PersonalLetterListAdapter;
import com.brividor.util.AnimationHelper;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.MessageCache;
import com.brividor.util.UiUtils;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.widget.NumberRollingView;
import com.brividor.widget.RippleBackground;
import com.brividor.widget.dialog.MsgDeleteDialog;
import com.brividor.widget.dialog.VideoHistoryDialog;
import com.brividor.widget.discuss.MessageDiscussionAvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the list's refresh/load-more listener, as the HttpCallback for every request it sends,
 * and as the click listener for the header views; all results come back through onSuccess and
 * onFailure, keyed by api name.
 */
public class PersonalLetterListFragment extends BaseContentFragment implements PullRefreshListView.OnRefreshListener, HttpCallback, View.OnClickListener {

    private PullRefreshListView listView;
    private PersonalLetterListAdapter adapter;
    private MainTabActivity mActivity;
    /**
     * Page index starting at 1. The server request always uses page 1, while local reads use the
     * current value. onLoadMore increments it and every refresh path resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Used for both the server message-box request and the video-history request; local database
     * pages use localPageSize instead.
     */
    public static final int pageSize = 200;
    private View rootView;
    private TextView emptyView; // 空提示
    private View headerView;
    private boolean isAddHeaderView;
    /**
     * Number of rows read per local page on a normal (non-auto) read.
     */
    private int localPageSize = 20;
    /**
     * Count returned by the database count query before each page read; once the adapter holds at
     * least this many rows, load-more is switched off.
     */
    private int totalCount = 0;
    /**
     * Both scroll values stay -1 until the list first comes to rest, and restoring is skipped
     * while either is still -1.
     */
    private int scrollPos = -1;
    private int scrollTop = -1;
    /**
     * Rows loaded since the adapter was last cleared. An auto refresh uses this as the page size,
     * so one read of page 1 brings back everything shown. Example: three pages of 20 give 60, and
     * the auto refresh reads page 1 with size 60.
     */
    private int lastLoadCount = 0;
    /**
     * Page the user had reached. An auto refresh reads from page 1 and then copies this back into
     * pageNum, so the next load-more continues from where the user was.
     */
    private int lastLoadPageNum = 0;
    /**
     * Set by a ToggleBox event that is on, and cleared in getMsgBoxList after the re-read rows are
     * shown and the scroll is restored.
     */
    private boolean isAutoRefresh = false;
    /**
     * Set when deletion is confirmed and consumed by the successful delete response.
     */
    private MsgBoxBean delMsgBox;
    private LinearLayout message_nodata_ll;
    private RelativeLayout message_top_head_layout;
    private RelativeLayout message_top_head_all_layout;
    private ImageView message_top_head_image;
    private TextView country_name;
    private RelativeLayout relative;
    private RippleBackground rb_banner_ripplr;
    private RelativeLayout video_call_layout;
    private UserBean user;
    RelativeLayout quickly_match_layout;
    MessageDiscussionAvatarView speed_discu_view;
    NumberRollingView message_speed_tv;
    private RelativeLayout video_tab_layout;
    private RelativeLayout message_video_history_head_layout;
    private ImageView video_history_one_image;
    private ImageView video_history_two_image;
    private ImageView video_history_three_image;
    private VideoHistoryDialog videoHistoryDialog;
    /**
     * Avatar resource ids for the speed-dating view; approveList1 is the rotation used by the
     * quick-match timer.
     */
    private List<Integer> approveList;
    private List<Integer> approveList1;


    @Override
    protected int getContentViewId() {
        return LayoutRes.notification_layout;
    }



    /**
     * Runs the first load. It creates the adapter if none exists yet, which needs the activity
     * from onCreate, and adds the empty header for gender 0. The queryInitMsgBox callback ignores
     * its boolean and always sends the page-1 server request; the response arrives in onSuccess.
     */
    @Override
    protected void initData() {
        if (adapter == null && mActivity != null) {
            adapter = new PersonalLetterListAdapter(mActivity);
            if(user!=null && user.getGender() == 0){
                addHeaderView();
            }
            listView.setAdapter(adapter);
        }
        // 初始化message列表
        MessageDbManager.getInstance().queryInitMsgBox(new MessageDbManager.ResultCallback<Boolean>() {
            @Override
            public void callBack(Boolean hasInited) {
                // Reset so that, after the server response is saved, getMsgBoxList reads the first
                // local page.
                pageNum = 1;
                ApiClient.getInstance().sendRequest(new GetMsgBoxListRequest(pageNum, pageSize,0), GetMsgBoxListResponse.class, PersonalLetterListFragment.this);
            }
        });

    }

    @Override
    protected void initView(View view) {
        initViewId(view);
    }



    // 添加的前提是第一页数据，如果有加入到头部，该UI不加入
    private void addHeaderView() {
        // The header is added only on page 1, while the adapter is empty and the header is not yet
        // attached; the flag flip stops the same view being added twice.
        if (pageNum == 1 && !isAddHeaderView && adapter.getCount() < 1) {
            listView.addHeaderView(headerView);
            isAddHeaderView = !isAddHeaderView;
        }
    }

    /**
     * Counts rows first, then reads one local page and routes it through onSuccess under the
     * message-box api name, where the ArrayList branch renders it. The gender-0 branch uses its
     * own pair of database queries, and when there is nothing to show it only stops the
     * indicators. The other branch also dismisses the loading dialog and updates the header
     * visibility. A null current user does nothing.
     */
    private void getMsgBoxList() {
        // 通过数据库获取
        MessageDbManager db = MessageDbManager.getInstance();
        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
        if (user != null) {
            if (user.getGender() == 0) {
                db.countUnreadNonSystemMessagesForSync(new MessageDbManager.ResultCallback<Integer>() {
                    @Override
                    public void callBack(Integer count) {
                        if (count != null) {
                            totalCount = count;
                            if (totalCount > 0) {
                                // 查询会话数据
                                db.queryMessageBoxes(pageNum, isAutoRefresh ? lastLoadCount : localPageSize, new MessageDbManager.ResultCallback<List<MsgBoxBean>>() {
                                    @Override
                                    public void callBack(List<MsgBoxBean> results) {
                                        // onSuccess still sees isAutoRefresh set, so it clears the
                                        // adapter and keeps lastLoadPageNum; the flag must
                                        // therefore be cleared only after this call.
                                        onSuccess("/headsetmsg/headsetgetMsgBoxList", results);

                                        if (isAutoRefresh) {
                                            if (scrollPos != -1 && scrollTop != -1) {
                                                if (listView != null)
                                                    listView.setSelectionFromTop(scrollPos, scrollTop);
                                            }
                                            // Puts back the page reached before the auto refresh,
                                            // so the next load-more goes to the following page
                                            // rather than page 2.
                                            pageNum = lastLoadPageNum;
                                            isAutoRefresh = false;
                                        }
                                    }
                                });
                            } else {
                                // Zero or null count: only the spinners stop, and the rows already
                                // shown stay as they are.
                                onLoad();
                            }
                        } else {
                            onLoad();
                        }
                    }
                });
            } else {
                db.countUnreadNonSystemMessages(new MessageDbManager.ResultCallback<Integer>() {
                    @Override
                    public void callBack(Integer count) {
                        if (count != null) {
                            totalCount = count;
                            if (totalCount > 0) {
                                // 查询会话数据
                                db.queryMessageBoxPage(pageNum, isAutoRefresh ? lastLoadCount : localPageSize, new MessageDbManager.ResultCallback<List<MsgBoxBean>>() {
                                    @Override
                                    public void callBack(List<MsgBoxBean> results) {
                                        onSuccess("/headsetmsg/headsetgetMsgBoxList", results);

                                        if (isAutoRefresh) {
                                            if (scrollPos != -1 && scrollTop != -1) {
                                                if (listView != null)
                                                    listView.setSelectionFromTop(scrollPos, scrollTop);
                                            }
                                            pageNum = lastLoadPageNum;
                                            isAutoRefresh = false;
                                        }
                                    }
                                });
                            } else {
                                // In this branch an empty count also dismisses the dialog shown
                                // for the request and updates the header visibility.
                                onLoad();
                                mActivity.dismissLoadingDialog();
                                showNoDataTips();
                            }
                        } else {
                            onLoad();
                            mActivity.dismissLoadingDialog();
                            showNoDataTips();
                        }
                    }
                });
            }
        }
    }

    /**
     * Ignores null boxes and boxes whose uid is "1". Otherwise it asks for confirmation; on
     * confirm it records the box and sends the server delete. The local row is removed only when
     * onSuccess reports success.
     */
    public void delMsgBoxById(final MsgBoxBean msgBox) {
        AppLogger.errorWithTag("Text", "删除信箱消息");

        if (msgBox == null) return;

        // 管理员消息不进行删除操作
        if ("1".equals(msgBox.getUid())) {
            AppLogger.errorWithTag("Text", "管理员信不让删除");
            return;
        }
        // Only one pending deletion is held. A second deletion confirmed before the first response
        // replaces it, and the response then deletes whichever box is held.
        // 弹出对话框询问
        MsgDeleteDialog dialog = MsgDeleteDialog.newInstance();
        dialog.setListener(new MsgDeleteDialog.MsgDeleteListener() {
            @Override
            public void onClickDel() {
                // A confirmation that arrives after the view or activity has gone does nothing. So
                // does a box with no user base, because its id is the delete target.
                if (adapter == null || mActivity == null || listView == null)
                    return;
                if (msgBox.getUserBase() == null)
                    return;
                delMsgBox = msgBox;
                // 服务器删除
                delMsgByIdServer(msgBox.getUserBase().getId());
            }
        });
        // The dialog uses the host activity's support fragment manager, so the fragment must be
        // attached when the long press happens.
        dialog.show(getActivity().getSupportFragmentManager(),"msgDelDialog");
    }

    // 通过服务器进行删除
    private void delMsgByIdServer(String toUid) {
        // The response comes back in onSuccess under the delete api name; onResponeStart shows the
        // loading dialog for it.
        DeleteMsgRequest request = new DeleteMsgRequest("1", toUid, "");
        ApiClient.getInstance().sendRequest(request, DeleteMsgResponse.class, PersonalLetterListFragment.this);
    }

    /**
     * After the database delete finishes, this recounts the unread total, removes the row by id
     * from the adapter, and dismisses the dialog opened in onResponeStart.
     */
    private void delMsgBoxByIdLocal(final MsgBoxBean msgBox) {
        MessageDbManager.getInstance().deleteMessageBoxById(msgBox.getId(), new MessageDbManager.SaveCallback() {
            @Override
            public void onSaveOk() {
                unReadCountRefresh();

                adapter.removeMsgBoxById(msgBox.getId());
                mActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Posts the database's total unread count as a ScoreBox event; the value is unboxed, so the
     * callback needs a non-null count.
     */
    private void unReadCountRefresh() {
        MessageDbManager.getInstance().countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
            @Override
            public void callBack(Integer result) {
                // 发出未读总数事件
                EventBusHelper.getInstance().post(new ScoreBox(result.intValue()));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainTabActivity, otherwise this cast throws; later calls such as
        // showLoadingDialog and jumpUserSpace depend on it.
        mActivity= (MainTabActivity) getActivity();
        user = TrinkApplication.getInstance().getCurrentUser();
        // Registration lasts from onCreate to onDestroy, so the onEventMainThread handlers can run
        // before the view exists; the refresh paths check listView and adapter for null.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销eventBus
        EventBusHelper.getInstance().unregister(this);
        // Stops the banner rotation so its task no longer posts to the activity after destruction.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        MessageCache.clear();
    }

    /**
     * Any SpareHolderF event triggers a server reload without the loading dialog.
     */
    public void onEventMainThread(final SpareHolderF spareHolder) {
        onRefresh();
    }

    /**
     * When a push is present and the position is also 2, onRefresh runs twice; the second call
     * falls inside the 1000 ms repeat window and only stops the spinner.
     */
    public void onEventMainThread(PushRecord pushRecord) {
        if (pushRecord != null) {
            if (pushRecord.getPush() != null) {
                onRefresh();
            }
            if (pushRecord.getPosition() == 2) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        onRefresh(false);
    }

    private boolean isRefresh = false;

    /**
     * Reloads from the server starting at page 1, ignoring calls within 1000 ms of the previous
     * one (an ignored call only stops the spinner). When showDlg is true the loading dialog is
     * shown here, because onResponeStart will skip it.
     */
    public void onRefresh(boolean showDlg) {
        if (AppUtils.isRapidRepeat(1000)) {
            onLoad();
            return;
        }
        if (showDlg) {
            if (mActivity != null) mActivity.showLoadingDialog("");
        }
        if (adapter == null && mActivity != null) {
            adapter = new PersonalLetterListAdapter(mActivity);
        }
        if (listView != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        // Tells onResponeStart to skip its loading dialog for this one list request and then clear
        // the flag; onRefresh(true) shows the dialog itself instead.
        isRefresh = true;
        pageNum = 1;

        // The empty header is dropped once the adapter has rows; with no rows it stays for the
        // reload.
        if (isAddHeaderView && adapter.getCount() > 0 && listView != null) {
            listView.removeHeaderView(headerView);
            isAddHeaderView = !isAddHeaderView;
        }
        ApiClient.getInstance().cancelRequest(this, "/headsetmsg/headsetgetMsgBoxList");
        ApiClient.getInstance().sendRequest(new GetMsgBoxListRequest(pageNum, pageSize,0), GetMsgBoxListResponse.class, PersonalLetterListFragment.this);
    }

    @Override
    public void onLoadMore() {
        // Load-more reads the next page from the local database only, with no network request.
        // Calls within 1500 ms are ignored and only stop the footer.
        if (AppUtils.isRapidRepeat(1500)) {
            onLoad();
            return;
        }
        // Incremented before reading, so the ArrayList branch of onSuccess sees pageNum above 1
        // and appends instead of clearing.
        pageNum++;
        getMsgBoxList();
    }

    /**
     * Called on every end path of a load, success or not, to stop both the pull header and the
     * load-more footer.
     */
    private void onLoad() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void onLoading(String apiName, long fileSize, long transferSize) {
    }

    /**
     * Decides the loading dialog per request: the list request shows it unless a pull refresh set
     * isRefresh, and the delete request always shows it. For any api name, the current loading
     * dialog then gets a back-press listener that cancels that api's request, replacing any
     * earlier listener.
     */
    @Override
    public void onResponeStart(final String apiName) {
        if (mActivity != null) {
            if ("/headsetmsg/headsetgetMsgBoxList".equals(apiName)) {
                if(!isRefresh) {
                    mActivity.showLoadingDialog("");
                }else {
                    isRefresh = false;
                }
            } else if ("/headsetmsg/headsetdeleteMsg".equals(apiName)) {
                mActivity.showLoadingDialog("");
            }

            LoadingDialog loadingDialog = mActivity.getLoadingDialog();
            if (loadingDialog != null) {
                loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                    @Override
                    public void onBackCancel(DialogInterface dialog) {
                        ApiClient.getInstance().cancelRequest(PersonalLetterListFragment.this, apiName);
                    }
                });
            }
        }

    }
    /**
     * Only switches the no-data layout between VISIBLE and GONE; any other visibility argument is
     * ignored.
     */
    public void noDataTis(int visibility){
        if(visibility == View.VISIBLE){
            if(message_nodata_ll.getVisibility() ==View.GONE ){
                message_nodata_ll.setVisibility(View.VISIBLE);
            }
        }else  if(visibility == View.GONE){
            if(message_nodata_ll.getVisibility() == View.VISIBLE ){
                message_nodata_ll.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Repeats the first load only while the adapter exists and is empty; with no adapter nothing
     * happens.
     */
    public void refreshData() {
        if (adapter != null && adapter.getCount() == 0) {
            initData();
        }
    }

    @Override
    public void onSuccess(String apiName, Object result) {
        // 当前Activity销毁，有网络请求回调，将导致空指针崩溃
        if (mActivity == null || mActivity.isFinishing()) return;

        if ("/headsetmsg/headsetgetMsgBoxList".equals(apiName)) {
            if (result instanceof GetMsgBoxListResponse) {
                GetMsgBoxListResponse response = (GetMsgBoxListResponse) result;
                if (response == null) return;

               // Posts the voice-chat users carried by every list response, whether or not the box
               // list is empty.
               EventBusHelper.getInstance().post(new UserListHolder(response.getVoiceChatUsers()));

                PrefsStore preferencesService = PrefsStore.getInstance();
                // The last time and last box id are saved before the list is checked, so an empty
                // response still updates them.
                preferencesService.saveMessageTime(response.getLastTime());
                preferencesService.saveMessageBoxId(response.getLastMsgBoxId());

                ArrayList<MsgBoxBean> infoList = response.getListMsgBox();

                // Rows are never shown straight from the response: they are saved first, and the
                // save callback reads a local page back through getMsgBoxList.
                if (infoList != null && infoList.size() > 0) {
                    noDataTis(View.GONE);
                    // 保存到数据库
                    AppLogger.infoWithTag("Test", "保存消息到数据库中：" + infoList.size());
                    MessageDbManager.getInstance().saveMessageBoxes(infoList, new MessageDbManager.SaveCallback() {
                        @Override
                        public void onSaveOk() {
                            AppLogger.infoWithTag("Test", "保存成功后，读取第一页数据加入到ListView中");
                            getMsgBoxList();
                            // With the boxes saved, the advert that comes with my info can count
                            // them (the unread filters).
                            ApiClient.getInstance().getMyInfo(MyInfoResponse.class, PersonalLetterListFragment.this);
                        }
                    });
                } else {
                    // An empty server list does not read the database, so the adapter keeps
                    // whatever rows it already had.
                    noDataTis(View.VISIBLE);
                    onLoad();
                    mActivity.dismissLoadingDialog();
                    showNoDataTips();
                    setEmtyView();
                }
            } else if (result instanceof ArrayList) { // 从数据库中获取的数据

                noDataTis(View.GONE);
                @SuppressWarnings("unchecked") final
                ArrayList<MsgBoxBean> boxList = (ArrayList<MsgBoxBean>) result;
                if (adapter == null) {
                    adapter = new PersonalLetterListAdapter(mActivity);
                }

                // Appends only on a normal load-more (pageNum above 1, no auto refresh). Page 1
                // and every auto refresh clear the adapter and restart the row count.
                if (pageNum > 1 && !isAutoRefresh) {
                } else {
                    lastLoadCount = 0;
                    adapter.clearData();
                }

                // Running total since the last clear. Example: page 1 with 20 rows, then page 2
                // with 15, gives 35.
                lastLoadCount += boxList.size();
                // An auto refresh reads with pageNum 1, so skipping this update keeps the page
                // that getMsgBoxList restores afterwards.
                if (!isAutoRefresh) lastLoadPageNum = pageNum;
                adapter.setData(boxList);
                adapter.notifyDataSetChanged();

                // 单独更新未读数
                MessageDbManager.getInstance().countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                    @Override
                    public void callBack(Integer count) {
                        // 发出未读总数事件
                        EventBusHelper.getInstance().post(new ScoreBox(count.intValue()));

                        PrefsStore preferenceService = PrefsStore.getInstance();
                        TrinkApplication app = TrinkApplication.getInstance();
                        // Continues only when the say-hello dialog has been marked shown and the
                        // user is a VIP.
                        if (!(preferenceService.isSayhelloDialogShown() && AppUtils.isVipUser())) {
                            return;
                        }
                        GetConfigInfoResponse data = app.getConfigInfo();
                        if (data == null) {
                            return;
                        }
                        SayHelloCfgBean sayHelloCfg = data.getSayHelloCfg();
                        PayMaleBean payMaleBean = data.getPayMaleCfg();
                        if (payMaleBean == null) {
                            return;
                        }
                        // A say-hello config with non-empty content ends the check here.
                        if (null != sayHelloCfg && !StringUtils.isEmpty(sayHelloCfg.getContent())){
                            return;
                        }

                        // A threshold of 0 or less disables this. Otherwise the unread count must
                        // reach it. Example: threshold 5 with 3 unread returns; with 5 unread it
                        // continues.
                        int msgDialogNum = payMaleBean.getMsgDialogNum();
                        if (msgDialogNum<=0||count<msgDialogNum) {
                            return;
                        }
                        if (payMaleBean.getMoreMsgDialogCfg() == null) {
                            return;
                        }
                        // Also requires the activity to report tab id 4000 as the current tab.
                        if (mActivity == null || mActivity.getCurrentTabId() != 4000) {
                            return;
                        }
                        preferenceService.saveSayhelloDialogShown(false);
                    }
                });

                // Compares the rows shown with the count taken before the read. Example:
                // totalCount 45 and 40 rows keeps load-more on; 45 rows turns it off.
                int dataSize = setEmtyView();
                if (totalCount <= dataSize) {
                    listView.setPullLoadEnable(false);
                    listView.setPullLoadFooterView(false);
                } else {
                    listView.setPullLoadEnable(true);
                    listView.setPullLoadFooterView(true);
                }

                onLoad();
                mActivity.dismissLoadingDialog();

                showNoDataTips();

            } else {
                // The result is neither a server response nor a database list, so it is treated as
                // no data.
                noDataTis(View.VISIBLE);
                onLoad();
                mActivity.dismissLoadingDialog();
                showNoDataTips();
            }
        } else if ("/headsetmsg/headsetdeleteMsg".equals(apiName)) { //删除私信
            if (result instanceof DeleteMsgResponse) {
                DeleteMsgResponse response = (DeleteMsgResponse) result;
                if (response != null) {
                    // Only 1 counts as success; any other value dismisses the dialog and shows the
                    // failure toast.
                    int errcode = response.getIsSucceed();
                    response.getMsg();
                    if (errcode == 1) {
                        AppLogger.infoWithTag("Test", "服务器删除消息成功" + errcode);
                        // 本地数据库删除更新
                        if (delMsgBox != null) {
                            delMsgBoxByIdLocal(delMsgBox);
                            delMsgBox = null;
                        }
                    } else {
                        mActivity.dismissLoadingDialog();
                        AppUtils.showToast("" + getString(StringRes.str_fail_to_delete));
                    }
                } else {
                    mActivity.dismissLoadingDialog();
                    AppUtils.showToast("" + getString(StringRes.str_fail_to_delete));
                }
            } else {
                mActivity.dismissLoadingDialog();
            }
        } else if ("/headsetspace/headsetmyInfo".equals(apiName)) {
            if (result instanceof MyInfoResponse) {
                // Runs the advert carried by my-info; it is requested only after the boxes have
                // been saved.
                AdvertBean.Tool.execAdvert(((MyInfoResponse) result).getAdvert(), null, mActivity);
            }
        } else if ("/headsetmsg/headsetgetChatBoxHistoryList".equals(apiName)) {
            // The video-history strip is shown only for a successful response with at least one
            // entry; every other outcome hides it.
            if (null != result && result instanceof  VideoHistoryResponse) {
                VideoHistoryResponse response = (VideoHistoryResponse) result;
                if (response != null) {
                    int errcode = response.getIsSucceed();
                    if (errcode == 1) {
                        if (null != message_video_history_head_layout){
                            message_video_history_head_layout.setVisibility(View.VISIBLE);
                        }
                        List<ChatBoxListBean> list =response.getChatBoxList();
                        if (list != null && list.size() > 0) {
                            setVideoHistoryHeadImage(list);
                        }else {
                            if (null != message_video_history_head_layout){
                                message_video_history_head_layout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (null != message_video_history_head_layout){
                            message_video_history_head_layout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if(null != message_video_history_head_layout){
                        message_video_history_head_layout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 清除已完成的请求
        ApiClient.getInstance().cancelRequest(this, apiName);
    }

    /**
     * Loads the first three history entries into the three circle images, using the image URL or
     * falling back to the thumbnail when the URL is empty. If there are fewer than three entries,
     * or an entry has no user base, the exception is caught, and images already loaded stay.
     * Example: with two entries, only the first two images load.
     */
    private void setVideoHistoryHeadImage ( List<ChatBoxListBean> list){
        try {
            ImageBean imageBeanOne = list.get(0).getUserBaseBean().getImage();
            if(imageBeanOne!=null){
               String url = imageBeanOne.getImageUrl();
                if(StringUtils.isEmpty(url)){
                   url = imageBeanOne.getThumbnailUrl();
                }
                GlideImageLoader.getInstance().loadCircle(mActivity,video_history_one_image,url);
            }
            ImageBean imageBeanTwo = list.get(1).getUserBaseBean().getImage();
            if(imageBeanTwo!=null){
               String url = imageBeanTwo.getImageUrl();
                if(StringUtils.isEmpty(url)){
                    url = imageBeanTwo.getThumbnailUrl();
                }
                GlideImageLoader.getInstance().loadCircle(mActivity,video_history_two_image,url);
            }
            ImageBean imageBeanThree = list.get(2).getUserBaseBean().getImage();
            if(imageBeanThree!=null){
               String url = imageBeanThree.getImageUrl();
                if(StringUtils.isEmpty(url)){
                    url = imageBeanThree.getThumbnailUrl();
                }
                GlideImageLoader.getInstance().loadCircle(mActivity,video_history_three_image,url);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On failure while the activity is alive, this shows the server message, stops the indicators
     * and dismisses the dialog. A list failure updates the empty views. A delete failure shows a
     * second toast and leaves delMsgBox held until the next confirmation replaces it.
     */
    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // 当前Activity销毁，有网络请求回调，将导致空指针崩溃
        if (mActivity != null && !mActivity.isFinishing()) {
            AppUtils.showToast(strMsg);
            onLoad();
            ApiClient.getInstance().cancelRequest(this, apiName);
            mActivity.dismissLoadingDialog();
            if ("/headsetmsg/headsetgetMsgBoxList".equals(apiName)) {
                setEmtyView();
            } else if ("/headsetmsg/headsetdeleteMsg".equals(apiName)) {
                AppUtils.showToast("" + getString(StringRes.str_fail_to_delete));
            }
        }
    }

    /**
     * The header is shown while it is attached. When it is detached and the adapter is empty it is
     * hidden, and otherwise it is left unchanged. The adapter must be non-null whenever the header
     * is detached.
     */
    private void showNoDataTips() {
        if (isAddHeaderView) { // 头部
            headerView.setVisibility(View.VISIBLE);
        } else if (adapter.getCount() < 1 && !isAddHeaderView) { // 暂无数据
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's row count, or 0 with no adapter. For gender 0 the list stays visible
     * and the empty header is removed once rows exist. Other users see the no-personal text
     * instead of an empty list.
     */
    private int setEmtyView() {
        if (adapter == null) return 0;
        int size = adapter.getCount();
        if (user!=null && user.getGender() == 0) {
            if (isAddHeaderView && size > 0) {
                listView.removeHeaderView(headerView);
                isAddHeaderView = !isAddHeaderView;
            }
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else {
            if (size<=0) {
                listView.setVisibility(View.GONE);
                emptyView.setText(getResources().getString(StringRes.str_no_personal));
                emptyView.setVisibility(View.VISIBLE);
            }else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
        return size;
    }

    /**
     * Holds the number shown by the rolling counter when its animation ends.
     */
    private int seepInt;

    /**
     * Only an enabled box starts or restarts the banner; a disabled one leaves it as it is.
     */
    public void onEventMainThread(EnabledBox box) {
        if (box != null && box.getEnabled()) {
            setMessageBanner();
        }
    }

    /**
     * Index into the recent-users list, shared by the banner timer and the click handlers, so a
     * click acts on the user currently shown.
     */
    int headImagePosition = 0;
    private Timer bannerTimer;
    /**
     * Shows the recent user at headImagePosition at once, then ticks every 5000 ms starting with
     * no delay. Each tick moves to the next user, wraps to 0, and sets the country text and image.
     * Example: with three users and index 0, the sequence shown is 0, then 1 almost at once, then
     * 2, then 0. The country text is set only by ticks. An empty or null list hides the banner.
     */
    private void setMessageBanner(){
        try {
            if(TrinkApplication.getInstance().getRecentUsers()!=null &&  TrinkApplication.getInstance().getRecentUsers().size()>0){
                if( message_top_head_all_layout.getVisibility() ==  View.GONE){
                    message_top_head_all_layout.setVisibility(View.VISIBLE);
                }
                ImageBean imageBean = ((UserBaseBean) TrinkApplication.getInstance().getRecentUsers().get(headImagePosition)).getImage();
                if(imageBean!=null){
                    String url = imageBean.getImageUrl();
                    if(StringUtils.isEmpty(url)){
                        url = imageBean.getThumbnailUrl();
                    }
                    GlideImageLoader.getInstance().loadCircle(mActivity,message_top_head_image,url);
                }
                // A previous timer is cancelled first, so repeated EnabledBox events leave a
                // single rotation running.
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                }
                bannerTimer = new Timer();
                bannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so view updates are posted to
                        // the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    headImagePosition++;
                                    // The size is read again on each tick, so a list that has
                                    // shrunk wraps to 0 rather than indexing past its end.
                                    if(headImagePosition>=TrinkApplication.getInstance().getRecentUsers().size()){
                                        headImagePosition= 0;
                                    }
                                    ImageBean imageBean = ((UserBaseBean) TrinkApplication.getInstance().getRecentUsers().get(headImagePosition)).getImage();
                                    String country =  ((UserBaseBean) TrinkApplication.getInstance().getRecentUsers().get(headImagePosition)).getArea().getCountryName();
                                    // A country name shorter than two characters throws here; the
                                    // catch then skips that tick's image load.
                                    String countryCode = country.substring(0,2);
                                    country_name.setText(countryCode);
                                    if(imageBean!=null){
                                        String url = imageBean.getImageUrl();
                                        if(StringUtils.isEmpty(url)){
                                            url = imageBean.getThumbnailUrl();
                                        }
                                        GlideImageLoader.getInstance().loadCircle(mActivity,message_top_head_image,url);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 0, 5000);
                AnimationHelper.getInstance().toggleRipple(rb_banner_ripplr,1);
            }else {
                if( message_top_head_all_layout.getVisibility() ==  View.VISIBLE){
                    message_top_head_all_layout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows on return, without reloading any data.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.video_tab_layout) {
            // The popup is created once and reused; each open requests the history again and
            // reapplies bottom gravity, outside-dismiss and back-press handling.
            if(videoHistoryDialog == null){
                videoHistoryDialog = new VideoHistoryDialog(mActivity);
                videoHistoryDialog.requestHistory();
                videoHistoryDialog.setPopupGravity(Gravity.BOTTOM);
                videoHistoryDialog.setOutSideDismiss(true);
                videoHistoryDialog.setBackPressEnable(true);
                videoHistoryDialog.showPopupWindow();
            }else {
                videoHistoryDialog.requestHistory();
                videoHistoryDialog.setPopupGravity(Gravity.BOTTOM);
                videoHistoryDialog.setOutSideDismiss(true);
                videoHistoryDialog.setBackPressEnable(true);
                videoHistoryDialog.showPopupWindow();
            }
        } else if (id == ViewResourceIds.video_call_layout) {
            try {
                UserBean user  = TrinkApplication.getInstance().getCurrentUser();
                if(user!=null ){
                    // Users whose VIP flag is not 1 get two analytics events and intercept dialog
                    // 3. VIP users start a video chat with the banner user currently shown, if
                    // any.
                    if(user.getIsVipUser()!=1){
                        BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
                        UmsAgent.reportEvent(mActivity, "chatReplayAndContactWayClick");
                        mActivity.showInterceptVipDialog(3);
                    }else {
                        if(TrinkApplication.getInstance().getRecentUsers()!=null &&  TrinkApplication.getInstance().getRecentUsers().size()>0){
                            UserBaseBean userBaseBean = (UserBaseBean) TrinkApplication.getInstance().getRecentUsers().get(headImagePosition);
                            mActivity.videoChatLaunchApply(userBaseBean,1,1);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.match_msg_box_layout) {
            mActivity.jumpMatchMsgBox();
        } else if (id == ViewResourceIds.quickly_match_layout) {
            // The IntArgs(1) event is posted before the speed-dating screen opens.
            EventBusHelper.getInstance().post(new IntArgs(1));
            mActivity.showSpeedDating();
        } else if (id == ViewResourceIds.message_top_head_layout) {
            try {
                if(TrinkApplication.getInstance().getRecentUsers()!=null &&  TrinkApplication.getInstance().getRecentUsers().size()>0){
                    UserBaseBean userBaseBean = (UserBaseBean) TrinkApplication.getInstance().getRecentUsers().get(headImagePosition);
                    mActivity.jumpUserSpace(userBaseBean,-1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Cycles the seven quick-match avatars into the speed view every 5000 ms. The index is
     * incremented before use, so the first tick adds quickly_match4 at index 1. The rolling number
     * is refreshed only while its text is not "0". The timer is held only in a local variable.
     */
    private void initBottomQuicklyMatch(){
        approveList1 = new ArrayList<>();
        approveList1.add(DrawableIds.quickly_match3);
        approveList1.add(DrawableIds.quickly_match4);
        approveList1.add(DrawableIds.quickly_match5);
        approveList1.add(DrawableIds.quickly_match6);
        approveList1.add(DrawableIds.quickly_match7);
        approveList1.add(DrawableIds.quickly_match8);
        approveList1.add(DrawableIds.quickly_match9);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            quicklyPosition++;
                            if(quicklyPosition>=approveList1.size()){
                                quicklyPosition= 0;
                            }

                            speed_discu_view.addAvatar(approveList1.get(quicklyPosition));
                            if(message_speed_tv!= null && !message_speed_tv.getText().toString().equals("0")){
                                message_speed_tv.setContent(String.valueOf(getNumber()));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 5000);
    }
    /**
     * Sets up the rolling counter without comma format, so the end callback can parse its text
     * with Integer.parseInt into seepInt. It also seeds the speed view with two avatars and a
     * maximum of two.
     */
    private void initRandomNum(){
        message_speed_tv.setUseCommaFormat(false);
        message_speed_tv.setTextType(1);
        message_speed_tv.setFrameNum(50);
        String number = String.valueOf(getNumber());
        message_speed_tv.setContent(number);
        message_speed_tv.setOnEndLister(()->{
            if(message_speed_tv!=null && !TextUtils.isEmpty(message_speed_tv.getText().toString())){
                seepInt = Integer.parseInt(message_speed_tv.getText().toString());
            }
        });

        approveList = new ArrayList<>();
        approveList.add(DrawableIds.quickly_match1);
        approveList.add(DrawableIds.quickly_match2);
        speed_discu_view.setAvatarIds(approveList);
        speed_discu_view.setMaxCount(2);
    }

    /**
     * Picks a random number in the 200-wide band containing activeCount. Example: 350 gives
     * randomInRange(200, 400). Values of 0 or less, exact multiples of 200, and 1000 or more match
     * no band and return 0.
     */
    private int getNumber(){
        int num = 0;
        if(TrinkApplication.activeCount > 0 && TrinkApplication.activeCount < 200){
            num =  UiUtils.getInstance().randomInRange(0,200) ;
        }else if(TrinkApplication.activeCount > 200 && TrinkApplication.activeCount < 400){
            num = UiUtils.getInstance().randomInRange(200,400);
        }else if(TrinkApplication.activeCount > 400 && TrinkApplication.activeCount < 600){
            num = UiUtils.getInstance().randomInRange(400,600);
        }else if(TrinkApplication.activeCount > 600 && TrinkApplication.activeCount < 800){
            num = UiUtils.getInstance().randomInRange(600,800);
        }else if(TrinkApplication.activeCount > 800 && TrinkApplication.activeCount < 1000){
            num = UiUtils.getInstance().randomInRange(800,1000);
        }
        return num;
    }
    private  int quicklyPosition = 0;

    private void initViewId(View view) {
        // The list is looked up only once, while the other views are looked up again on each call.
        if (listView == null) {
            listView = (PullRefreshListView) view.findViewById(ViewResourceIds.list_view);
        }
        message_nodata_ll = view.findViewById(ViewResourceIds.message_nodata_ll);
        relative =  view.findViewById(ViewResourceIds.relative);
        video_tab_layout =  view.findViewById(ViewResourceIds.video_tab_layout);

        message_video_history_head_layout =  view.findViewById(ViewResourceIds.message_video_history_head_layout);
        video_history_one_image =  view.findViewById(ViewResourceIds.video_history_one_image );
        video_history_two_image =  view.findViewById(ViewResourceIds.video_history_two_image );
        video_history_three_image=  view.findViewById(ViewResourceIds.video_history_three_image );

        message_top_head_image =  view.findViewById(ViewResourceIds.message_top_head_image);
        message_top_head_layout =  view.findViewById(ViewResourceIds.message_top_head_layout);
        message_top_head_all_layout =  view.findViewById(ViewResourceIds.message_top_head_all_layout);
        rb_banner_ripplr = (RippleBackground) view.findViewById(ViewResourceIds.rb_banner_ripplr);
        video_call_layout = (RelativeLayout) view.findViewById(ViewResourceIds.video_call_layout);
        quickly_match_layout = (RelativeLayout) view.findViewById(ViewResourceIds.quickly_match_layout);
        speed_discu_view = (MessageDiscussionAvatarView) view.findViewById(ViewResourceIds.speed_discu_view);
        country_name =  view.findViewById(ViewResourceIds.country_name);
        message_speed_tv= (NumberRollingView) view.findViewById(ViewResourceIds.message_speed_tv);

        video_call_layout.setOnClickListener(this);
        video_tab_layout.setOnClickListener(this);
        quickly_match_layout.setOnClickListener(this);
        message_top_head_layout.setOnClickListener(this);
        view.findViewById(R.id.match_msg_box_layout).setOnClickListener(this);
        initViewData(view);// 数据初始化
    }

    /**
     * Sets up the list, inflates the empty header, and installs the scroll, long-click and click
     * listeners. It then creates the adapter and starts the banner and the video-history request.
     * headerView is first created here, so addHeaderView and showNoDataTips depend on this having
     * run.
     */
    private void initViewData(View rootView) {
        // 这里可以根据需要进行列表相关的设置
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // 默认设置下拉刷新，不设置上拉加载更多
        listView.setPullRefreshEnable(true);  // 设置可下拉刷新
        // Load-more stays off until a local page shows that totalCount exceeds the rows shown.
        listView.setPullLoadEnable(false);         // 关闭上拉加载更多
        listView.setPullLoadFooterView(false);     // 默认设置为false
        listView.setXListViewListener(this);       // 设置事件监听器
        listView.setDivider(null);
        headerView = View.inflate(getActivity(), LayoutRes.empty_layout, null);
        TextView tips = (TextView) headerView.findViewById(ViewResourceIds.msg_empty);
        tips.setText(getResources().getString(StringRes.str_home_message_d));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 处理手动停止后，记录页和位置
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Records where the list settled so an auto refresh can restore it.
                    // lastLoadPageNum is updated whenever the adapter exists, but scrollTop only
                    // when there are rows.
                    scrollPos = listView.getFirstVisiblePosition();
                    if (adapter != null) {
                        lastLoadPageNum = pageNum;
                        if (adapter.getCount() > 0) {
                            View view1 = listView.getChildAt(0);
                            scrollTop = view1 != null ? view1.getTop() : 0;
                        }
                    }
                    if (AppLogger.debugEnabled)
                        AppLogger.error("scrollPos === " + scrollPos + " scrollTop === " + scrollTop);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getItemAtPosition(i);
                if (obj instanceof MsgBoxBean) {
                    MsgBoxBean msgBox = (MsgBoxBean) obj;
                    if (msgBox != null) {
                        delMsgBoxById(msgBox);
                    }
                }
                // Returning true consumes the long press so the item click does not also fire.
                // Items that are not boxes, such as the header, do nothing.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 此处统计基于所有点击
                UmsAgent.reportEvent(mActivity, "listItemClick");
                // 判断当前item点击的是会话项，还是别的
                Object obj = adapterView.getItemAtPosition(position);
                if (obj instanceof MsgBoxBean) {
                    MsgBoxBean msgBox = (MsgBoxBean) obj;
                    if (msgBox != null) {
                        // Only item type 2 opens the chat screen, passing the user base, the box,
                        // the guide flag and the reply type; every box click still redraws the
                        // list.
                        if (msgBox.getItemType() == 2) { // 会话数据
                            UserBaseBean userBaseBean = msgBox.getUserBase();
                            if (userBaseBean != null) {
                                Intent intent = new Intent(TrinkApplication.getInstance(), MessageContentActivity.class);
                                intent.putExtra("userBase_key", userBaseBean);
                                intent.putExtra("msgBox_key", msgBox);
                                intent.putExtra("isShowMsgGuide_key", msgBox.getIsShowMsgGuide());
                                intent.putExtra("replyType", msgBox.getReplyType());
                                startActivity(intent);
                                // 事件埋点
                                EventTracker.trackEvent(mActivity, "Client_Chating", "Souce", "message_list");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Whichever of initData and this method runs first creates the adapter and adds the
        // gender-0 header; the other skips both steps.
        if (adapter == null) {
            adapter = new PersonalLetterListAdapter(mActivity);
            if (user != null && user.getGender() == 0) {
                addHeaderView();
            }
            listView.setAdapter(adapter);
        }
        setMessageBanner();
        // The empty text comes from the fragment's own view, not from the inflated header, which
        // has its own view with the same id.
        emptyView = (TextView) rootView.findViewById(ViewResourceIds.msg_empty);

        // Sent with the current pageNum, which is 1 unless a load-more has already run, and with
        // the 200 page size.
        getVideoHistoryHeadData();
    }


    private void getVideoHistoryHeadData(){
        VideoHistoryRequest historyRequest = new VideoHistoryRequest(pageNum, pageSize);
        ApiClient.getInstance().sendRequest(historyRequest, VideoHistoryResponse.class, this);
    }


    /**
     * When the toggle is on, the next local reload re-reads every loaded row and restores the
     * scroll position; when it is off, this is a plain reload of the first local page.
     */
    public void onEventMainThread(ToggleBox toggle) {
        if (toggle.getOn()) {
            isAutoRefresh = true;
        }
        onRefreshData();
    }

    // 从第一页重新读取本地会话数据
    public void onRefreshData() {
        if (adapter == null && mActivity != null) {
            adapter = new PersonalLetterListAdapter(mActivity);
        }
        if (listView != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }

        pageNum = 1;

        if (isAddHeaderView) {
            if (adapter == null) return;
            if (adapter.getCount() > 0 && listView != null) {
                listView.removeHeaderView(headerView);
                isAddHeaderView = !isAddHeaderView;
            }
        }

        getMsgBoxList();
    }
}
