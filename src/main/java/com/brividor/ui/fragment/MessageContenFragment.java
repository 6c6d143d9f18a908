/*
 * Runs a one-to-one chat screen with the user whose id (mUid) comes from the host activity's
 * intent, and keeps it in step with a local message database and the server. On open it shows one
 * page of stored messages, or in unlock mode it first wipes them, then polls the server's message
 * list with the last known message id as a cursor. Each server page is saved, page 1 is read back,
 * and onSuccess is called again with that List, which fills the adapter and schedules the next
 * single-shot poll: 100 ms after an initial database load, 20 s otherwise. Every send (text,
 * voice, image, gift, quick answer) first adds a local row, stops polling while the request runs,
 * and the response restarts it, at 100 ms after a text or voice send. Pushed messages arrive
 * through two broadcast receivers and EventBus events, and a Handler loops a gift-button pulse and
 * a bubble until onDestroy.
 */
package com.brividor.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.callback2.NetworkStateChecker;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.pullrefresh.PullRefreshListView;
import com.brividor.event.CodeBox;
import com.brividor.event.FlagBox;
import com.brividor.event.IntBox;
import com.brividor.event.PushRecord;
import com.brividor.event.TextBox;
import com.brividor.event.TextFlagArgs;
import com.brividor.gift.GiftListener;
import com.brividor.model.bean.GiftBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MessageBean;
import com.brividor.model.bean.PayUrlBean;
import com.brividor.model.bean.PushBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserVideoBean;
import com.brividor.model.request.CanFollowRequest;
import com.brividor.model.request.ChatSendImageRequest;
import com.brividor.model.request.DeleteMsgRequest;
import com.brividor.model.request.FollowRequest;
import com.brividor.model.request.GetMsgListRequest;
import com.brividor.model.request.SendMsgAnswerRequest;
import com.brividor.model.request.SendMsgRequest;
import com.brividor.model.request.SendVoiceMsgRequest;
import com.brividor.model.response.CanFollowResponse;
import com.brividor.model.response.DeleteMsgResponse;
import com.brividor.model.response.FollowResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.GetGiftsResponse;
import com.brividor.model.response.GetMsgListResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.SendGiftResponse;
import com.brividor.model.response.SendMsgAnswerResponse;
import com.brividor.model.response.SendMsgResponse;
import com.brividor.model.response.SendVoiceMsgResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.model.response.UserInfoResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.PerfectInformationToLetter;
import com.brividor.ui.adapter.MessageChatAdapter;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.DistanceTextHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.MessageCache;
import com.brividor.widget.GiftRollView;
import com.brividor.widget.dialog.GiftDialog;
import com.brividor.widget.dialog.MsgDeleteDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessageContenFragment
  extends Fragment
  implements PullRefreshListView.OnRefreshListener, HttpCallback, View.OnClickListener {
  /**
   * Equal to the 100 ms delay that intervalTime takes after the first database load and after
   * every text or voice send response.
   */
  private final long UPDATE_MESSAGE_INTERVAL_TIME = 100L;
  /**
   * Equal to the 20 s delay used for regular polling and after any failure.
   */
  private final long UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME = 20000L;
  /**
   * Backs the quick-answer list shown under a server question; it is filled from a message-list
   * response and cleared once an answer is sent.
   */
  private QaAnswersNewAdapter answersAdapter;
  private View answerHeaderView;
  public ObjectAnimator objectAnimatorB;
  private ObjectAnimator objectAnimatorG;
  private ObjectAnimator objectAnimatorR;
  private ImageView mImgGift;
  /**
   * Set in onCreate by casting the host, so this fragment can only live in a
   * MessageContentActivity; every later callback reads the activity through this field.
   */
  private MessageContentActivity mActivity;
  private UserBaseBean mUserBase;
  private PullRefreshListView mListView;
  private MessageChatAdapter mAdapter;
  private TextView messageDistanceLayout;
  /**
   * Cursor sent with every list request so the server returns only newer messages. It stays "0"
   * until the database or a response supplies a non-empty id, and an empty id never overwrites it.
   */
  private String lastMsgId = "0";
  /**
   * The last non-null message of the most recent server page; saveLastMsg caches it under mUid.
   */
  private MessageBean lastMsg;
  private View rootView;
  /**
   * True from startUpdateTimer until closeUpdateTimer. onFailure reads it to keep failed list
   * requests from toasting while automatic polling is running.
   */
  private boolean isAutoUpdateNewMessage = false;
  /**
   * Set in onDestroy so startUpdateTimer, which async database callbacks can still reach,
   * schedules nothing after the fragment is gone.
   */
  private boolean isOnDestroy = false;
  /**
   * True when the first rows shown came from the database. The List branch of onSuccess then picks
   * a 100 ms delay so the server is asked almost at once, and clears the flag so later loads use
   * 20 s.
   */
  private boolean isFirstLoad = true;
  private String mUid;
  /**
   * Created lazily by startUpdateTimer and set back to null by closeUpdateTimer, so a null handler
   * means no poll is pending.
   */
  private Handler mUpdateMessageHandler = null;
  /**
   * Delay before the next poll. Failures and plain server pages set it to 20000 ms; an initial
   * database load and send responses set it to 100 ms.
   */
  private long intervalTime = 20000L;
  /**
   * Total stored messages for this user, counted asynchronously in onCreate. Pull-to-refresh stays
   * enabled only while loadDbMsgCount is below it.
   */
  private int dbAllMsgCount = 0;
  /**
   * Number of stored rows currently shown; it grows by each page read and is reset to the size of
   * page 1 after a server page is saved.
   */
  private int loadDbMsgCount = 0;
  /**
   * Database page number where 1 is the newest page. onRefresh increments it before reading, so
   * with pageNum 30 the second refresh reads page 3, about rows 61 to 90.
   */
  private int lastIndex = 1;
  private int pageNum = 30;
  /**
   * Set just before page 1 is delivered again, so the next List delivery replaces the adapter rows
   * instead of adding to them; it is cleared once used.
   */
  private boolean isClear = false;
  /**
   * -1 means there is no count to track. A positive value comes from the activity or a gift
   * response; each successful send decrements it, and on reaching 0 the reply button is shown and
   * the value returns to -1.
   */
  private int mWriteCardCount = -1;
  /**
   * Snapshot of the adapter rows taken in unlock mode; sendMsgToServer scans it before it lets a
   * text go out.
   */
  private List<MessageBean> mTempUnlocMsglist = null;
  /**
   * Set by a send with replyType 1; a successful send response then clears the stored list reply
   * for recommendReplyMsgId and resets both fields.
   */
  private boolean isRecommendReply = false;
  private String recommendReplyMsgId = null;
  private ListView qa_answer_listview;
  private LinearLayout menuTopLinear;
  private TextView tv_qa_answer_header;
  private ImageView iv_message_content_gift;
  private ImageView zhanwei_gift_image;
  private TextView mTvBubble;
  private TextView tv_message_content_set_reply;
  private GiftRollView giftRollView;
  private int showGiftTab;
  /**
   * Message waiting for the server's delete response; it is removed locally only when the server
   * reports success.
   */
  private MessageBean delMsg;
  /**
   * Question text of the last list response; it is sent back together with the chosen answer.
   */
  private String mQuestion;
  /**
   * Answer the user picked; the answer response shows it locally through qaLocalShow.
   */
  private String mAnswer;
  /**
   * what 0 pulses the gift button and schedules itself again every 3 s until onDestroy. what 1
   * shows the bubble and queues what 2, which hides it 5 s later.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        // 礼物按钮缩放动画，每3秒重复
        objectAnimatorG = ObjectAnimator.ofFloat(iv_message_content_gift, "scaleY", 1.0f, 1.3f, 1.0f);
        objectAnimatorG.setDuration(500);
        // A repeat count of 3 plays the 500 ms pulse four times, 2 s in total, which ends inside
        // the 3 s before the next pulse is posted.
        objectAnimatorG.setRepeatCount(3);
        objectAnimatorG.start();
        handler.sendEmptyMessageDelayed(0, 3000);
      } else if (msg.what == 1) {
        // 显示气泡，5秒后隐藏
        mTvBubble.setVisibility(View.VISIBLE);
        objectAnimatorB = ObjectAnimator.ofFloat(mTvBubble, "scaleX", 1.0f, 1.1f, 1.0f);
        objectAnimatorB.setDuration(800);
        objectAnimatorB.start();
        // Queues the hide message; each show queues its own, so the bubble stays visible 5 s after
        // the latest show.
        handler.sendEmptyMessageDelayed(2, 5000);
      } else if (msg.what == 2) {
        mTvBubble.setVisibility(View.INVISIBLE);
      }
    }
  };

  /**
   * Most recent message built locally by one of the send methods.
   */
  private MessageBean tempMessage = null;
  private String mCurrentUserId;
  /**
   * Receives pushed private messages. A message is added only if its uid is this chat's user, and
   * the list then scrolls to the new last row.
   */
  private BroadcastReceiver mPushMsgReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      if ("com.trinkulite.PUSH_PRIVATE_MSG".equals(intent.getAction())) {
        MessageBean privateMsg = (MessageBean) intent.getSerializableExtra("privateMsg_key");
        if (AppLogger.debugEnabled) {
          AppLogger.debugStatic("mPushMsgReceiver privateMsg " + privateMsg);
        }
        if (privateMsg != null) {
          if (mAdapter != null) {
            // Pushes meant for other conversations reach this receiver as well and are ignored
            // here.
            if (privateMsg.getUid().equals(mUid)) {
              mAdapter.sendMsg(privateMsg);
              int count = mAdapter.getCount();
              setListViewTopBottom(count - 1);
            }
          }
        }
      }
    }
  };
  /**
   * One poll. It does not repeat; the response path decides whether and when startUpdateTimer
   * posts it again.
   */
  private Runnable mUpdateMessageRun = new Runnable() {
    public void run() {
      getNewMessage();
    }
  };
  /**
   * Receives a cancelled video call message and forwards it to sendCancelVideoMsg, which drops
   * messages for other users.
   */
  private BroadcastReceiver sendCancelVideoMsgReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      if ("com.trinkulite.CANCEL_VIDEO_MSG".equals(intent.getAction())) {
        MessageBean tempMessage = (MessageBean) intent.getSerializableExtra("tempMessage");
        sendCancelVideoMsg(tempMessage);
      }
    }
  };
  private Handler inputHandler = null;

  /**
   * Clears the typing indicator that setInputing turned on.
   */
  private Runnable inputRunnable = new Runnable() {
    public void run() {
      mActivity.setBarTitle(false);
    }
  };

  public MessageContenFragment() {
  }

  /**
   * Static, so other code can read the uid of the most recently created chat; onCreate writes it.
   */
  public static String come_uid = "";

  /**
   * Opens the peer's profile with code 4; used when a user info response has no videos.
   */
  private void jumpUserSpace() {
    mActivity.jumpUserSpace(mUserBase, 4);
  }

  private void getGiftList() {
    // Taps within 2000 ms of each other count once. The gift list response is handled in
    // onSuccess, which opens the gift dialog.
    if (!AppUtils.isRapidRepeat(2000L)) {
      UmsAgent.reportEvent(mActivity, "clickGiftBtn");
      ApiClient.getInstance().getGifts(GetGiftsResponse.class, this);
    }
  }

  private void setData() {
  }

  private void getNewMessage() {
    // Cancels any list request still running, so a push-triggered poll and a timed poll never both
    // wait on the server.
    ApiClient.getInstance().cancelRequest(this, "/headsetmsg/headsetgetMsgList");
    // 1 marks a stranger chat opened in unlock mode, where the local history is deleted on entry.
    int isStrangerChat = 0;
    if ("sendUnlockMsg_key".equals(mActivity.from)) {
      isStrangerChat = 1;
    }
    ApiClient.getInstance().getMsgList(new GetMsgListRequest(isStrangerChat, mUid, lastMsgId),
      GetMsgListResponse.class, this);
  }

  /**
   * Posts one poll after intervalTime. Callers run closeUpdateTimer first where a poll could
   * already be pending, so the old poll is replaced and not doubled.
   */
  private void startUpdateTimer() {
    if (isOnDestroy) {
      return;
    }
    if (mUpdateMessageHandler == null) {
      mUpdateMessageHandler = new Handler();
    }
    isAutoUpdateNewMessage = true;
    AppLogger.infoWithTag("Test", "mUpdateMessageRun--intervalTime:" + intervalTime);
    mUpdateMessageHandler.postDelayed(mUpdateMessageRun, intervalTime);
  }

  /**
   * Cancels the pending poll and drops the handler; nothing happens if no handler was ever
   * created.
   */
  private void closeUpdateTimer() {
    if (mUpdateMessageHandler != null) {
      isAutoUpdateNewMessage = false;
      mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
      mUpdateMessageHandler = null;
    }
  }

  /**
   * Shows the typing title now and hides it after 5 s. Each call posts another hide, so several
   * calls in a row each end with their own hide.
   */
  private void setInputing() {
    if (inputHandler == null) {
      inputHandler = new Handler();
    }
    mActivity.setBarTitle(true);
    inputHandler.postDelayed(inputRunnable, 5000L);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!"sendUnlockMsg_key".equals(mActivity.from)) {
      final MessageDbManager db = MessageDbManager.getInstance();
      //查询某一页的消息，有时候默认需要加载指定页的消息，比如进入界面时加载第一页，或者刷新时加载第二页
      db.queryUserMessages(mUid, lastIndex, pageNum, new MessageDbManager.ResultCallback<List<MessageBean>>() {
        @Override
        public void callBack(final List<MessageBean> list) {
          if (list != null && list.size() > 0) {
            db.getLastMsgId(mUid, new MessageDbManager.ResultCallback<String>() {
              @Override
              public void callBack(String tempLastMsgId) {
                if (!StringUtils.isEmpty(tempLastMsgId)) {
                  lastMsgId = tempLastMsgId;
                  AppLogger.info("------------lastMsgId1111---------" + lastMsgId);
                }
                // Counts the rows now on screen, the figure compared with dbAllMsgCount to decide
                // whether older pages can still be pulled.
                loadDbMsgCount = loadDbMsgCount + list.size();
                isFirstLoad = true;
                // Goes through the List branch of onSuccess, which fills the adapter and starts
                // the poll timer.
                MessageContenFragment.this.onSuccess("/headsetmsg/headsetgetMsgList", list);
              }
            });
          } else {
            isFirstLoad = false;
            getNewMessage();
          }
        }
      });
    } else {
      MessageDbManager.getInstance().deleteMessagesOfUser(mUid, new MessageDbManager.SaveCallback() {
        @Override
        public void onSaveOk() {
          isFirstLoad = false;
          getNewMessage();
        }
      });
    }
    // The bottom bar starts from the activity's button type; list responses change it only when
    // their reply type differs.
    showBottomBtnView(mActivity.getUserInfoBtnType());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Reads the host's data before any view exists. A non-positive write card count leaves
    // mWriteCardCount at -1, and a missing user leaves mUid null.
    super.onCreate(savedInstanceState);
    mActivity = (MessageContentActivity) getActivity();
    int writeCardCount = mActivity.getWriteCardCount();
    if (writeCardCount > 0) {
      mWriteCardCount = writeCardCount;
    }
    mUserBase = ((UserBaseBean) mActivity.getIntent().getSerializableExtra("userBase_key"));
    if (mUserBase != null) {
      mUid = mUserBase.getId();
      come_uid = mUid;
    }
    MessageDbManager db = MessageDbManager.getInstance();
    // Opening the chat marks this user's messages as read right away.
    db.markMessageRead(mUid);
    // In unlock mode no count is taken, so dbAllMsgCount stays 0 and pull-to-refresh stays off.
    if (!"sendUnlockMsg_key".equals(mActivity.from)) {
      db.countUserMessages(mUid, new MessageDbManager.ResultCallback<Integer>() {
        @Override
        public void callBack(Integer result) {
          dbAllMsgCount = result;
        }
      });
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.trinkulite.PUSH_PRIVATE_MSG");
    // Both receivers are registered with RECEIVER_NOT_EXPORTED against the activity and are
    // unregistered in onDestroy.
    mActivity.registerReceiver(mPushMsgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    IntentFilter cancelVideofilter = new IntentFilter();
    cancelVideofilter.addAction("com.trinkulite.CANCEL_VIDEO_MSG");
    mActivity.registerReceiver(sendCancelVideoMsgReceiver, cancelVideofilter, Context.RECEIVER_NOT_EXPORTED);
    isOnDestroy = false;
  }

  private void initView() {
    // Registration lets the onEventMainThread methods receive TextBox and PushRecord events;
    // onDestroy unregisters.
    EventBusHelper.getInstance().register(this);
    menuTopLinear = (LinearLayout) rootView.findViewById(R.id.top_dynamic_menu_view);
    messageDistanceLayout = (TextView) rootView.findViewById(R.id.tv_distance);
    messageDistanceLayout.setVisibility(View.GONE);
    mListView = (PullRefreshListView) rootView
      .findViewById(R.id.list_view);
    mListView.setPullRefreshHintText(getString(R.string.str_see_more_messages));
    // Refresh stays off until a load finds fewer rows shown than are stored.
    mListView.setPullRefreshEnable(false);
    mListView.setPullLoadEnable(false);
    mListView.setXListViewListener(this);
    // The adapter survives a view rebuild, so rows already loaded are kept when initView runs
    // again.
    if (mAdapter == null) {
      mAdapter = new MessageChatAdapter(mActivity, mUserBase);
    }

    mListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list posts FlagBox(true) and calls setVisible on the activity;
        // returning false lets the list still scroll and take clicks.
        EventBusHelper.getInstance().post(new FlagBox(true));
        mActivity.setVisible();
        return false;
      }
    });

    mAdapter.setOnPrivatePhotoListener(new MessageChatAdapter.OnPrivatePhotoListener() {
      @Override
      public void onClick(final int action, final String msgId, final int type) {
        // Action 1 stores the photo's new type, then reloads page 1 and replaces the adapter rows
        // so the changed message is redrawn from the database.
        if (action == 1) {
          MessageDbManager.getInstance().updateMsgType(msgId, type, new MessageDbManager.SaveCallback() {
            @Override
            public void onSaveOk() {
              MessageDbManager db = MessageDbManager.getInstance();
              db.queryUserMessages(mUid, 1, pageNum, new MessageDbManager.ResultCallback<List<MessageBean>>() {
                @Override
                public void callBack(List<MessageBean> list) {
                  if (list != null && list.size() > 0) {
                    // isClear is set and consumed in the same block here, so only this reload
                    // clears the rows.
                    isClear = true;
                    if (mAdapter != null) {
                      if (isClear) {
                        mAdapter.clearData();
                        isClear = false;
                      }
                      mAdapter.setData(list);
                      mAdapter.notifyDataSetChanged();
                    }
                  }
                }
              });
            }
          });
        }
      }
    });
    mListView.setAdapter(mAdapter);

    qa_answer_listview = (ListView) rootView
      .findViewById(R.id.qa_answer_listview);
    answerHeaderView = LayoutInflater.from(mActivity).inflate(
      R.layout.message_qa_answer_list_header_view, null);
    tv_qa_answer_header = (TextView) answerHeaderView.findViewById(R.id.tv_qa_answer_header);

    // With a header added, position 0 is the header. The wrapping adapter returns null data for
    // it, so the empty check below ignores header clicks.
    qa_answer_listview.addHeaderView(answerHeaderView);
    answersAdapter = new QaAnswersNewAdapter();
    qa_answer_listview.setAdapter(answersAdapter);
    qa_answer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UmsAgent.reportEvent(mActivity, "listItemClick");
        String msgStr = (String) parent.getAdapter().getItem(position);
        // A click sends the chosen text with the question of the last list response.
        if (!TextUtils.isEmpty(msgStr)) {
          sendMsgAnswer(msgStr, mQuestion);
        }
      }
    });
    qa_answer_listview.setVisibility(View.GONE);
    iv_message_content_gift = (ImageView) mActivity.findViewById(R.id.iv_message_content_gift);
    zhanwei_gift_image = (ImageView) mActivity.findViewById(R.id.zhanwei_gift_image);
    mTvBubble = (TextView) rootView.findViewById(R.id.tv_bubble);

    tv_message_content_set_reply = (TextView) rootView.findViewById(R.id.tv_message_content_set_reply);
    // Starts the pulse loop after 1 s; the handler keeps it going every 3 s until onDestroy
    // removes its messages.
    handler.sendEmptyMessageDelayed(0, 1000);


    iv_message_content_gift.setOnClickListener(this);
    iv_message_content_gift.setVisibility(View.GONE);
    // Initial gift button state comes from the activity; every list response applies the server's
    // value again.
    showGiftBtnAndRollView(mActivity.getShowGiftBtn(), mActivity.getGiftShuffList());
    if ("1".equals(mUserBase.getId())) {
    } else {
    }
  }

  /**
   * Adapter for the quick answers. setData appends without notifying, so the list response clears
   * it first and calls notifyDataSetChanged after.
   */
  class QaAnswersNewAdapter extends BaseAdapter {
    List<String> listAnswer = new ArrayList<>();

    public void clearData() {
      listAnswer.clear();
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return listAnswer.size();
    }

    @Override
    public Object getItem(int position) {
      // Positions outside the list give null, which the click handler skips as empty text.
      if (getCount() > 0 && position < getCount()) {
        return listAnswer.get(position);
      } else {
        return null;
      }
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(mActivity).inflate(
          R.layout.qa_main_list_item, null);
        holder.answer = (TextView) convertView
          .findViewById(R.id.qa_answers_item_tv);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      String answer = listAnswer.get(position);
      // Concatenating with an empty string turns a null entry into the text "null" rather than
      // throwing.
      holder.answer.setText("" + answer);
      return convertView;
    }

    public void setData(List<String> list) {
      listAnswer.addAll(list);
    }
  }

  static class ViewHolder {
    TextView answer;
  }

  public MessageBean getLastMsg() {
    return lastMsg;
  }

  public void setLastMsg(MessageBean lastMsg) {
    this.lastMsg = lastMsg;
  }

  /**
   * 根据当前界面类型显示相应按钮
   */
  private void showBottomBtnView(int type) {
    // Types 0 to 3 select no bar, the text field, the reply button or the waiting state; any other
    // value leaves the bar as it is.
    if (type == 0) {
      mActivity.showNone();
    } else if (type == 1) {
      //普通输入消息
      showReplyText();
      mActivity.showEditText();
    } else if (type == 2) {
      //回复消息
      showReplyText();
      mActivity.showReplyBtn("", "");
    } else if (type == 3) {
      //等待消息
      mActivity.showWaiting();
    }
  }

  private void showReplyText() {
    // Does nothing until initView has found the view and onCreate has set the activity.
    if (tv_message_content_set_reply != null && mActivity != null) {
      // Hidden while a map message is being viewed and for uids "1", "2" and "3", which also lose
      // the gift and voice buttons elsewhere in this class.
      if (mActivity.isLookMapMsg == 1 || "1".equals(mUid) || "2".equals(mUid) || "3".equals(mUid)) {
        tv_message_content_set_reply.setVisibility(View.GONE);
      } else {
        tv_message_content_set_reply.setVisibility(View.VISIBLE);
      }
    }

  }

  private void showReplyBtnByThis() {
    // The reply button is shown only when the app config and its pay URL config are loaded;
    // otherwise nothing changes.
    GetConfigInfoResponse resp = TrinkApplication.getInstance().getConfigInfo();
    if (resp != null) {
      PayUrlBean payUrlCfg = resp.getPayUrlCfg();
      if (payUrlCfg != null) {
        mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
      }
    }
  }

  private void showGiftBtnAndRollView(int type, List<String> gifts) {
    // Type 0 or one of the uids "1", "2", "3" hides the gift button, its placeholder and the roll
    // bar. Otherwise the placeholder keeps its space as INVISIBLE, and the roll bar shows only if
    // there is at least one gift text.
    if (type == 0 || "1".equals(mUid) || "2".equals(mUid) || "3".equals(mUid)) {
      //0不显示送礼物按钮
      iv_message_content_gift.setVisibility(View.GONE);
      zhanwei_gift_image.setVisibility(View.GONE);
      menuTopLinear.setVisibility(View.GONE);
    } else {
      iv_message_content_gift.setVisibility(View.VISIBLE);
      zhanwei_gift_image.setVisibility(View.INVISIBLE);
      if (gifts != null && gifts.size() != 0) {
        setShowGiftRollView(gifts);
      } else {
        menuTopLinear.setVisibility(View.GONE);
      }
    }
  }

  private void setShowGiftRollView(List<String> textList) {
    // The roll view is created once and added again on each call. A view that already has a parent
    // makes addView throw IllegalStateException, which the catch absorbs, so the existing view
    // stays and only its gifts are updated.
    menuTopLinear.setVisibility(View.VISIBLE);
    try {
      if (giftRollView != null) {
        menuTopLinear.addView(giftRollView);
      } else {
        giftRollView = new GiftRollView(mActivity);
        menuTopLinear.addView(giftRollView);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    giftRollView.setGifts(textList);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.message_content_list_layout, container, false);
    }
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
    if (user != null) {
      // Read each time the view is built; it stays at its old value when no user is logged in.
      mCurrentUserId = user.getId();
    }
    initView();
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Set first so that database callbacks still in flight cannot schedule another poll.
    isOnDestroy = true;
    try {
      closeUpdateTimer();
      // A null token removes every pending message, ending both the 3 s pulse loop and any bubble
      // show or hide.
      handler.removeCallbacksAndMessages(null);
      MessageDbManager db = MessageDbManager.getInstance();
      if (!StringUtils.isEmpty(mUid)) {
        // The box is marked read up to the newest shown message's date, or with null when the
        // adapter is empty.
        String lastDate = null;
        if (mAdapter != null) {
          int count = mAdapter.getCount();
          if (count > 0) {
            MessageBean lastMessage = mAdapter.getItem(count - 1);
            if (lastMessage != null) {
              lastDate = lastMessage.getCreateDate();
            }
          }
        }
        db.markMessageBoxRead(mUid, lastDate);
      }
      if (mAdapter != null) {
        mAdapter.clearData();
      }
    } catch (Exception e) {
    }
    // Receivers, HTTP callbacks and the EventBus are released after the super call, each step in
    // its own try so one failure does not skip the rest.
    super.onDestroy();
    try {
      // Stops responses still in flight from reaching this fragment.
      ApiClient.getInstance().cancelCallback(this);
      if (mPushMsgReceiver != null) {
        mActivity.unregisterReceiver(mPushMsgReceiver);
        mPushMsgReceiver = null;
      }
      if (sendCancelVideoMsgReceiver != null) {
        mActivity.unregisterReceiver(sendCancelVideoMsgReceiver);
        sendCancelVideoMsgReceiver = null;
      }
      if (inputHandler != null) {
        if (inputRunnable != null) {
          inputHandler.removeCallbacks(inputRunnable);
          inputRunnable = null;
        }
        inputHandler = null;
      }
    } catch (Exception e) {
      //防止Receiver没有注册上造成bug
    }
    try {
      EventBusHelper.getInstance().unregister(this);
    } catch (Exception e) {
    }
  }

  /**
   * Hands the event's text to the adapter's upload with the value 1.
   */
  public void onEventMainThread(TextBox textBox) {
    if (null != textBox) {
      mAdapter.upload(textBox.getText(), 1);
    }
  }

  @Override
  public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {
    // Records whether the server sent any text before the per-API branches use it.
    boolean noInfo = StringUtils.isEmpty(strMsg);
    AppUtils.showToast(strMsg);
    if ("/headsetmsg/headsetsendMsg".equals(apiName)) {
      if (mAdapter != null) {
        // 3 is the status set on every failed send path in this class; 2 is set on success.
        mAdapter.setSendMsgType(3);
      }
    } else if ("/headsetmsg/headsetgetMsgList".equals(apiName)) {
      // While automatic polling runs, failed list requests stay silent; otherwise a generic
      // network message is shown when the server gave no text.
      if (!isAutoUpdateNewMessage) {
        if (noInfo) {
          String str = "";
          str += getString(R.string.str_network_b);
          if (AppLogger.debugEnabled) {
            str += "：" + strMsg;
          }
          AppUtils.showToast(str);
        }
      }
    } else if ("/headsetspace/headsetfollow".equals(apiName)) {
      AppUtils.showToast("" + getString(R.string.str_focus_failure));
    } else if ("/headsetspace/headsetcanFollow".equals(apiName)) {
      AppUtils.showToast("" + getString(R.string.str_unfollow_failed));
    } else if ("/headsetspace/headsetuserInfo".equals(apiName)) {
      AppUtils.showToast("" + getString(R.string.str_network_b));
    } else if ("/headsetmsg/headsetdeleteMsg".equals(apiName)) {
      AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
    } else if ("/headsetmsg/headsetsendImg".equals(apiName)) {
      AppLogger.errorWithTag("URL_CHAT_SEND_IMAGE", "URL_CHAT_SEND_IMAGE-   " + errorNo + "    " + strMsg);
      if (mAdapter != null) {
        mAdapter.setSendMsgType(3);
      }
    }
    // Any failure sets the next poll delay back to 20000 ms. A failed list or send request had
    // ended polling, so the next poll is scheduled again.
    intervalTime = 20000L;
    if ("/headsetmsg/headsetgetMsgList".equals(apiName) || "/headsetmsg/headsetsendMsg".equals(apiName)
      || "/headsetmsg/headsetsendVoiceMsg".equals(apiName)) {
      closeUpdateTimer();
      startUpdateTimer();
    }
    // Closes any loading dialog from onResponeStart and releases the request under this API name.
    mActivity.dismissLoadingDialog();
    ApiClient.getInstance().cancelRequest(this, apiName);
  }

  @Override
  public void onLoadMore() {
  }

  @Override
  public void onLoading(String arg0, long arg1, long arg2) {
  }

  @Override
  public void onRefresh() {
    lastIndex++;
    MessageDbManager db = MessageDbManager.getInstance(mActivity);
    db.queryUserMessages(mUid, lastIndex, pageNum, new MessageDbManager.ResultCallback<List<MessageBean>>() {
      @Override
      public void callBack(List<MessageBean> list) {
        if (list != null && list.size() > 0) {
          // With 70 stored rows and 30 per page, page 2 makes the count 60, so refresh stays on;
          // page 3 adds 10, giving 70 of 70, and refresh is turned off.
          loadDbMsgCount = loadDbMsgCount + list.size();
          if (mListView != null) {
            if (loadDbMsgCount >= dbAllMsgCount) {
              mListView.setPullRefreshEnable(false);
            }
          }
          mAdapter.loadMore(list);
          mAdapter.notifyDataSetChanged();
        }
        // Runs even when the page is empty, so the refresh header always closes.
        mListView.stopRefresh();
      }
    });
  }

  @Override
  public void onResponeStart(String apiName) {

    if ("/headsetmsg/headsetgetMsgList".equals(apiName)) {
    } else if ("/headsetspace/headsetfollow".equals(apiName)) {
      mActivity.showLoadingDialog("");
    } else if ("/headsetspace/headsetcanFollow".equals(apiName)) {
      mActivity.showLoadingDialog("");
    } else if ("/headsetspace/headsetuserInfo".equals(apiName)) {
      mActivity.showLoadingDialog("");
    } else if ("/headsetmsg/headsetdeleteMsg".equals(apiName)) {
      mActivity.showLoadingDialog("");
    } else if ("/headsetmsg/headsetsendMsgAnswer".equals(apiName)) {
      mActivity.showLoadingDialog("");
    }
    LoadingDialog loadingDialog = mActivity.getLoadingDialog();
    if (loadingDialog != null) {
      // A back press on the dialog cancels a list request only; other requests keep running after
      // the dialog closes.
      loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
        @Override
        public void onBackCancel(DialogInterface dialog) {
          if ("/headsetmsg/headsetgetMsgList".equals(apiName)) {
            ApiClient.getInstance().cancelRequest(MessageContenFragment.this, apiName);
          }
        }
      });
    }
  }

  @Override
  public void onSuccess(String apiName, Object object) {
    if (AppLogger.debugEnabled) {
      AppLogger.trace("apiName=" + apiName + ", object " + object);
    }
    // Responses that arrive after the activity started finishing are dropped before they touch any
    // views.
    if (mActivity == null || mActivity.isFinishing()) {
      return;
    }
    if ("/headsetmsg/headsetgetMsgList".equals(apiName)) {
      if (object instanceof GetMsgListResponse) {
        AppLogger.infoWithTag("Test", "url_getMsgList--GetMsgListResponse");
        GetMsgListResponse resp = (GetMsgListResponse) object;
        if (resp == null) {
          return;
        }
        final ArrayList<MessageBean> list = resp.getListMsg();
        if (list != null && list.size() != 0) {
          AppLogger.infoWithTag("Test", "list.size:" + list.size());
          // After the loop lastMsg holds the last non-null message of this page.
          for (int i = 0; i < list.size(); i++) {
            MessageBean msg = list.get(i);
            if (msg != null) {
              setLastMsg(msg);
            }
          }
        }
        List<String> answerList = resp.getAnswerList();
        // A response with answers replaces the quick-answer list and hides the reply hint; one
        // without answers hides the list.
        if (answerList != null && answerList.size() != 0) {
          answersAdapter.clearData();
          mQuestion = resp.getQuestion();

          tv_qa_answer_header.setText(Html.fromHtml(mQuestion + ""));
          answersAdapter.setData(answerList);
          qa_answer_listview.setVisibility(View.VISIBLE);
          answersAdapter.notifyDataSetChanged();
          tv_message_content_set_reply.setVisibility(View.GONE);
        } else {
          qa_answer_listview.setVisibility(View.GONE);
        }

        if (!"1".equals(mUid) && !"2".equals(mUid) && !"3".equals(mUid)) {

          // A value of 1 queues the bubble to show 3 s later, outside the uids "1", "2" and "3".
          if (showGiftTab != 0) {
            if (showGiftTab == 1) {
              handler.sendEmptyMessageDelayed(1, 3000);
            }
          }
        }
        // The uids "1", "2" and "3" never get the voice button, whatever the server sends.
        if ("1".equals(mUid) || "2".equals(mUid) || "3".equals(mUid)) {
          mActivity.showVoiceBtn(0);
        } else {
          mActivity.showVoiceBtn(resp.getShowVoiceBtn());
        }
        showGiftBtnAndRollView(resp.getShowGiftBtn(), mActivity.getGiftShuffList());
        mActivity.showVideoBtn(resp.getShowVideoBtn());
        // 1 means the peer is typing, which shows the typing title for 5 s.
        if (resp.getInputting() == 1) {
          setInputing();
        }
        String curMsgId = resp.getLastMsgId();
        AppLogger.info("------------lastMsgId2222222---------" + curMsgId);
        if (!StringUtils.isEmpty(curMsgId)) {
          lastMsgId = curMsgId;
          AppLogger.info("------------lastMsgId33333333---------" + lastMsgId);
        }
        final MessageDbManager db = MessageDbManager.getInstance(mActivity);
        String lastMsgId1 = "";
        // In unlock mode an empty id is saved with the page instead of the server's cursor.
        lastMsgId1 = (!"sendUnlockMsg_key".equals(mActivity.from)) ? curMsgId : "";
        // The next poll is scheduled inside this save callback. A page with rows causes page 1 to
        // be read back and sent to onSuccess as a List with isClear set, so the screen is rebuilt
        // from the database and that branch schedules the next poll. An empty page schedules it
        // here at 20 s.
        db.saveMessagesForUser(mUserBase, lastMsgId1, list, new MessageDbManager.SaveCallback() {
          @Override
          public void onSaveOk() {
            if (list != null && list.size() > 0) {
              lastIndex = 1;
              db.queryUserMessages(mUid, lastIndex, pageNum, new MessageDbManager.ResultCallback<List<MessageBean>>() {
                @Override
                public void callBack(List<MessageBean> dbMessages) {
                  if (dbMessages != null && dbMessages.size() > 0) {
                    // The screen is rebuilt from page 1, so the shown count is reset to that
                    // page's size and not added to.
                    loadDbMsgCount = dbMessages.size();
                    isClear = true;
                    MessageContenFragment.this.onSuccess("/headsetmsg/headsetgetMsgList", dbMessages);
                  } else {
                    intervalTime = 20000L;
                    AppLogger.debugStatic("getUserMsgList intervalTime 1");
                    startUpdateTimer();
                  }
                }
              });
            } else {
              intervalTime = 20000L;
              AppLogger.debugStatic("getUserMsgList intervalTime 2");
              startUpdateTimer();
            }
          }
        });
        if (mListView != null) {
          // Uses the counts as they stand when this line runs, so it may differ from the check the
          // List branch makes later.
          if (loadDbMsgCount < dbAllMsgCount) {
            mListView.setPullRefreshEnable(true);
          } else {
            mListView.setPullRefreshEnable(false);
          }
        }
        //底部按钮
        int replyType = resp.getReplyType();
        // The bottom bar changes only when the server's reply type differs from the activity's
        // current one.
        if (replyType != mActivity.getUserInfoBtnType()) {
          showBottomBtnView(replyType);
        }
      } else if (object instanceof List) {
        AppLogger.infoWithTag("Test", "url_getMsgList--instanceof--List");
        // Database rows for display, from the first load, a reread after saving, or the save
        // callback above.
        List<MessageBean> list1 = (List<MessageBean>) object;
        if (this.mAdapter != null) {
          if (isClear) {
            mAdapter.clearData();
            isClear = false;
          }
          mAdapter.setData(list1);
          mAdapter.notifyDataSetChanged();
          DistanceTextHelper.showDistance(messageDistanceLayout, mUserBase);
          if (mActivity != null && "sendUnlockMsg_key".equals(mActivity.from)) {
            // In unlock mode this snapshot is what sendMsgToServer scans before sending text.
            mTempUnlocMsglist = mAdapter.getData();//取出所有数据
          }
          // Posted so the scroll happens after the list has laid out the new rows.
          mListView.post(new Runnable() {
            @Override
            public void run() {
              int count = mAdapter.getCount();
              setListViewTopBottom(count - 1);
            }
          });
        }
        if (mListView != null) {
          if (loadDbMsgCount < dbAllMsgCount) {//如果加载的数据库消息总数超过数据库消息总数，则不显示上拉下拉显示更多消息
            mListView.setPullRefreshEnable(true);
          } else {
            mListView.setPullRefreshEnable(false);
          }
        }
        // The first database load polls after 100 ms to fetch newer server messages quickly; every
        // later list polls after 20 s.
        if (isFirstLoad) {
          intervalTime = 100L;
          isFirstLoad = false;
        } else {
          intervalTime = 20000L;
        }
        AppLogger.infoWithTag("Test", "onSuccess--intervalTime:" + intervalTime);
        startUpdateTimer();
      } else {
        // An object of any other type only sets the delay back to 20 s.
        intervalTime = 20000L;
      }
    } else if ("/headsetmsg/headsetsendMsg".equals(apiName)) {
      if (object instanceof SendMsgResponse) {
        SendMsgResponse resp = (SendMsgResponse) object;
        int isSucceed = resp.getIsSucceed();
        String msg1 = resp.getMsg();
        // isSucceed 0 means the server refused the text. A URL in the response adds a tracking
        // event, asks the activity to check service type 1 with code 8, and sets status 4; without
        // a URL the status is 3.
        if (isSucceed == 0) {
          int errType = resp.getErrType();
          if (!StringUtils.isEmpty(resp.getUrl())) {
            BranchTracker tracker = BranchTracker.getInstance();
            tracker.logCustomEvent("TextReplyIntercept");
            mActivity.judgeServiceByType(1, 8, true, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
              @Override
              public void onResponse(ServiceConfigResponse response) {
                response.getIsVip();
              }
            });

            mAdapter.setSendMsgType(4);
          } else {
            mAdapter.setSendMsgType(3);
          }
          // errType 0 additionally shows the reply button.
          if (errType == 0) {
            showReplyBtnByThis();
          }
          mActivity.hideSystemSoftInputKeyboard();
        } else {
          if (mAdapter != null) {
            mAdapter.setSendMsgType(2);
          }
          // Starting from 2, the first successful send leaves 1 and the second reaches 0, which
          // resets the count to -1 and shows the reply button, adding the bottle hint when the
          // activity's own count is 1.
          if (mWriteCardCount > -1) {
            mWriteCardCount--;
          }
          if (mWriteCardCount == 0) {
            mWriteCardCount = -1;
            if (mActivity.getWriteCardCount() == 1) {
              mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
              showReplyBtnByThis();
            } else {
              showReplyBtnByThis();
            }
          }
          // A successful recommended reply removes the stored reply list for that message and
          // returns the bar to the text field.
          if (isRecommendReply) {
            MessageDbManager.getInstance().clearListReply(recommendReplyMsgId);
            mActivity.showEditText();
            isRecommendReply = false;
            recommendReplyMsgId = null;
          }
          EventBusHelper.getInstance().post(new CodeBox(1));
        }
      } else {
        mAdapter.setSendMsgType(3);
      }
      // Any text send response polls again after 100 ms so the peer's reply shows up quickly.
      intervalTime = 100L;
      startUpdateTimer();
    } else if ("/headsetmsg/headsetsendVoiceMsg".equals(apiName)) {
      if (object instanceof SendVoiceMsgResponse) {
        SendVoiceMsgResponse resp = (SendVoiceMsgResponse) object;
        int isSucceed = resp.getIsSucceed();
        String msg1 = resp.getMsg();
        // On refusal errType picks the reaction: 9 and 15 broadcast an error with codes -6 and
        // -21, 11 opens the profile completion screen, 50 calls an empty handler, and any other
        // type toasts the server text.
        if (isSucceed == 0) {
          int errType = resp.getErrType();
          if (errType == 9) {
            realNnamePhone(msg1);
          } else if (errType == 15) {
            Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
            intent.putExtra("errorCode_key", -21);
            intent.putExtra("errorMsg_key", msg1);
            TrinkApplication.getInstance().sendBroadcast(intent);
          } else if (errType == 11) {
            Intent intent = new Intent(TrinkApplication.getInstance(), PerfectInformationToLetter.class);
            intent.putExtra("userBase_key", TrinkApplication.getInstance().getCurrentUser());
            mActivity.startActivity(intent);
          } else if (errType == 50) {
            realNameIdentification(msg1);
          } else {
            if (!StringUtils.isEmpty(msg1)) {
              AppUtils.showToast(msg1);
            }
          }
          if (!StringUtils.isEmpty(resp.getUrl())) {
            mActivity.judgeServiceByType(1, 9, true, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
              @Override
              public void onResponse(ServiceConfigResponse response) {
                response.getIsVip();
              }
            });
            mAdapter.setSendMsgType(3);
          } else {
            mAdapter.setSendMsgType(3);
          }
          // After any refused voice message the reply button is shown again, if the config allows
          // it.
          showReplyBtnByThis();
        } else {
          if (mAdapter != null) {
            mAdapter.setSendMsgType(2);
          }
          // Same write card countdown as for text messages.
          if (mWriteCardCount > -1) {
            mWriteCardCount--;
          }
          if (mWriteCardCount == 0) {
            mWriteCardCount = -1;
            if (mActivity.getWriteCardCount() == 1) {
              mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
              showReplyBtnByThis();
            } else {
              showReplyBtnByThis();
            }
          }
          EventBusHelper.getInstance().post(new CodeBox(1));
        }
      } else {
        mAdapter.setSendMsgType(3);
      }
      // Like text sends, any voice send response polls again after 100 ms.
      intervalTime = 100L;
      startUpdateTimer();
    } else if ("/headsetgift/headsetgetGifts".equals(apiName)) {
      if (object instanceof GetGiftsResponse) {
        GetGiftsResponse response = (GetGiftsResponse) object;
        if (response != null) {
          List<GiftBean> list1 = response.getList();
          // The dialog opens only if the server returned at least one gift.
          if (list1 != null && list1.size() != 0) {
            GiftDialog dialog = new GiftDialog(mActivity, 1, mUid, response, new GiftListener() {
              @Override
              public void onSendGiftSuccess(GiftBean gift, SendGiftResponse response) {
                // A sent gift adds a local gift row, takes a positive write card count from the
                // response, hides the roll bar and switches the bar to the text field.
                sendGiftMessage(gift, response);
                if (response != null) {
                  int writeCardCount = response.getWriteCardCount();
                  if (writeCardCount > 0) {
                    mWriteCardCount = writeCardCount;
                  }
                }
                menuTopLinear.setVisibility(View.GONE);
                mActivity.showEditText();
              }

              @Override
              public void onChatingSendGiftSuccess(GiftBean gift) {

              }
            });
            if (getActivity() != null) {
              FragmentManager manager = getActivity().getSupportFragmentManager();
              dialog.show(manager, "giftListDialog");
            }
            EventTracker.trackEvent(mActivity, "Client_Gift_Bar");
          }
        }
      }
    } else if ("/headsetspace/headsetcanFollow".equals(apiName)) {
      // This call removes the follow. On success the local user is marked as not followed and two
      // events tell the rest of the app; the server text is shown either way.
      if (object != null && object instanceof CanFollowResponse) {
        CanFollowResponse resp = (CanFollowResponse) object;
        if (resp.getIsSucceed() == 1) {
          if (mUserBase != null) {
            mUserBase.setIsFollow(0);
          }
          EventBusHelper.getInstance().post(new IntBox(0));
          EventBusHelper.getInstance().post(new TextFlagArgs(mUserBase.getId(), false));
        }
        AppUtils.showToast(resp.getMsg());
      }
    } else if ("/headsetspace/headsetfollow".equals(apiName)) {
      if (object instanceof FollowResponse) {
        FollowResponse resp = (FollowResponse) object;
        // On success the local user is marked as followed and the same two events are posted with
        // the opposite values.
        if (resp.getIsSucceed() == 1) {
          if (mUserBase != null) {
            mUserBase.setIsFollow(1);
          }
          EventBusHelper.getInstance().post(new TextFlagArgs(mUserBase.getId(), true));
          EventBusHelper.getInstance().post(new IntBox(1));
        }
        AppUtils.showToast(resp.getMsg());
      }
    } else if ("/headsetspace/headsetuserInfo".equals(apiName)) {
      if (object instanceof UserInfoResponse) {
        UserInfoResponse resp = (UserInfoResponse) object;
        if (resp != null) {
          UserBaseBean user = resp.getUser();
          if (user != null) {
            List<UserVideoBean> list = user.getVideoViews();
            // A user with videos has them stored on the local user and the first one played; a
            // user without videos opens the profile instead.
            if (list != null && list.size() != 0) {
              mUserBase.setVideoViews(list);
              UserVideoBean videoBean = list.get(0);
              if (videoBean != null) {
                String videoPhotoUrl = videoBean.getVideoUrl();
                if (!StringUtils.isEmpty(videoPhotoUrl)) {
                  mActivity.jumpPlayVedio(videoPhotoUrl, videoBean.getVideoUrl());
                }
              }
            } else {
              jumpUserSpace();
            }
          }
        }
      }
    } else if ("/headsetmsg/headsetdeleteMsg".equals(apiName)) {
      if (object instanceof DeleteMsgResponse) {
        DeleteMsgResponse resp = (DeleteMsgResponse) object;
        if (resp != null) {
          int isSucceed = resp.getIsSucceed();
          String msg = resp.getMsg();
          // Only a server-confirmed delete removes the remembered message from the database and
          // the list.
          if (isSucceed == 1) {
            if (delMsg != null) {
              delMsgByIdLocal(delMsg.getId());
              delMsg = null;
            }
          } else {
            AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
          }
        } else {
          AppUtils.showToast("" + getString(R.string.str_fail_to_delete));
        }
      }
    } else if ("/headsetmsg/headsetsendMsgAnswer".equals(apiName)) {
      if (object instanceof SendMsgAnswerResponse) {
        SendMsgAnswerResponse resp = (SendMsgAnswerResponse) object;
        String msg = resp.getMsg();
        // On any answer response the chosen answer is shown as a local row, the bar goes to
        // waiting and the quick answers are cleared.
        qaLocalShow(mAnswer);
        mActivity.showWaiting();
        answersAdapter.clearData();
        qa_answer_listview.setVisibility(View.GONE);
        BranchTracker tracker = BranchTracker.getInstance();
        tracker.logCustomEvent("QaAnswerSucceed");
        AppUtils.showToast(msg);
        // The server text is shown first; when it is empty a default sent message is shown as
        // well.
        if (StringUtils.isEmpty(msg)) {
          AppUtils.showToast("" + getString(R.string.str_private_message_sent_suc));
        }
      }
    } else if ("/headsetmsg/headsetsendImg".equals(apiName)) {
      if (object instanceof ReturnMsgResponse) {
        ReturnMsgResponse resp = (ReturnMsgResponse) object;
        if (resp != null) {
          // 1 marks the image row as sent and -121 marks it failed with the server's text; any
          // other value leaves the row's status unchanged.
          if (resp.getIsSucceed() == 1) {
            AppLogger.errorWithTag("uploadInfo", "uploadInfo----  " + resp.getIsSucceed());
            if (mAdapter != null) {
              mAdapter.setSendMsgType(2);
            }
          } else if (resp.getIsSucceed() == -121) {
            if (mAdapter != null) {
              mAdapter.setSendMsgType(3);
            }
            AppUtils.showToast(resp.getMsg());
          }
        } else {
          if (mAdapter != null) {
            mAdapter.setSendMsgType(3);
          }
        }
      }
    }
    mActivity.dismissLoadingDialog();
    // List requests are not released here; getNewMessage cancels any running list request before
    // it starts the next one.
    if (!"/headsetmsg/headsetgetMsgList".equals(apiName)) {
      ApiClient.getInstance().cancelRequest(this, apiName);
    }
  }

  private void delMsgByIdLocal(final String msgId) {
    // The loading dialog shown here is closed in the delete callback after the row has been
    // removed from the adapter.
    mActivity.showLoadingDialog("");
    MessageDbManager.getInstance().deleteMessageByMsgId(msgId, new MessageDbManager.SaveCallback() {
      @Override
      public void onSaveOk() {
        mAdapter.removeMsgById(msgId);
        // Posted so the scroll to the new last row runs after the list has updated.
        mListView.post(new Runnable() {
          @Override
          public void run() {
            int count = mAdapter.getCount();
            setListViewTopBottom(count - 1);
          }
        });
        mActivity.dismissLoadingDialog();
      }
    });
  }

  private void delMsgByIdServer(String msgId) {
    // Asks the server to delete the message; the response removes delMsg locally on success.
    ApiClient.getInstance().deleteMsg(new DeleteMsgRequest("2", "", msgId), DeleteMsgResponse.class, this);
  }

  private void qaLocalShow(String question) {
    // Adds the answer as a local row: text type 3 with sendType 2, so no send request goes out for
    // it, and the row is also saved in the database.
    if (mAdapter != null && mListView != null) {
      tempMessage = new MessageBean();
      // Local ids join the uid and the current time in ms, so uid 57 at time 1234 gives "571234";
      // a list response rebuilds the screen from the database.
      tempMessage.setId(mUid + System.currentTimeMillis());
      tempMessage.setCreateDate(DateUtils.formatDate("yyyy-MM-dd HH:mm"));
      tempMessage.setContent(question);
      tempMessage.setMsgType(3);
      tempMessage.setUid(mUid);
      tempMessage.setSendType(2);
      tempMessage.setLocationText(true);
      mAdapter.sendMsg(tempMessage);
      MessageDbManager.getInstance().saveMessage(tempMessage);
      setListViewTopBottom(mListView.getCount() - 1);
    }
  }

  private void sendMsgAnswer(String msgStr, String question) {
    // Stored so the answer response can show it through qaLocalShow.
    mAnswer = msgStr;
    SendMsgAnswerRequest msgAnswerRequest = new SendMsgAnswerRequest(mUid, question, msgStr);
    ApiClient.getInstance().sendMsgAnswer(msgAnswerRequest, SendMsgAnswerResponse.class, this);
    EventTracker.trackEvent(mActivity, "Client_QA_Answer");
  }

  public PullRefreshListView getmListView() {
    return mListView;
  }

  @Override
  public void onClick(View v) {
    // Only the gift button is handled; it loads the gift list, which opens the dialog.
    switch (v.getId()) {
      case R.id.iv_message_content_gift:
        getGiftList();
        break;
    }
  }

  public void setAttentionRequest() {
    if (mUserBase == null) {
      return;
    }
    // Toggles the follow state: a followed user is unfollowed, any other value sends a follow
    // request.
    if (mUserBase.getIsFollow() == 1) {
      UmsAgent.reportEvent(mActivity, "clickMsgCanFollow");
      ApiClient.getInstance().canFollow(new CanFollowRequest(mUserBase.getId()), CanFollowResponse.class, this);
    } else {
      UmsAgent.reportEvent(mActivity, "clickMsgFollow");
      ApiClient.getInstance().follow(new FollowRequest(mUserBase.getId()), FollowResponse.class, this);
    }
  }

  public void onEventMainThread(PushRecord pushRecord) {
    // A push from this chat's user, or a record with position 2, polls at once and replaces the
    // pending timer. If both hold, the second getNewMessage cancels the first one's request.
    if (pushRecord != null) {
      PushBean push = pushRecord.getPush();
      if (push != null) {
        String userId = push.getSendUserId();
        if (!StringUtils.isEmpty(mUid) && (mUid.equals(userId))) {
          AppLogger.infoWithTag("Test", "当前用户的信来了，通知收到了，则刷新");
          closeUpdateTimer();
          getNewMessage();
        }
      }
      if (pushRecord.getPosition() == 2) {
        closeUpdateTimer();
        getNewMessage();
      }
    }
  }

  private void setListViewTopBottom(int selection) {
    if (mListView != null) {
      // The row is placed with its top 60 dp above the list's top edge; for the last row this
      // shows the end of the conversation. With 5 rows the call receives 4.
      int topY = -AppUtils.dpToPx(60f);
      mListView.setSelectionFromTop(selection, topY);
    }
  }

  public void delMsgById(final MessageBean msg, final boolean isDelServer) {
    // The message is remembered for the server path, and a confirm dialog chooses between server
    // deletion and local deletion.
    if (msg == null) {
      return;
    }
    delMsg = msg;
    MsgDeleteDialog dialog = MsgDeleteDialog.newInstance();
    dialog.setListener(new MsgDeleteDialog.MsgDeleteListener() {
      @Override
      public void onClickDel() {
        // The confirm click does nothing once the views or the activity are gone.
        if (mAdapter != null && mActivity != null && mListView != null) {
          if (isDelServer) {
            delMsgByIdServer(msg.getId());
          } else {
            delMsgByIdLocal(msg.getId());
          }
        }
      }
    });
    if (getActivity() != null) {
      FragmentManager manager = getActivity().getSupportFragmentManager();
      dialog.show(manager, "msgDelDialog");
    }
  }

  private void realNnamePhone(String msg1) {
    // Tells receivers of the error broadcast to show error code -6 with the server text.
    Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
    intent.putExtra("errorCode_key", -6);
    intent.putExtra("errorMsg_key", msg1);
    TrinkApplication.getInstance().sendBroadcast(intent);
  }

  private void realNameIdentification(String msg1) {

  }

  /**
   * 发送语音消息：自己发
   */
  public void sendVoiceMessage(File file, long length) {
    // Without an existing file nothing happens, and polling is left as it was.
    if (file == null || !file.exists()) {
      return;
    }
    // Adds a local voice row (type 4, sendType 1) whose audio URL is the file path, saves it,
    // scrolls and clears the input.
    if (mAdapter != null && mListView != null) {
      tempMessage = new MessageBean();
      tempMessage.setId(mUid + System.currentTimeMillis());
      tempMessage.setCreateDate(DateUtils.formatDate("yyyy-MM-dd HH:mm"));
      tempMessage.setMsgType(4);
      tempMessage.setUid(mUid);
      tempMessage.setSendType(1);
      tempMessage.setLocationText(true);
      tempMessage.setAudioTime(length);
      tempMessage.setAudioUnread(false);
      tempMessage.setAudioUrl(file.getPath());
      mAdapter.sendMsg(tempMessage);
      MessageDbManager.getInstance().saveMessage(tempMessage);
      setListViewTopBottom(mListView.getCount() - 1);
      if (mActivity instanceof MessageContentActivity) {
        mActivity.clearEditText();
      }
    }
    // Polling stays stopped while the upload runs; the voice response, or a missing file, restarts
    // it.
    closeUpdateTimer();
    ImageBean portrait = mUserBase.getImage();
    // An analytics event is sent when the peer's gender is 0 and they have no custom avatar.
    if (mUserBase.getGender() == 0 && (portrait == null || !AppUtils.hasCustomAvatar(portrait.getThumbnailUrl()))) {
      UmsAgent.reportEvent(mActivity, "noHeadImgChat");
    }
    sendMsgToServer(file, length);
  }

  public void sendImageMessage(String imagePath, boolean locationText) {
    // The caller's flag decides whether a local row is shown, while the row's own location flag is
    // always true.
    sendImageMessage(imagePath, true, false, locationText);
  }

  public void sendImageMessage(String imagePath, boolean locationText, boolean boolPicRandom, boolean locationText1) {
    NetworkStateChecker checker = new NetworkStateChecker(BaseApplication.getInstance());
    // With no network a toast is shown and nothing is sent or added.
    if (!checker.isAvailable() && Build.VERSION.SDK_INT > 10) {
      AppUtils.showToast(getString(R.string.str_network_b));
      return;
    }
    if (!StringUtils.isEmpty(imagePath)) {
      // The local row is image type 36 with a placeholder text and the local path as its image
      // URL; the upload response changes only its status.
      if (locationText1 && mAdapter != null && mListView != null) {
        tempMessage = new MessageBean();
        tempMessage.setId(mUid + System.currentTimeMillis());
        tempMessage.setCreateDate(DateUtils.formatDate("yyyy-MM-dd HH:mm"));
        tempMessage.setMsgType(36);
        tempMessage.setUid(mUid);
        tempMessage.setContent(getString(R.string.str_pic_ing));
        tempMessage.setSendType(1);
        tempMessage.setLocationText(locationText);
        tempMessage.setImageUrl(imagePath);
        mAdapter.sendMsg(tempMessage);
        MessageDbManager.getInstance().saveMessage(tempMessage);
        setListViewTopBottom(mListView.getCount() - 1);
      }
      String fileName = FileNameUtils.getFileName(imagePath);
      try {
        InputStream stream = new FileInputStream(new File(imagePath));
        MessageContentActivity mActivity1 = (MessageContentActivity) mActivity;
        if (mActivity1 == null) {
          if (mAdapter != null) {
            mAdapter.setSendMsgType(3);
          }
          return;
        }
        // A missing file (FileNotFoundException) or a uid that does not parse as an int
        // (NumberFormatException) ends in the catch below. No request is sent then, and the
        // pending message is marked as failed.
        ChatSendImageRequest request = new ChatSendImageRequest(Integer.parseInt(mUid), "0", stream, fileName, TrinkApplication.getInstance().getLocaleLanguage(true));
        ApiClient.getInstance().sendImg(request, ReturnMsgResponse.class, this);
      } catch (Exception e) {
        e.printStackTrace();
        if (mAdapter != null) {
          mAdapter.setSendMsgType(3);
        }
      }
    }
  }

  /**
   * 发送消息
   */
  public void sendMessage(String msg) {
    // Sends to the server with reply type 0.
    sendMessage(msg, true, 0);
  }

  public void sendMessage(String msg, boolean uploadServer) {
    sendMessage(msg, uploadServer, 0);
  }

  public void sendMessage(String msg, boolean uploadServer, int replyType) {
    // Empty text does nothing at all, not even a change to the timer.
    if (!StringUtils.isEmpty(msg)) {
      if (mAdapter != null && mListView != null) {
        tempMessage = new MessageBean();
        tempMessage.setId(mUid + System.currentTimeMillis());
        tempMessage.setCreateDate(DateUtils.formatDate("yyyy-MM-dd HH:mm"));
        tempMessage.setContent(msg);
        tempMessage.setMsgType(3);
        tempMessage.setUid(mUid);
        // sendType 1 marks a row that still has to reach the server, and 2 a row shown only
        // locally. Only the uploadServer path sends; the local path restarts the timer at once.
        tempMessage.setSendType(uploadServer ? 1 : 2);
        tempMessage.setLocationText(true);
        mAdapter.sendMsg(tempMessage);
        MessageDbManager.getInstance().saveMessage(tempMessage);
        setListViewTopBottom(mListView.getCount() - 1);
        if (mActivity instanceof MessageContentActivity) {
          mActivity.clearEditText();
        }
      }
      // Polling stops while the text is sent; the send response restarts it, and local-only rows
      // restart it at once.
      closeUpdateTimer();
      if (uploadServer) {
        ImageBean portrait = mUserBase.getImage();
        if (mUserBase.getGender() == 0 && (portrait == null || !AppUtils.hasCustomAvatar(portrait.getThumbnailUrl()))) {
          UmsAgent.reportEvent(mActivity, "noHeadImgChat");
        }
        sendMsgToServer(msg, replyType);
      } else {
        startUpdateTimer();
      }
    }
  }

  public void sendRecommendReplyMsg(String messageId, String msg) {
    // Reply type 1 sets isRecommendReply, so a successful send clears the stored reply list for
    // this message id.
    recommendReplyMsgId = messageId;
    sendMessage(msg, true, 1);
  }

  public void sendGiftMessage(GiftBean gift, SendGiftResponse sendGiftResponse) {
    // A gift row is added only when the response carries a price. The price becomes the content,
    // the second info text is stored in the distance field, and the row is local only with
    // sendType 2.
    String imageUrl = gift.getImageUrl();
    String price = sendGiftResponse.getInfo1();
    String info = sendGiftResponse.getInfo2();
    if (!StringUtils.isEmpty(price)) {
      if (mAdapter != null && mListView != null) {
        tempMessage = new MessageBean();
        tempMessage.setId(mUid + System.currentTimeMillis());
        tempMessage.setCreateDate(DateUtils.formatDate("yyyy-MM-dd HH:mm"));
        tempMessage.setMsgType(35);
        tempMessage.setUid(mUid);
        tempMessage.setSendType(2);
        tempMessage.setLocationText(true);
        tempMessage.setContent(price);
        tempMessage.setImageUrl(imageUrl);
        tempMessage.setDistance(info);
        mAdapter.sendMsg(tempMessage);
        MessageDbManager.getInstance().saveMessage(tempMessage);
        setListViewTopBottom(mListView.getCount() - 1);
      }
      // No send request follows, so polling restarts right away with the current delay.
      closeUpdateTimer();
      startUpdateTimer();
    }
  }

  public void sendMsgToServer(final String msg) {
    // Text only, reply type 0.
    sendMsgToServer(msg, null, 0, 0);
  }

  public void sendMsgToServer(final String msg, int replyType) {
    // Text with a reply type; 1 marks a recommended reply.
    sendMsgToServer(msg, null, 0, replyType);
  }

  public void sendMsgToServer(File audioFile, final long audioTime) {
    // Audio only; an empty text makes the main method take the audio path.
    sendMsgToServer(null, audioFile, audioTime, 0);
  }

  /**
   * Text wins over audio. Audio is only sent when msg is empty and the file exists. With neither,
   * a toast appears only in debug builds and polling is restarted, since no reply will restart it.
   */
  public void sendMsgToServer(final String msg, final File audioFile, final long audioTime, int replyType) {
    if (!StringUtils.isEmpty(msg)) {
      if (replyType == 1) {
        isRecommendReply = true;
      }
      // In unlock mode for a locked user, text is sent only if the snapshot has at most 11 rows
      // and none of them is type 11. With 12 rows and none of type 11, the loop returns at index
      // 11.
      if (mActivity != null && "sendUnlockMsg_key".equals(mActivity.from) && mUserBase.getIsLock() == 1) {
        if (mTempUnlocMsglist != null && mTempUnlocMsglist.size() > 0) {
          int len = mTempUnlocMsglist.size();
          int x = 0;
          for (; x < len; x++) {
            MessageBean bo = mTempUnlocMsglist.get(x);
            if (bo.getMsgType() == 11) {
              return;
            } else if (x > 10) {
              return;
            }
          }
        }
      }
      SendMsgRequest request = new SendMsgRequest(mUid, msg, "0", replyType);
      ApiClient.getInstance().sendMsg(request, SendMsgResponse.class,
        MessageContenFragment.this);
    } else if (audioFile != null && audioFile.exists()) {
      try {
        InputStream stream = new FileInputStream(audioFile);
        long len = 0;
        try {
          // The stream's available bytes are used as the upload length, with the file length as
          // fallback when that call fails.
          len = stream.available();
        } catch (IOException e) {
          len = audioFile.length();
        }
        // Uploads the recording as "amr" with the recorded duration.
        SendVoiceMsgRequest req = new SendVoiceMsgRequest(audioTime, mUid, len, stream, "amr");
        ApiClient.getInstance().sendVoiceMsg(req, SendVoiceMsgResponse.class, this);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        // No request went out, so no response will restart polling; it is restarted here.
        closeUpdateTimer();
        startUpdateTimer();
      }
    } else {
      if (AppLogger.debugEnabled) {
        AppUtils.showToast(getString(R.string.str_voice_file_missing));
      }
      closeUpdateTimer();
      startUpdateTimer();
    }
  }

  public void sendCancelVideoMsg(MessageBean msg) {
    //发送取消视频消息的更新ui
    if (msg != null) {
      // Ignored while no peer uid is known and for messages of other users.
      if (StringUtils.isEmpty(mUid)) {
        return;
      }
      if (mUid.equals(msg.getUid())) {
        if (mAdapter != null && mListView != null) {
          // The message is shown and polling restarted, but this method does not save it to the
          // database.
          tempMessage = msg;
          mAdapter.sendMsg(msg);
          setListViewTopBottom(mListView.getCount() - 1);
        }
        closeUpdateTimer();
        startUpdateTimer();
      }
    }
  }

  public void saveLastMsg() {
    // Caches the last message of the latest server page under this user's id; nothing is stored
    // before a page with messages has arrived.
    if (lastMsg != null) {
      MessageCache.put(mUid, lastMsg);
    }
  }
}
