/*
 * Feeds a chat ListView in a MessageContentActivity from a list of MessageBean rows.
 * getItemViewType turns each bean's msgType into a row kind, getView inflates or reuses the
 * matching layout with a ViewHolder kept in the view tag, and one bind method per kind fills that
 * layout. Time labels are shown or hidden by comparing each row with the row above, and each
 * bean's previousTime carries the last shown time down the list. Locally sent beans are queued in
 * locSendMessages so later setSendMsgType calls can settle them one at a time, and a failed one
 * can be resent from its failure icon. Voice rows share one playback state with the activity's
 * player, which reports back through the MediaPlayerListener methods, while upload and private
 * photo requests report through the HttpCallback methods.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.brividor.AnimRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.image.ImageUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.RecyclingImageView;
import com.brividor.event.FlagBox;
import com.brividor.event.SpareHolderF;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.HaveAnswerBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MessageBean;
import com.brividor.model.bean.PayUrlBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.PrivatePhotoRequest;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.PrivatePhotoResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.network.ApiClient;
import com.brividor.data.ProfileOptions;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.fragment.MessageContenFragment;
import com.brividor.util.BlurUtils;
import com.brividor.util.ChatTimeBubble;
import com.brividor.util.EventBusHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.HighlightClickSpan;
import com.brividor.util.MessageListHelper;
import com.brividor.util.RedirectURLSpan;
import com.brividor.util.TextParser;
import com.brividor.util.voice.VoiceFileCache;
import com.brividor.widget.MyListView;
import com.brividor.widget.ShowTiemTextView;
import com.brividor.widget.SmileyParser;
import com.brividor.widget.dialog.PayInterceptDialog3;
import com.brividor.widget.imageselect.MyImagePreviewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpCallback so the upload and private photo requests it sends report back to this
 * adapter, and MediaPlayerListener so the activity's voice player can end the play animation it
 * started.
 */
public class MessageChatAdapter extends BaseAdapter implements HttpCallback, MediaPlayerListener {

    /**
     * Returned by getViewTypeCount. The largest constant in IMsgViewType is 66, which is below
     * this count.
     */
    private static final int ITEMCOUNT = 68;
    /**
     * Backing rows in display order. loadMore puts rows in front, while sendMsg and
     * addWriteCardDescMessage append at the end. getData hands out this same list object, so
     * changes made through it show after the next notifyDataSetChanged.
     */
    private ArrayList<MessageBean> listMessage = new ArrayList<MessageBean>();
    private LayoutInflater mInflater;
    private MessageContentActivity context;
    /**
     * Idle speaker drawables that are put back on a received (left) or sent (right) voice row when
     * its animation stops.
     */
    private Drawable defaultDrawable;
    private Drawable defaultRightDrawable;
    private AnimationDrawable currentAnimDrawable; // 当前正在播放的语音帧动画
    private ImageView currentPlayAnimView; // 当前播放语音帧动画的View
    /**
     * Right-hand counterpart of currentPlayAnimView: the icon of the voice row the current user
     * sent that is playing or last played.
     */
    private ImageView currentRightPlayAnimView;
    /**
     * Not reset when playback ends. A later tap on the same row therefore goes down the
     * same-position branch of the voice click handler, which replays the file.
     */
    private int currentPlayVoicePosition = -1; // 当前播放语音的位置
    private SmileyParser mSmileyParser;
    private ArrayList<MessageBean> locSendMessages = new ArrayList<MessageBean>(); // locally sent messages awaiting their send result

    /**
     * The other party of the chat. Rows that come from them are bound with this member for the
     * avatar, the card name and the call-back actions.
     */
    private UserBaseBean comMember = null;
    /**
     * The current user, read from TrinkApplication here and read again by UserIconClick if it is
     * still null at tap time.
     */
    private UserBaseBean toMember = null;
    /**
     * Both bitmaps are decoded once in the constructor and reused on every bind: lockBitmap as the
     * overlay of locked real photos, playBitmap as the overlay of video invites.
     */
    private Bitmap lockBitmap = null;
    private Bitmap playBitmap = null;

    /**
     * One answer-list adapter shared by every recommend row; setReplyListMessage creates it on the
     * first bind only.
     */
    private RecomendAnswersAdapter mAdapter;
    /**
     * Set to the view type of the last tapped voice row. stopAudio reads it to choose whether the
     * left or the right icon gets its idle drawable back.
     */
    private int mMsgType = 0; // 消息类型

    private boolean isShowHead = false;
    final ProfileOptions pool = ProfileOptions.getDefaultInstance();
    // 认证状态改变
    private boolean onStateChange = false;
    /**
     * Countdown views of video call-back rows, keyed by list position, so clearData can stop their
     * timers. An entry is dropped when its countdown reaches zero.
     */
    private SparseArray<ShowTiemTextView> videoBackTimeViewArray = null;
    /**
     * The same registry for flash text messages bound by bindTextTypeDataNew; it is null until the
     * first such row binds and again after clearData.
     */
    private SparseArray<ShowTiemTextView> timeViewArray = null;
    /**
     * These values are stored in the tag_obj tag of a call-back row. The row's click handler opens
     * the service purchase for 1 and starts a call for 2.
     */
    private final int VIDEO_INVITE_STATE_ACCEPT = 1; // 对方同意
    private final int VIDEO_INVITE_STATE_RETURN = 2; // 对方已发起回拨
    /**
     * Length of the call-back window in seconds: 2 * 60 = 120.
     */
    private final int VIDEO_INTIVE_EXPIRATION_DATE = 2 * 60;

    /**
     * Loads the voice drawables, the smiley parser and the two overlay bitmaps once, so binding
     * never decodes them. onStateChange is copied from the activity at this moment only. The
     * adapter then registers itself as the activity's sound listener, so player events reach
     * onCompletion and onError.
     */
    public MessageChatAdapter(MessageContentActivity ct, UserBaseBean comMember) {
        mInflater = LayoutInflater.from(ct);
        this.context = ct;
        this.onStateChange = ct.onStateChange;
        defaultDrawable = context.getResources().getDrawable(
                DrawableIds.receive_voice_icon_3);
        defaultRightDrawable = context.getResources().getDrawable(
                DrawableIds.send_voice_icon_3);
        mSmileyParser = SmileyParser.getInstance(context);
        lockBitmap = BitmapFactory.decodeResource(context.getResources(),
                DrawableIds.lock);
        playBitmap = BitmapFactory.decodeResource(context.getResources(),
                DrawableIds.uvv_itv_player_play);
        this.comMember = comMember;
        toMember = TrinkApplication.getInstance().getCurrentUser();
        context.setPlaySoundListener(this);
    }

    /**
     * Appends a row of msgType -4, which getView builds through ChatTimeBubble from the given
     * text, and redraws. removeWriteCardDescMessage removes only the last such row.
     */
    public void addWriteCardDescMessage(String mWriteCardMessage) {
        if (listMessage != null) {
            MessageBean mMessageBean = new MessageBean();
            mMessageBean.setMsgType(-4);
            mMessageBean.setContent(mWriteCardMessage);
            listMessage.add(mMessageBean);
            notifyDataSetChanged();
        }
    }

    // 清除数据
    public void clearData() {
        // Stops and drops every running countdown as well, so no timer keeps writing into views of
        // rows that are gone. The list is not redrawn here; the caller has to call
        // notifyDataSetChanged.
        listMessage.clear();
        clearTimeViewArrayCache();
        clearVideoBackTimeViewArrayCache();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return listMessage != null ? listMessage.size() : 0;
    }

    public ArrayList<MessageBean> getData() {
        return listMessage;
    }

    @Override
    public MessageBean getItem(int position) {
        // Returns null past the end instead of throwing. getView only calls it after
        // getItemViewType has ruled out that case.
        if (listMessage != null && position < listMessage.size()) {
            return listMessage.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id moves with its row when loadMore inserts rows in
        // front.
        return position;
    }

    /* 列表布局由 "左侧布局" 和 "右侧布局" 和 无用数据项 */
    @Override
    public int getViewTypeCount() {
        return ITEMCOUNT;
    }

    /**
     * Maps a bean's msgType to a row kind. Most codes map to the IMsgViewType constant of the same
     * value. Codes 7 and 12 reuse the received and sent text layouts. The negative codes -2 to -5
     * pass through unchanged for the cancel, distance and bubble rows. Code 1 and any code not
     * listed fall to the received text row. A position past the end, or a null bean, gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < listMessage.size()) {
            MessageBean bean = listMessage.get(position);
            if (bean != null) {
                int messageType = bean.getMsgType();
                // ListView calls this method often, so the logging stays behind the debug flag.
                if (AppLogger.debugEnabled) {
                    AppLogger.infoWithTag("msgContent",
                            "listMessage messageType = " + messageType
                                    + ", content = " + bean.getContent());
                }
                switch (messageType) {
                    case 2:
                        return IMsgViewType.IMVT_COM_VOICE_MSG;
                    case 3:
                        return IMsgViewType.IMVT_TO_MSG;
                    case 4:
                        return IMsgViewType.IMVT_TO_VOICE_MSG;
                    case 7: // no row of its own: shown as her text message
                        return IMsgViewType.IMVT_COM_MSG;
                    case 9:
                        return IMsgViewType.IMVT_TO_HELP_QUESTION_MSG;
                    case 10:
                        return IMsgViewType.IMVT_TO_HELP_ANSWER_MSG;
                    case 11:
                        return IMsgViewType.IMVT_COM_QA_UNLOCK_MSG;
                    case 12: // no row of its own: shown as my text message
                        return IMsgViewType.IMVT_TO_MSG;
                    case 18:
                        return IMsgViewType.IMVT_COM_IMAGE_MSG;
                    case 19:
                        return IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG;
                    case 21:
                        return IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG;
                    case 22:
                        return IMsgViewType.IMVT_COM_IMAGE_REAL;
                    case 26:
                        return IMsgViewType.IMVT_COM_RED_WRAP;
                    case IMsgViewType.IMVT_COM_GIFT_TEXT:
                        return IMsgViewType.IMVT_COM_GIFT_TEXT;
                    case 30:
                        return IMsgViewType.IMVT_COM_VIDEO_MSG;
                    case 33:
                        return IMsgViewType.IMVT_TO_VIDEO_BACK;
                    case 34:
                        return IMsgViewType.IMVT_TO_VOICE_BACK;
                    case 35:
                        return IMsgViewType.IMVT_TO_GIFT_MSG;
                    case 36:
                        return IMsgViewType.IMVT_TO_IMAGE_MSG;
                    case 37:
                        return IMsgViewType.IMVT_COM_VOICE_BACK;
                    case 38:
                        return IMsgViewType.IMVT_COM_MAP_MSG;
                    case 39:
                        return IMsgViewType.IMVT_COM_MATCH_CARD;
                    case 66:
                        return IMsgViewType.IMVT_COM_PRIVATE_IMAGE;
                    // 距离显示框
                    case -3:
                        return -3;
                    case -4:
                        return -4;
                    // 取消视频呼叫或通话结束的类型
                    case -2:
                        return -2;
                    case -5:
                        return -5;
                    default:
                        return IMsgViewType.IMVT_COM_MSG;
                }
            }
        }
        return -1;
    }

    /**
     * Builds or reuses the row view for one position and then binds it. Creation and binding are
     * separate steps: the switch on type runs only when there is no recycled view, while the
     * if-chain after it binds every time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type -1 means there is no bean at this position; the recycled view, which may be null,
        // is returned untouched.
        int type = getItemViewType(position);
        if (type == -1) {
            return convertView;
        }
        // bean is non-null from here on, because a null bean gives type -1.
        MessageBean bean = getItem(position);
        View view = null;
        ViewHolder holder = null;
        // A view is inflated only when ListView has none to recycle. ListView recycles views per
        // view type, so a convertView always carries a holder filled for the same layout as this
        // type.
        if (convertView == null) {
            switch (type) {
                case IMsgViewType.IMVT_COM_MSG:
                    // Inflating with a null parent means the layout root's own layout parameters
                    // are not applied; the ListView gives the row its default ones.
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_text_left,
                            null);
                    // Each case fills only the holder fields its layout has, and the rest stay
                    // null. The binding branch for the same type touches only the fields filled
                    // here.
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view.findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.taHeadLock = (ImageView) view
                            .findViewById(ViewResourceIds.setting_item_icon_lock);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.message_member_name);
                    holder.msgTail = (TextView) view.findViewById(ViewResourceIds.message_chat_tail);
                    holder.comMessageHintView = (TextView) view.findViewById(ViewResourceIds.message_chat_hint);
                    holder.tv_count_down = (ShowTiemTextView) view.findViewById(ViewResourceIds.tv_count_down);
                    break;
                case IMsgViewType.IMVT_TO_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_text_right,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view.findViewById(ViewResourceIds.message_chat_content);
                    holder.sendFailureIcon = (ImageView) view
                            .findViewById(ViewResourceIds.btn_message_send_failure);
                    holder.sendSuccessIcon = (TextView) view
                            .findViewById(ViewResourceIds.tv_message_send_success);
                    holder.sendMsgProgress = (ProgressBar) view
                            .findViewById(ViewResourceIds.send_message_progress);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.message_member_name);
                    break;
                case IMsgViewType.IMVT_COM_VOICE_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_voice_left,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_voice_content);
                    holder.voiceTime = (TextView) view.findViewById(ViewResourceIds.message_chat_voice_time);
                    holder.unreadMessages = (ImageView) view
                            .findViewById(ViewResourceIds.unread_voice_messages);
                    holder.iv_voice_icon = (ImageView) view.findViewById(ViewResourceIds.iv_voice_icon);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.message_member_name);
                    holder.msgTail = (TextView) view.findViewById(ViewResourceIds.message_chat_tail);
                    holder.taHeadLock = (ImageView) view
                            .findViewById(ViewResourceIds.setting_item_icon_lock);
                    holder.comMessageHintView = (TextView) view.findViewById(ViewResourceIds.message_chat_voice_hint);
                    break;
                case IMsgViewType.IMVT_TO_VOICE_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_voice_right,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_voice_content);
                    holder.iv_voice_icon = (ImageView) view
                            .findViewById(ViewResourceIds.message_chat_voice_icon);
                    holder.sendFailureIcon = (ImageView) view
                            .findViewById(ViewResourceIds.btn_message_send_failure);
                    holder.voiceTime = (TextView) view.findViewById(ViewResourceIds.message_chat_voice_time);
                    holder.sendSuccessIcon = (TextView) view
                            .findViewById(ViewResourceIds.tv_message_send_success);
                    holder.sendMsgProgress = (ProgressBar) view
                            .findViewById(ViewResourceIds.send_message_progress);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.message_member_name);
                    break;
                case IMsgViewType.IMVT_TO_HELP_QUESTION_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_help_q_right,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view.findViewById(ViewResourceIds.message_chat_content);
                    break;
                case IMsgViewType.IMVT_TO_HELP_ANSWER_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_help_a_left,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view.findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.message_member_name);
                    holder.msgTail = (TextView) view.findViewById(ViewResourceIds.message_chat_tail);
                    break;
                case IMsgViewType.IMVT_COM_QA_UNLOCK_MSG:
                    // Question-unlock rows reuse the received text layout, so they carry the same
                    // lock icon and tail views.
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_text_left,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view.findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.taHeadLock = (ImageView) view
                            .findViewById(ViewResourceIds.setting_item_icon_lock);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.message_member_name);
                    holder.msgTail = (TextView) view.findViewById(ViewResourceIds.message_chat_tail);
                    break;
                case IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_user_recommend_item,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view.findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.message_member_name);
                    holder.userAge = (TextView) view.findViewById(ViewResourceIds.user_age);
                    holder.userHeight = (TextView) view.findViewById(ViewResourceIds.user_height);
                    holder.questionTitle = (TextView) view.findViewById(ViewResourceIds.question_title);
                    holder.recyclerView = (MyListView) view.findViewById(ViewResourceIds.recycler);
                    break;
                case IMsgViewType.IMVT_COM_IMAGE_MSG: // 图片和文本的显示
                case IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG: // 清晰照片显示
                case IMsgViewType.IMVT_COM_IMAGE_REAL:
                    // Three image kinds share one layout. bindImageMsg or bindRealImageMsg decides
                    // which of the caption, mask and image show.
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_image_text_left,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.image = (ImageView) view.findViewById(ViewResourceIds.image);
                    holder.imageMask = (ImageView) view.findViewById(ViewResourceIds.iv_mask);
                    holder.message_chat_content_layout = view.findViewById(ViewResourceIds.message_chat_content_layout);
                    break;
                case IMsgViewType.IMVT_COM_VIDEO_MSG:
                    // Video invites reuse the image layout as well; the mask view carries the play
                    // overlay.
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_image_text_left,
                            null);
                    holder = new ViewHolder();
                    holder.msgTail = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_tail);
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.image = (ImageView) view.findViewById(ViewResourceIds.image);
                    holder.imageMask = (ImageView) view.findViewById(ViewResourceIds.iv_mask);
                    holder.message_chat_content_layout = view.findViewById(ViewResourceIds.message_chat_content_layout);
                    break;
                case IMsgViewType.IMVT_COM_RED_WRAP:// 红包消息
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_red_wrap_msg,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.message_chat_content_layout = view.findViewById(ViewResourceIds.message_chat_content_layout);
                    holder.msgTail = (TextView) view.findViewById(ViewResourceIds.message_chat_tail);
                    break;
                case IMsgViewType.IMVT_TO_IMAGE_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_image_right,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendFailureIcon = (ImageView) view
                            .findViewById(ViewResourceIds.btn_message_send_failure);
                    holder.sendSuccessIcon = (TextView) view
                            .findViewById(ViewResourceIds.tv_message_send_success);
                    holder.sendMsgProgress = (ProgressBar) view
                            .findViewById(ViewResourceIds.send_message_progress);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.msgImage = (ImageView) view.findViewById(ViewResourceIds.message_image);
                    break;
                case IMsgViewType.IMVT_COM_PRIVATE_IMAGE: // 私密照片图片显示
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_image_private_left,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.image = (ImageView) view.findViewById(ViewResourceIds.image);
                    holder.imageMask = (ImageView) view.findViewById(ViewResourceIds.iv_mask);
                    holder.message_chat_content_layout = view.findViewById(ViewResourceIds.message_chat_content_layout);
                    holder.tv_diamonds_tips = (TextView) view.findViewById(ViewResourceIds.messgae_chat_diamonds_tips);
                    break;
                case IMsgViewType.IMVT_COM_VOICE_BACK: // 语音回拨消息显示
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_voice_back_left,
                            null);
                    holder = new ViewHolder();
                    holder.message_chat_content_layout = view.findViewById(ViewResourceIds.message_chat_content_layout);
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.msgTail = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_tail);
                    break;
                case IMsgViewType.IMVT_TO_VOICE_BACK: // 我发出的语音回拨消息显示
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_voice_back_right,
                            null);
                    holder = new ViewHolder();
                    holder.message_chat_content_layout = view.findViewById(ViewResourceIds.message_chat_content_layout);
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendFailureIcon = (ImageView) view
                            .findViewById(ViewResourceIds.btn_message_send_failure);
                    holder.sendSuccessIcon = (TextView) view
                            .findViewById(ViewResourceIds.tv_message_send_success);
                    holder.sendMsgProgress = (ProgressBar) view
                            .findViewById(ViewResourceIds.send_message_progress);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_content);
                    break;
                case IMsgViewType.IMVT_TO_VIDEO_BACK: // 视频回拨消息显示
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_video_back_left,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.message_chat_content_layout = view.findViewById(ViewResourceIds.message_chat_content_layout);
                    holder.tv_video_back_desc = (TextView) view
                            .findViewById(ViewResourceIds.tv_message_video_back_desc);
                    holder.tv_video_back_btn_desc = (TextView) view
                            .findViewById(ViewResourceIds.tv_message_video_back_btn);
                    // The countdown view goes into tv_count_down, the same field the received text
                    // rows use for their flash timer.
                    holder.tv_count_down = (ShowTiemTextView) view.findViewById(ViewResourceIds.tv_message_video_back_time);
                    break;
                case IMsgViewType.IMVT_COM_GIFT_TEXT: // 礼物或文本消息
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_gift_text_left,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.tv_msg_chat_content_gift);
                    holder.giftImage = (ImageView) view
                            .findViewById(ViewResourceIds.iv_msg_chat_img_gift);
                    holder.msgTail = (TextView) view.findViewById(ViewResourceIds.message_chat_tail);
                    break;
                case IMsgViewType.IMVT_TO_GIFT_MSG: // 礼物消息
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_gift_right,
                            null);
                    holder = new ViewHolder();
                    // The sent gift layout uses its own ids with a _gift suffix for the common
                    // views such as time, avatar and status icons.
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time_gift);
                    holder.sendFailureIcon = (ImageView) view
                            .findViewById(ViewResourceIds.btn_message_send_failure_gift);
                    holder.sendSuccessIcon = (TextView) view
                            .findViewById(ViewResourceIds.tv_message_send_success);
                    holder.sendMsgProgress = (ProgressBar) view
                            .findViewById(ViewResourceIds.send_message_progress_gift);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image_gift);
                    holder.userName = (TextView) view
                            .findViewById(ViewResourceIds.message_member_name_gift);
                    holder.giftImage = (ImageView) view
                            .findViewById(ViewResourceIds.iv_msg_chat_img_gift);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.tv_msg_chat_content_gift);
                    holder.giftDes = (TextView) view
                            .findViewById(ViewResourceIds.tv_msg_chat_des_gift);
                    break;
                case IMsgViewType.IMVT_COM_MAP_MSG:
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_image_map,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_content);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.image = (ImageView) view.findViewById(ViewResourceIds.image);
                    holder.msgTail = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_tail);
                    holder.msgHint = (TextView) view.findViewById(ViewResourceIds.tv_look);
                    holder.redpacket_desc = (TextView) view.findViewById(ViewResourceIds.tv_desc);
                    // In the map layout, imageMask points at the map icon view.
                    holder.imageMask = (ImageView) view.findViewById(ViewResourceIds.map_icon);
                    break;
                case IMsgViewType.IMVT_COM_MATCH_CARD: // 名片
                    view = mInflater.inflate(
                            LayoutRes.message_chat_item_match_card,
                            null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view.findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view.findViewById(ViewResourceIds.tv_msg_chat_match_card_desc);
                    holder.userName = (TextView) view.findViewById(ViewResourceIds.tv_msg_chat_match_card_name);
                    holder.userImage = (RecyclingImageView) view
                            .findViewById(ViewResourceIds.message_member_image);
                    holder.image = (ImageView) view.findViewById(ViewResourceIds.iv_msg_chat_match_card_img);
                    holder.msgTail = (TextView) view.findViewById(ViewResourceIds.message_chat_tail);
                    break;
                case -2: // 回复视频类型，取消视频，通话结束都用此类型
                    view = mInflater
                            .inflate(
                                    LayoutRes.message_chat_item_video_cancel,
                                    null);
                    holder = new ViewHolder();
                    holder.sendTime = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_send_time);
                    holder.sendContent = (TextView) view
                            .findViewById(ViewResourceIds.message_chat_content);
                    break;
                case -3: // 根据距离显示框
                    view = mInflater.inflate(
                            LayoutRes.message_content_distance_layout,
                            null);
                    // The distance text is written only when this view is inflated, so a recycled
                    // distance row keeps the text it was created with.
                    TextView tv_distance = (TextView) view.findViewById(ViewResourceIds.tv_distance);
                    tv_distance.setText(bean.getDistance());
                    holder = new ViewHolder();
                    break;
                case -4:
                    // The bubble is built from the bean's content when the view is created. Its
                    // holder stays empty because no binding branch touches these rows.
                    view = ChatTimeBubble.createTimeBubble(context, bean.getContent());
                    holder = new ViewHolder();
                    break;
                case -5:
                    view = ChatTimeBubble.createTimeBubble(context, bean.getContent());
                    holder = new ViewHolder();
                    break;
            }
            // A type with no case above leaves view null, and then no holder is stored.
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            // Reused row: the holder stored at creation already points at this layout's views.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The branches below bind per type. In received rows the lock icon is always hidden, and
        // the tail line shows only when the bean has a non-empty tail.
        if (type == IMsgViewType.IMVT_COM_QA_UNLOCK_MSG) { // 对方回复问题消息
            holder.taHeadLock.setVisibility(View.GONE);
            String msgTail = bean.getMsgTail();
            if (!StringUtils.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }
            bindTextTypeData(position, holder.sendTime,
                    holder.sendContent, holder.userImage, holder.userName,
                    bean, comMember, type, holder);
        } else if (type == IMsgViewType.IMVT_COM_MSG) { // 对方文本消息
            holder.taHeadLock.setVisibility(View.GONE);
            // comMessageHintView exists only in layouts that have the hint, so it can be null. The
            // hint shows when getIsSayHelloMsg() is 1 and is otherwise INVISIBLE, which keeps its
            // space in the layout.
            if (holder.comMessageHintView != null) {
                int message = bean.getIsSayHelloMsg();
                if (message == 1) {
                    holder.comMessageHintView.setVisibility(View.VISIBLE);
                } else {
                    holder.comMessageHintView.setVisibility(View.INVISIBLE);
                }
            }
            String msgTail = bean.getMsgTail();
            if (!StringUtils.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }
            // Received text goes through bindTextTypeDataNew, which also handles flash messages
            // and so needs the tail and countdown views.
            bindTextTypeDataNew(position, holder.sendTime,
                    holder.sendContent, holder.userImage, holder.userName,
                    bean, comMember, holder.msgTail, holder.tv_count_down);
        } else if (type == IMsgViewType.IMVT_TO_MSG) { // 我发出的文本消息
            // A bean whose sendType is 4 is left unbound here; setSendMsgType removes such beans
            // from the list.
            if (bean.getSendType() != 4) { // 文本信息
                bindTextTypeData(position, holder.sendTime,
                        holder.sendContent, holder.userImage, holder.userName,
                        bean, toMember, type, holder);
                // The status icons are set after binding, and each state sets all three views, so
                // a recycled row never keeps the previous row's icons. Value 1 shows the progress
                // bar, 3 shows the failure icon with a retry tap, and any other value shows the
                // success mark.
                int sendType = bean.getSendType();
                switch (sendType) {
                    case 1:
                        holder.sendFailureIcon.setVisibility(View.GONE);
                        holder.sendMsgProgress.setVisibility(View.VISIBLE);
                        holder.sendSuccessIcon.setVisibility(View.GONE);
                        break;
                    default:
                        holder.sendSuccessIcon.setVisibility(View.VISIBLE);
                        holder.sendFailureIcon.setVisibility(View.GONE);
                        holder.sendMsgProgress.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.sendFailureIcon.setVisibility(View.VISIBLE);
                        holder.sendSuccessIcon.setVisibility(View.GONE);
                        holder.sendMsgProgress.setVisibility(View.GONE);// 不显示按钮和状态
                        // The bean travels on the icon's tag rather than in the listener. The icon
                        // is reused for whichever row it is bound to next, and the listener is
                        // installed only in this failed state.
                        holder.sendFailureIcon.setTag(bean);
                        holder.sendFailureIcon
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UmsAgent.reportEvent(context, "chatSendFailureIconClick");
                                        // The bean is read from the tag at click time, so the
                                        // retry acts on the row the icon was bound to most
                                        // recently.
                                        Object obj = v.getTag();
                                        if (obj instanceof MessageBean) {
                                            final MessageBean msgBean = (MessageBean) obj;
                                            // The retry runs only from state 3. After the first
                                            // tap the bean holds 1, so a second tap does nothing.
                                            if (msgBean.getSendType() == 3) {
                                                // The row switches to the progress look at once, its
                                                // stored send type becomes 2, and the text goes out
                                                // again through the MessageContenFragment found in
                                                // fragment_container. Without that fragment nothing
                                                // is sent.
                                                msgBean.setSendType(1);
                                                notifyDataSetChanged();
                                                MessageDbManager
                                                        .getInstance()
                                                        .updateSendType(
                                                                msgBean.getId(),
                                                                2);
                                                // Queued again so the setSendMsgType call that
                                                // follows the resend can find this row.
                                                locSendMessages.add(msgBean);
                                                // 重新发消息
                                                MessageContenFragment mFragment = (MessageContenFragment) context
                                                        .getSupportFragmentManager()
                                                        .findFragmentById(ViewResourceIds.fragment_container);
                                                if (mFragment != null) {
                                                    mFragment
                                                            .sendMsgToServer(msgBean
                                                                    .getContent());
                                                }
                                            }
                                        }
                                    }

                                });
                        break;
                }
            }
        } else if (type == IMsgViewType.IMVT_COM_VOICE_MSG) {// 对方语音消息
            // The voice icon is made visible before binding, because bindVoiceTypeData swaps its
            // background for the play animation.
            holder.taHeadLock.setVisibility(View.GONE);
            if (holder.comMessageHintView != null) {
                int message = bean.getIsSayHelloMsg();
                if (message == 1) {
                    holder.comMessageHintView.setVisibility(View.VISIBLE);
                } else {
                    holder.comMessageHintView.setVisibility(View.INVISIBLE);
                }
            }
            String msgTail = bean.getMsgTail();
            if (!StringUtils.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }
            holder.iv_voice_icon.setVisibility(View.VISIBLE);
            // Received voice rows pass the unread dot and the left icon, and null as
            // rightVoiceIcon. bindVoiceTypeData later tells received rows from own rows by whether
            // the unread view is present.
            bindVoiceTypeData(position, holder.sendTime,
                    holder.sendContent, holder.voiceTime,
                    holder.unreadMessages, holder.userImage, holder.userName,
                    holder.iv_voice_icon, null, bean, comMember, type, holder);
        } else if (type == IMsgViewType.IMVT_TO_VOICE_MSG) { // 我发出的语音消息
            holder.iv_voice_icon.setVisibility(View.VISIBLE);
            // Own voice rows pass no unread view, and the icon goes in as rightVoiceIcon instead.
            bindVoiceTypeData(position, holder.sendTime,
                    holder.sendContent, holder.voiceTime, null,
                    holder.userImage, holder.userName, null,
                    holder.iv_voice_icon, bean, toMember, type, holder);
            int sendType = bean.getSendType();
            // Same three-state rule as the text rows, except that the length label is hidden while
            // the message is being sent or after it failed.
            switch (sendType) {
                case 1:
                    holder.voiceTime.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.VISIBLE);
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    break;
                default:
                    holder.voiceTime.setVisibility(View.VISIBLE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.voiceTime.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    holder.sendFailureIcon.setVisibility(View.VISIBLE);
                    holder.sendFailureIcon.setTag(bean);
                    holder.sendFailureIcon
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmsAgent.reportEvent(context, "chatSendFailureIconClick");
                                    Object obj = v.getTag();
                                    if (obj instanceof MessageBean) {
                                        final MessageBean msgBean = (MessageBean) obj;
                                        if (msgBean.getSendType() == 3) {
                                            msgBean.setSendType(1);
                                            notifyDataSetChanged();
                                            MessageDbManager
                                                    .getInstance()
                                                    .updateSendType(
                                                            msgBean.getId(),
                                                            2);
                                            locSendMessages.add(msgBean);
                                            // 重新发消息
                                            MessageContenFragment mFragment = (MessageContenFragment) context
                                                    .getSupportFragmentManager()
                                                    .findFragmentById(ViewResourceIds.fragment_container);
                                            // A failed voice is resent from its stored audio path
                                            // together with its length. Nothing is sent when the
                                            // path is empty or the fragment is not found.
                                            String audioUrl = msgBean.getAudioUrl();
                                            if (!StringUtils.isEmpty(audioUrl) && mFragment != null) {
                                                mFragment.sendMsgToServer(new File(
                                                        audioUrl), msgBean
                                                        .getAudioTime());
                                            }
                                        }
                                    }
                                }

                            });
                    break;
            }
        } else if (IMsgViewType.IMVT_TO_HELP_QUESTION_MSG == type) {
            // Help question rows show only the time label and the parsed text, with links
            // rewritten as in bindTextTypeData; this layout has no avatar.
            setMsgShowTime(position, bean, holder);
            TextView sendContent = holder.sendContent;
            String content = bean.getContent();
            if (!StringUtils.isEmpty(content)) {
                sendContent.setText(TextParser.getInstance().parse(content));
                sendContent.setMovementMethod(LinkMovementMethod.getInstance());
                // 超链接样式
                try {
                    CharSequence text = sendContent.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable sp = (Spannable) text;
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        // Each URLSpan is replaced over the same character range by a
                        // RedirectURLSpan, and links that RedirectURLSpan.isSpecialLink accepts
                        // also get a HighlightClickSpan. For example, a link over characters 4 to
                        // 20 keeps exactly that range with the new spans.
                        for (URLSpan url : urls) {
                            int start = sp.getSpanStart(url);
                            end = sp.getSpanEnd(url);
                            sp.removeSpan(url);
                            RedirectURLSpan rs = new RedirectURLSpan(context,
                                    url.getURL());
                            sp.setSpan(rs, start, end, 0);
                            if (RedirectURLSpan.isSpecialLink(rs.getURL())) {
                                sp.setSpan(new HighlightClickSpan(), start, end,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Setting the edited Spannable again makes the text view pick up the
                        // replaced spans.
                        sendContent.setText(sp);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (IMsgViewType.IMVT_TO_HELP_ANSWER_MSG == type) {
            // Help answers come from the other party, so they bind like received text rows, with
            // comMember as member.
            String msgTail = bean.getMsgTail();
            if (!StringUtils.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }
            bindTextTypeData(position, holder.sendTime,
                    holder.sendContent, holder.userImage, holder.userName,
                    bean, comMember, type, holder);
        } else if (IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG == type) {
            // Recommend rows fill the profile part first, then the list of reply choices.
            bindTextTypeRecommendData(position, holder.sendTime,
                    holder.sendContent, holder.userImage, holder.userName,
                    holder.userAge, holder.userHeight, bean, comMember, type, holder);
            setReplyListMessage(holder.questionTitle, holder.recyclerView, bean, comMember, position);
        } else if (IMsgViewType.IMVT_COM_IMAGE_MSG == type || IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG == type) {
            // Plain image and clear image rows share bindImageMsg, which branches on type.
            bindImageMsg(holder, bean, comMember, position, type);
        } else if (IMsgViewType.IMVT_COM_PRIVATE_IMAGE == type) { // 私密照片
            bindPrivateImageMsg(holder, bean, comMember, position, type);
        } else if (IMsgViewType.IMVT_COM_IMAGE_REAL == type) { // 真实图片
            bindRealImageMsg(holder, bean, comMember, position);
        } else if (IMsgViewType.IMVT_COM_GIFT_TEXT == type) {// 礼物加文本
            bindGiftData(holder, bean, comMember, position);
        } else if (IMsgViewType.IMVT_COM_VIDEO_MSG == type) {// 视频邀请
            bindImageMsg(holder, bean, comMember, position, type);
        } else if (IMsgViewType.IMVT_TO_VIDEO_BACK == type) {// 视频回拨消息
            bindVideoBackMsg(holder, bean, comMember, position, type);
        } else if (IMsgViewType.IMVT_TO_GIFT_MSG == type) { // 我发出的礼物消息
            bindGiftMsg(holder, bean, comMember, position, type);
        } else if (-2 == type) { // 取消视频通话或者通话时长
            bindCancelVideoMsg(holder, bean, comMember, position, type);
        } else if (IMsgViewType.IMVT_TO_IMAGE_MSG == type) { // 我发出的图片
            // bindSelfSendImageData hides the success and failure icons first, and the switch
            // below then decides the final state.
            bindSelfSendImageData(holder, bean, toMember, position);
            int sendType = bean.getSendType();
            switch (sendType) {
                case 1:
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.VISIBLE);
                    holder.sendSuccessIcon.setVisibility(View.GONE);
                    break;
                default:
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    holder.sendSuccessIcon.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.sendFailureIcon.setVisibility(View.VISIBLE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    holder.sendSuccessIcon.setVisibility(View.GONE);
                    holder.sendFailureIcon.setTag(bean);
                    holder.sendFailureIcon
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmsAgent.reportEvent(context, "chatSendFailureIconClick");
                                    Object obj = v.getTag();
                                    if (obj instanceof MessageBean) {
                                        final MessageBean msgBean = (MessageBean) obj;
                                        if (msgBean.getSendType() == 3) {
                                            msgBean.setSendType(1);
                                            notifyDataSetChanged();
                                            MessageDbManager
                                                    .getInstance()
                                                    .updateSendType(
                                                            msgBean.getId(),
                                                            2);
                                            locSendMessages.add(msgBean);
                                            // 重新发消息
                                            MessageContenFragment mFragment = (MessageContenFragment) context
                                                    .getSupportFragmentManager()
                                                    .findFragmentById(ViewResourceIds.fragment_container);
                                            if (mFragment != null) {
                                                // A failed image is resent through the fragment from
                                                // its stored image URL.
                                                mFragment
                                                        .sendImageMessage(
                                                                msgBean.getImageUrl(),
                                                                false);
                                            }
                                        }
                                    }
                                }
                            });
                    break;
            }
        } else if (IMsgViewType.IMVT_TO_VOICE_BACK == type) { // 我发出的语音回拨消息
            bindToVoiceBackMsg(holder, bean, comMember, toMember, position,
                    type);
        } else if (IMsgViewType.IMVT_COM_VOICE_BACK == type) {// 对方发出的语音回拨
            bindVoiceBackMsg(holder, bean, comMember, position, type);
        } else if (IMsgViewType.IMVT_COM_MAP_MSG == type) {// 对方发出的位置消息
            bindMapMsg(holder, bean, comMember, position);
        } else if (IMsgViewType.IMVT_COM_MATCH_CARD == type) {// 对方发出的名片消息
            bindMatchCardMsg(holder, bean, comMember, position);
        } else if (IMsgViewType.IMVT_COM_RED_WRAP == type) { // 对方发出的红包消息
            bindRedWrapMsg(holder, bean, comMember, position);
        }
        return view;
    }

    /**
     * Binds a red packet row: the HTML tail line when present, the time label, and the avatar with
     * its profile tap.
     */
    private void bindRedWrapMsg(ViewHolder holder, final MessageBean bean, final UserBaseBean member, int position) {
        RecyclingImageView userImage = holder.userImage;
        TextView msgTail = holder.msgTail;
        holder.message_chat_content_layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (member != null) {
                    MessageContentActivity activity = context;
                }
            }
        });
        String msgTailStr = bean.getMsgTail();
        if (!StringUtils.isEmpty(msgTailStr)) {
            // Tails here are parsed as HTML, unlike the plain-text tails that getView sets for
            // other rows.
            msgTail.setText(Html.fromHtml(msgTailStr));
            msgTail.setVisibility(View.VISIBLE);
        } else {
            msgTail.setVisibility(View.GONE);
        }
        setMsgShowTime(position, bean, holder);
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    /**
     * Binds a card row. The card shows the other party's nickname and picture, and the bean's
     * content as HTML below them.
     */
    private void bindMatchCardMsg(ViewHolder holder, MessageBean bean, UserBaseBean member, int position) {
        RecyclingImageView userImage = holder.userImage;
        TextView tv_match_card_desc = holder.sendContent;
        TextView tv_card_name = holder.userName;
        TextView msgTail = holder.msgTail;
        ImageView imgageContent = holder.image;
        if (member != null) {
            tv_card_name.setText(member.getNickName());
            ImageBean imageBean = member.getImage();
            if (imageBean != null) {
                // The card prefers the full image and falls back to the thumbnail, the opposite
                // order from setUserHeader.
                String imageUrl = imageBean.getImageUrl();
                if (StringUtils.isEmpty(imageUrl)) {
                    imageUrl = imageBean.getThumbnailUrl();
                }
                if (!StringUtils.isEmpty(imageUrl)) {
                    GlideImageLoader.getInstance().loadCenterCrop(context,
                            imgageContent, imageUrl);
                }
            }
        }
        tv_match_card_desc.setText(Html.fromHtml(bean.getContent()));
        String msgTailStr = bean.getMsgTail();
        if (!StringUtils.isEmpty(msgTailStr)) {
            msgTail.setText(Html.fromHtml(msgTailStr));
            msgTail.setVisibility(View.VISIBLE);
        } else {
            msgTail.setVisibility(View.GONE);
        }
        setMsgShowTime(position, bean, holder);
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    /**
     * Colors msg from startIndex to its end with the color resource textColor. For example, msg
     * "Total 30" with startIndex 6 colors only "30". Without a context the text is set plain.
     * startIndex must lie within msg.
     */
    private void setSpan(int textColor, int startIndex, String msg,
                         TextView target) {
        SpannableStringBuilder span;
        if (context != null) {
            span = new SpannableStringBuilder(msg);
            span.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            textColor)), startIndex, msg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (target != null) {
                target.setText(span);
            }
        } else if (target != null) {
            target.setText(msg);
        }
    }

    // 前半部分保持原样，后半部分白色并缩小显示
    private void setText(String prefix, String suffix, TextView target) {
        // Example: prefix "Gift " (5 characters) and suffix "x2" put both spans over characters 5
        // to 7. SPAN_EXCLUSIVE_INCLUSIVE lets text added at the end take the same style.
        String text = prefix + suffix;
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new ForegroundColorSpan(Color.WHITE), prefix.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.85f), prefix.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        target.setText(span);
    }

    private void setReplyListMessage(TextView questionTitle, MyListView replyListView,
                                     final MessageBean message, UserBaseBean member, final int position) {
        // Shows the question title and the reply choices only when the bean has a non-empty
        // listReply; otherwise both views are hidden.
        final ArrayList listReply = message.getListReply();
        if (listReply != null && listReply.size() > 0) {
            replyListView.setVisibility(View.VISIBLE);
            questionTitle.setVisibility(View.VISIBLE);
            questionTitle.setText(Html.fromHtml(message.getIntroduce()));
            // setData and setAdapter run only when mAdapter is first created, with the replies of
            // the first recommend row bound. Later binds just call notifyDataSetChanged on that
            // shared adapter.
            if (mAdapter == null) {
                mAdapter = new RecomendAnswersAdapter(context);
                mAdapter.setData(listReply);
                replyListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                    // The bounds check covers a list that changed after this listener was set.
                    // Clearing listReply makes the next bind of this row hide the choices. The
                    // chosen reply text goes to the fragment together with the message id.
                    if (listMessage != null && listMessage.size() > position && listReply.size() > index) {
                        listMessage.get(position).setListReply(null);
                        MessageContenFragment mFragment = (MessageContenFragment) context
                                .getSupportFragmentManager()
                                .findFragmentById(ViewResourceIds.fragment_container);
                        if (mFragment != null) {
                            mFragment.sendRecommendReplyMsg(message.getId(), (String) listReply.get(index));
                        }
                    }
                }
            });
        } else {
            questionTitle.setVisibility(View.GONE);
            replyListView.setVisibility(View.GONE);
        }
    }

    // 私密照片付费查看提示
    private void setSayHelloPaymentIntercept(final MessageBean message) {
        // Opens the paid-view dialog for a private photo; its first text joins two string
        // resources around the bean's messageDesc. Confirming sends a PrivatePhotoRequest built
        // from uid, id and msgType, with this adapter as callback. Cancel does nothing.
        PayInterceptDialog3 dialog = PayInterceptDialog3.newInstance();
        dialog.setTexts(context.getString(StringRes.str_messgae_private_photoe) + message.getMessageDesc()
                        + context.getString(StringRes.str_messgae_private_photof),
                context.getString(StringRes.str_messgae_private_photoh),
                context.getString(StringRes.str_messgae_private_photog));
        dialog.setListener(new PayInterceptDialog3.PayInterceptListener() {
            @Override
            public void onClickOk() {
                ApiClient.getInstance().sendRequest(
                        new PrivatePhotoRequest(message.getUid(), message.getId(), message.getMsgType()),
                        PrivatePhotoResponse.class, MessageChatAdapter.this);
            }

            @Override
            public void onClickCancal() {
            }
        });
        dialog.show(context.getSupportFragmentManager(), "memberInterceptDialog");
    }

    private void bindToVoiceBackMsg(ViewHolder holder, MessageBean bean,
                                    final UserBaseBean comMember, UserBaseBean toMember, int position, int type2) {
        // Acts only for IMVT_TO_VOICE_BACK. The bubble is capped at the screen width minus 117
        // dip, and in the default status at minus 100 dip. For example, if 117 dip comes to 351 px
        // on a 1080 px screen the cap is 729 px, and 100 dip at the same density gives 780 px.
        if (type2 == IMsgViewType.IMVT_TO_VOICE_BACK) {
            bindToVoiceBackData(holder, bean, comMember, toMember, position);
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            int screenWidth = display.widthPixels;
            int maxWidth = (int) (screenWidth - ImageUtils.applyDimension(
                    context, TypedValue.COMPLEX_UNIT_DIP, 117));
            holder.sendContent.setMaxWidth(maxWidth);
            int sendType = bean.getSendType();
            switch (sendType) {
                case 1:
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.VISIBLE);
                    holder.sendSuccessIcon.setVisibility(View.GONE);
                    break;
                default:
                    holder.sendSuccessIcon.setVisibility(View.VISIBLE);
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);// 不显示按钮和状态
                    maxWidth = (int) (screenWidth - ImageUtils.applyDimension(
                            context, TypedValue.COMPLEX_UNIT_DIP, 100));
                    holder.sendContent.setMaxWidth(maxWidth);
                    break;
                case 3:
                    holder.sendFailureIcon.setVisibility(View.VISIBLE);
                    holder.sendSuccessIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);// 不显示按钮和状态
                    holder.sendFailureIcon.setTag(bean);
                    holder.sendFailureIcon
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmsAgent.reportEvent(context, "chatSendFailureIconClick");
                                    Object obj = v.getTag();
                                    if (obj instanceof MessageBean) {
                                        final MessageBean msgBean = (MessageBean) obj;
                                        if (msgBean.getSendType() == 3) {
                                            msgBean.setSendType(1);
                                            notifyDataSetChanged();
                                            MessageDbManager
                                                    .getInstance()
                                                    .updateSendType(
                                                            msgBean.getId(),
                                                            2);
                                            locSendMessages.add(msgBean);
                                            // 重新发消息
                                            MessageContenFragment mFragment = (MessageContenFragment) context
                                                    .getSupportFragmentManager()
                                                    .findFragmentById(ViewResourceIds.fragment_container);
                                            // This retry resends getContent() as text, the same
                                            // way the text rows do.
                                            if (mFragment != null) {
                                                mFragment
                                                        .sendMsgToServer(msgBean
                                                                .getContent());
                                            }
                                        }
                                    }
                                }

                            });
                    break;
            }
        }
    }

    /**
     * Fills a sent voice call-back row with the content, the time label and the current user's
     * avatar. Tapping the bubble asks the activity for a call with the other party through
     * videoChatLaunchApply(comMember, 2, 6).
     */
    private void bindToVoiceBackData(ViewHolder holder, MessageBean bean,
                                     final UserBaseBean comMember, final UserBaseBean toMember, int position) {
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        if (bean != null) {
            sendContent.setText(bean.getContent());
            setMsgShowTime(position, bean, holder);

        }
        holder.message_chat_content_layout
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (comMember != null) {
                            context.videoChatLaunchApply(comMember, 2, 6);
                        }
                    }
                });
        if (toMember != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(toMember));
            setUserHeader(userImage, toMember);
        }
    }

    // 对方发出的语音回拨
    private void bindVoiceBackMsg(ViewHolder holder, MessageBean bean,
                                  final UserBaseBean member, int position, int messageType) {
        // Same as bindToVoiceBackData for the other party's call-back row, but with the sender's
        // avatar, and the tap passes 7 as the last argument.
        TextView sendContent = holder.sendContent;
        RecyclingImageView userImage = holder.userImage;
        if (bean != null) {
            sendContent.setText(bean.getContent());
            setMsgShowTime(position, bean, holder);
        }
        holder.message_chat_content_layout
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (member != null) {
                            context.videoChatLaunchApply(member, 2, 7);
                        }
                    }
                });
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    /**
     * Binds a sent gift row with toMember as the avatar, whatever member is passed in. It then
     * applies the same width cap and three-state status rule as bindToVoiceBackMsg.
     */
    private void bindGiftMsg(ViewHolder holder, MessageBean bean, UserBaseBean member, int position, int msgType) {
        if (IMsgViewType.IMVT_TO_GIFT_MSG == msgType) { // 我发出的礼物消息
            bindGiftData(holder, bean, toMember, position);
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            int screenWidth = display.widthPixels;
            int maxWidth = (int) (screenWidth - ImageUtils.applyDimension(
                    context, TypedValue.COMPLEX_UNIT_DIP, 117));
            holder.sendContent.setMaxWidth(maxWidth);
            int sendType = bean.getSendType();
            switch (sendType) {
                case 1:
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.VISIBLE);
                    holder.sendSuccessIcon.setVisibility(View.GONE);
                    break;
                default:
                    holder.sendSuccessIcon.setVisibility(View.VISIBLE);
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);// 不显示按钮和状态
                    maxWidth = (int) (screenWidth - ImageUtils.applyDimension(
                            context, TypedValue.COMPLEX_UNIT_DIP, 100));
                    holder.sendContent.setMaxWidth(maxWidth);
                    break;
                case 3:
                    holder.sendFailureIcon.setVisibility(View.VISIBLE);
                    holder.sendSuccessIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);// 不显示按钮和状态
                    holder.sendFailureIcon.setTag(bean);
                    holder.sendFailureIcon
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmsAgent.reportEvent(context, "chatSendFailureIconClick");
                                    Object obj = v.getTag();
                                    if (obj instanceof MessageBean) {
                                        final MessageBean msgBean = (MessageBean) obj;
                                        if (msgBean.getSendType() == 3) {
                                            msgBean.setSendType(1);
                                            notifyDataSetChanged();
                                            MessageDbManager
                                                    .getInstance()
                                                    .updateSendType(
                                                            msgBean.getId(),
                                                            2);
                                            locSendMessages.add(msgBean);
                                            // 重新发消息
                                            MessageContenFragment mFragment = (MessageContenFragment) context
                                                    .getSupportFragmentManager()
                                                    .findFragmentById(ViewResourceIds.fragment_container);
                                            if (mFragment != null) {
                                                mFragment
                                                        .sendMsgToServer(msgBean
                                                                .getContent());
                                            }
                                        }
                                    }
                                }

                            });
                    break;
            }
        }
    }

    /**
     * Shared by received gift-text rows and sent gift rows.
     */
    private void bindGiftData(ViewHolder holder, MessageBean bean,
                              UserBaseBean member, int position) {
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        ImageView giftImage = holder.giftImage;
        if (bean != null) {
            // For msgType 27 the bean's distance field is shown as HTML in the content view. For
            // other types the content goes into sendContent and the distance HTML into giftDes,
            // which only the sent gift layout has.
            if (bean.getMsgType() == 27) {
                sendContent.setText(Html.fromHtml(bean.getDistance()));
            } else {
                TextView giftDes = holder.giftDes;
                sendContent.setText(bean.getContent());
                giftDes.setText(Html.fromHtml(bean.getDistance()));
            }
            String url = bean.getImageUrl();
            if (!StringUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = TrinkApplication.getInstance().getBaseUrl() + url;
            }
            if (!StringUtils.isEmpty(url)) {
                GlideImageLoader.getInstance().loadCenterCrop(context, giftImage, url);
            }
            setMsgShowTime(position, bean, holder);

        }
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    // 取消视频通话或者通话时长
    private void bindCancelVideoMsg(ViewHolder holder, MessageBean bean,
                                    UserBaseBean member, int position, int messageType) {
        // These rows have no avatar; only the text and the time label are set.
        TextView sendContent = holder.sendContent;
        if (bean != null) {
            sendContent.setText(bean.getContent());
            setMsgShowTime(position, bean, holder);

        }
    }

    /**
     * Binds a plain text row for either side: avatar with profile tap, time label, parsed content
     * with rewritten links, and a long press that asks the fragment to delete the message. Empty
     * content shows the fixed fallback text instead.
     */
    private void bindTextTypeData(final int position,
                                  TextView timeView, TextView sendContent,
                                  RecyclingImageView userImage, TextView userName,
                                  final MessageBean bean, final UserBaseBean member,
                                  int messageType, ViewHolder holder) {
        userImage.setVisibility(View.VISIBLE);
        userName.setVisibility(View.GONE);
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
        setMsgShowTime(position, bean, holder);
        String content = bean.getContent();
        if (!StringUtils.isEmpty(content)) {
            sendContent.setText(TextParser.getInstance().parse(content));
            sendContent.setMovementMethod(LinkMovementMethod.getInstance());
            // Extra line spacing applies only to rows from the member whose id is "1" and never to
            // sent text rows.
            if (member != null && member.getId() != null
                    && "1".equals(member.getId())
                    && messageType != IMsgViewType.IMVT_TO_MSG) {
                sendContent.setLineSpacing(0.5f, 1.5f);
            }
            try {
                CharSequence text = sendContent.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    for (URLSpan url : urls) {
                        int start = sp.getSpanStart(url);
                        end = sp.getSpanEnd(url);
                        sp.removeSpan(url);
                        RedirectURLSpan rs = new RedirectURLSpan(context,
                                url.getURL());
                        sp.setSpan(rs, start, end, 0);
                        if (RedirectURLSpan.isSpecialLink(rs.getURL())) {
                            sp.setSpan(new HighlightClickSpan(), start, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    sendContent.setText(sp);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            sendContent.setText("Hello");// 如果文本类型，但又是空的。显示默认内容
        }
        // Returning true consumes the long press, so no click follows it.
        sendContent.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                MessageContenFragment mErrorFragment = (MessageContenFragment) context
                        .getSupportFragmentManager().findFragmentById(
                                ViewResourceIds.fragment_container);
                if (mErrorFragment != null) {
                    mErrorFragment.delMsgById(bean, true);
                }
                return true;
            }
        });
    }

    private void bindTextTypeDataNew(final int position,
                                     TextView timeView, TextView sendContent,
                                     RecyclingImageView userImage, TextView userName,
                                     final MessageBean bean, final UserBaseBean member,
                                     TextView msgTail, final ShowTiemTextView timeViewConainer) {
        // bottleType 101 marks a flash message, which stays readable for countdown seconds, taken
        // from the bean's audioTime, after createDate and then becomes a retracted notice. Other
        // rows bind like bindTextTypeData without the long press. The time label is computed at
        // the end of this method, with its own formats.
        int bottleType = bean.getBottleType();
        final String createDate = bean.getCreateDate();
        final int countdown = (int) bean.getAudioTime();
        if (bottleType == 101) { // 闪烁消息
            // Example: with countdown 8, 3 seconds since createDate leaves 5 seconds on the timer,
            // while 10 seconds is more than 8, so the row shows the retracted notice at once.
            int diffTimeSecond = DateUtils.getSecondsSince(createDate);// 获取当前时间与创建时间的时间差

            AppLogger.infoWithTag("Test", "diffTimeSecond：" + diffTimeSecond);
            if (diffTimeSecond > countdown) { // 显示已撤回的消息
                AppLogger.infoWithTag("Test", "大于8秒");
                userImage.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
                sendContent.setVisibility(View.GONE);
                // The notice wording follows comMember's gender: 0 picks
                // str_he_retracted_a_message and any other value str_she_retracted_a_message.
                if (comMember.getGender() == 0) {
                    msgTail.setText("" + context.getString(StringRes.str_he_retracted_a_message));
                } else {
                    msgTail.setText("" + context.getString(StringRes.str_she_retracted_a_message));
                }
                msgTail.setVisibility(View.VISIBLE);
            } else {
                userImage.setVisibility(View.VISIBLE);
                userName.setVisibility(View.GONE);
                if (member != null) {
                    userImage.setVisibility(View.VISIBLE);
                    userImage.setOnClickListener(new UserIconClick(member));
                    setUserHeader(userImage, member);
                }

                String content = bean.getContent();
                if (!StringUtils.isEmpty(content)) {
                    sendContent
                            .setText(TextParser.getInstance().parse(content));
                    sendContent.setMovementMethod(LinkMovementMethod
                            .getInstance());
                    try {
                        CharSequence text = sendContent.getText();
                        if (text instanceof Spannable) {
                            int end = text.length();
                            Spannable sp = (Spannable) text;
                            URLSpan[] urls = sp.getSpans(0, end,
                                    URLSpan.class);
                            for (URLSpan url : urls) {
                                int start = sp.getSpanStart(url);
                                end = sp.getSpanEnd(url);
                                sp.removeSpan(url);
                                RedirectURLSpan rs = new RedirectURLSpan(
                                        context, url.getURL());
                                sp.setSpan(rs, start, end, 0);
                                if (RedirectURLSpan.isSpecialLink(rs.getURL())) {
                                    sp.setSpan(new HighlightClickSpan(), start,
                                            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            sendContent.setText(sp);
                            sendContent.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // The timer view is registered by position so clearData can stop it; the listener
                // removes the entry when the time runs out.
                if (timeViewArray == null) {
                    timeViewArray = new SparseArray<ShowTiemTextView>();
                }

                timeViewArray.put(position, timeViewConainer);

                // The timer starts at countdown minus the elapsed seconds, for example 8 - 3 = 5.
                timeViewConainer.setTime(new Long(countdown - diffTimeSecond));

                timeViewConainer.setRemainingTimeListener(new ShowTiemTextView.RemainingTimeListener() {

                    @Override
                    public void onCallBack(long remainingTime) {
                        if (AppLogger.debugEnabled) {
                            AppLogger.infoWithTag("Test", "还剩" + remainingTime
                                    + "秒");
                        }
                        // At zero the row switches to the retracted notice in place, through the
                        // views captured when it was bound.
                        if (remainingTime <= 0) {
                            userImage.setVisibility(View.GONE);
                            userName.setVisibility(View.GONE);
                            sendContent.setVisibility(View.GONE);
                            if (comMember.getGender() == 0) {
                                msgTail.setText(""
                                        + context.getString(StringRes.str_he_retracted_a_message));
                            } else {
                                msgTail.setText(""
                                        + context.getString(StringRes.str_she_retracted_a_message));
                            }
                            msgTail.setVisibility(View.VISIBLE);

                            // 移除临中的时间数据
                            try {
                                if (timeViewArray != null) {
                                    timeViewArray.remove(position);
                                }
                            } catch (Exception e1) {
                            }
                        }
                    }
                });
                // 开始计时
                timeViewConainer.start();

                // The countdown view itself is hidden; the row changes only through its callback.
                timeViewConainer.setVisibility(View.GONE);
            }

        } else {
            // A row reused from a flash message stops its countdown, which would retract this one.
            timeViewConainer.stop();
            // Avatar and content visibility are set again here, because a recycled view may come
            // from a row that showed the retracted notice.
            userImage.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            if (member != null) {
                userImage.setVisibility(View.VISIBLE);
                userImage.setOnClickListener(new UserIconClick(member));
                setUserHeader(userImage, member);
            }

            String content = bean.getContent();
            if (!StringUtils.isEmpty(content)) {
                sendContent.setText(TextParser.getInstance().parse(content));
                sendContent.setMovementMethod(LinkMovementMethod.getInstance());
                try {
                    CharSequence text = sendContent.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable sp = (Spannable) text;
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        for (URLSpan url : urls) {
                            int start = sp.getSpanStart(url);
                            end = sp.getSpanEnd(url);
                            sp.removeSpan(url);
                            RedirectURLSpan rs = new RedirectURLSpan(context,
                                    url.getURL());
                            sp.setSpan(rs, start, end, 0);
                            if (RedirectURLSpan.isSpecialLink(rs.getURL())) {
                                sp.setSpan(new HighlightClickSpan(), start,
                                        end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        sendContent.setText(sp);
                        sendContent.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The first row always shows its time. Later rows compare with the row above, as
        // setMsgShowTime does. Today's messages use HH:mm, older ones yyyy-MM-dd HH:mm.
        String todayFormat = "HH:mm";
        if (position > 0) { // 首条信息要显示，然后根据上一条消息的时间显示
            MessageBean preMsg = getItem(position - 1);
            // The previousTime of the row above is the last time shown further up. If that row has
            // not been bound yet it is empty, and its own createDate is used instead.
            String preTime = preMsg.getPreviousTime();
            if (StringUtils.isEmpty(preTime)) {
                preTime = preMsg.getCreateDate();
            }
            if (!isShowDate(createDate, preTime)) { // 上一条消息与该消息时间相差2分钟内隐藏时间信息
                timeView.setVisibility(View.GONE);
                bean.setPreviousTime(preTime);
            } else {
                timeView.setVisibility(View.VISIBLE);
                if (!DateUtils.isToday(createDate)) { // 如果不是当天的，显示日期
                    todayFormat = "yyyy-MM-dd HH:mm";
                }
                timeView.setText(DateUtils.formatDate(createDate, todayFormat));
                bean.setPreviousTime(createDate);
            }
        } else { // 首条消息是必显示，便于后面根据上一条消息的时间显示
            timeView.setVisibility(View.VISIBLE);
            if (!DateUtils.isToday(createDate)) { // 如果不是当天的，显示日期
                todayFormat = "yyyy-MM-dd HH:mm";
            }
            timeView.setText(DateUtils.formatDate(createDate, todayFormat));
            bean.setPreviousTime(createDate);
        }
    }

    private void bindTextTypeRecommendData(final int position, TextView timeView,
                                           TextView sendContent, RecyclingImageView userImage,
                                           TextView userName, TextView userAge, TextView userHeight,
                                           final MessageBean bean, final UserBaseBean member,
                                           int messageType, ViewHolder holder) {
        // Nothing is filled when member is null. Otherwise the avatar, nickname, time label and
        // HTML match info are set, the age only when it is non-zero, and the height in cm only
        // when one is set.
        if (member != null) {
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
            userName.setText(member.getNickName());
            setMsgShowTime(position, bean, holder);

            String matchInfo = bean.getMatchInfo();
            if (!TextUtils.isEmpty(matchInfo)) {
                sendContent.setText(Html.fromHtml(matchInfo));
            }

            if (member.getAge() != 0) {
                userAge.setText(context.getResources().getString(StringRes.str_msg_recommend_age, member.getAge() + ""));
            }

            // The height must be numeric text, since Integer.valueOf throws NumberFormatException
            // on anything else. A value of "0" hides the height.
            if (!TextUtils.isEmpty(member.getHeight()) && Integer.valueOf(member.getHeight()) != 0) {
                userHeight.setVisibility(View.VISIBLE);
                userHeight.setText(context.getResources().getString(StringRes.str_msg_recommend_cm, member.getHeight()));
            } else {
                userHeight.setVisibility(View.GONE);
            }
        }
    }

    private void bindVoiceTypeData(final int position,
                                   TextView timeView, TextView voiceContentView,
                                   TextView voiceTimeView, ImageView unreadView,
                                   RecyclingImageView userImg, TextView userNameText,
                                   ImageView leftVoiceIcon, ImageView rightVoiceIcon,
                                   final MessageBean bean, final UserBaseBean member,
                                   final int messageType, ViewHolder holder) {
        // Binds a voice row for either side and installs the tap that drives playback. Received
        // rows pass unreadView and leftVoiceIcon; own rows pass null for both and a rightVoiceIcon
        // instead.
        userImg.setVisibility(View.VISIBLE);
        userNameText.setVisibility(View.GONE);
        if (member != null) {

            // The "userImageClick" event is reported on each bind with a non-null member, not on a
            // tap.
            UmsAgent.reportEvent(context, "userImageClick");
            userImg.setVisibility(View.VISIBLE);
            userImg.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImg, member);
        }
        setMsgShowTime(position, bean, holder);
        // The unread flag and the unread view are stored as tags on the content view, so the click
        // handler reads the values of the row this view shows at click time.
        if(unreadView!=null){
            boolean isUnread = bean.isAudioUnread();
            AppLogger.infoWithTag("Test", "语音消息初始化isUnread:"+isUnread);
            if (isUnread) {
                unreadView.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.GONE);
            }
            voiceContentView.setTag(ViewResourceIds.tag_is_unread,isUnread);
            voiceContentView.setTag(ViewResourceIds.tag_unread_view,unreadView);
        }

        voiceContentView.setTag(ViewResourceIds.tag_position, position);// 用于播放时比较，不然对方每次列表都会更新
        // When the playing row is bound, a new animation drawable goes on its icon. Then a running
        // stored animation is stopped and its icon reset, or a stopped one is started again on the
        // stored icon. Finally the new drawable becomes currentAnimDrawable.
        if (position == currentPlayVoicePosition) { // 正在播放中的item
            AnimationDrawable viewDrawable;
            if (unreadView == null) { // 自己
                viewDrawable = (AnimationDrawable) context.getResources()
                        .getDrawable(
                                DrawableIds.message_play_right_voice_anim_list);
                rightVoiceIcon.setBackgroundDrawable(viewDrawable);
            } else {
                viewDrawable = (AnimationDrawable) context.getResources()
                        .getDrawable(DrawableIds.message_play_voice_anim_list);
                leftVoiceIcon.setBackgroundDrawable(viewDrawable);
            }

            if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) { // 当item重新出现时，需要重置播放动画
                currentAnimDrawable.stop();
                if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                    if (currentPlayAnimView != null) {
                        currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
                    }
                } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                    if (currentRightPlayAnimView != null) {
                        currentRightPlayAnimView
                                .setBackgroundDrawable(defaultRightDrawable);
                    }
                }
            } else if (currentAnimDrawable != null) {
                if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                    if (currentPlayAnimView != null) {
                        startAnim(currentPlayAnimView,currentAnimDrawable);
                    }
                } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                    if (currentRightPlayAnimView != null) {
                        startAnim(currentRightPlayAnimView,currentAnimDrawable);
                    }
                }
            }
            currentAnimDrawable = viewDrawable; // 缓存正在播放的
        } else { // 其他item需要重置，
            if (unreadView == null) {
                if (currentRightPlayAnimView != null) {
                    currentRightPlayAnimView
                            .setBackgroundDrawable(defaultRightDrawable);
                }
            } else {
                if (currentPlayAnimView != null) {
                    currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
                }
            }

        }
        // The URL is captured at bind time for the click handler.
        final String url = bean.getAudioUrl();
        voiceContentView.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                MessageContenFragment mErrorFragment = (MessageContenFragment) context
                        .getSupportFragmentManager().findFragmentById(ViewResourceIds.fragment_container);
                if (mErrorFragment != null) {
                    mErrorFragment.delMsgById(bean, true);
                }
                return true;
            }
        });
        // Tap rules. On the playing position, a running animation means stop the animation, the
        // icon and the player, and a stopped one means start it and replay. On any other row,
        // whatever is playing stops first. Then this row's icon gets a new animation and becomes
        // the current icon, its position is recorded from the tag, and the file plays.
        voiceContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(context, "chatVoicesItemClick");

                mMsgType = messageType;
                String filePath = url;
                // Own voice messages play from the local copy when VoiceFileCache has one for the
                // URL's file name, and otherwise from the URL.
                if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                    String fileName = FileNameUtils.getFileNameFromUrl(filePath);
                    String localPath = VoiceFileCache.getInstance().getExistingPath(fileName);

                    if (AppLogger.debugEnabled) {
                        AppLogger.traceWithTag("testVoice", "自己发出去的语音文件路径：" + filePath +
                                ", 文件名称：" + fileName + ", 本地语音文件路径：" + localPath);
                    }

                    if (!StringUtils.isEmpty(localPath)) {
                        filePath = localPath;
                    }
                }

                // Example: a tap on row 5 with nothing played yet takes the else branch, sets
                // currentPlayVoicePosition to 5 and plays. A second tap while it plays stops it.
                // After stopAudio has run at the end of playback, another tap on row 5 takes the
                // replay path.
                if (position == currentPlayVoicePosition) { // 是已经在播放中的语音
                    if (currentAnimDrawable != null
                            && currentAnimDrawable.isRunning()) { // 动画在播放时
                        currentAnimDrawable.stop();
                        if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                            if (currentPlayAnimView != null) {
                                currentPlayAnimView
                                        .setBackgroundDrawable(defaultDrawable);
                            }
                        } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                            if (currentRightPlayAnimView != null) {
                                currentRightPlayAnimView
                                        .setBackgroundDrawable(defaultRightDrawable);
                            }
                        }
                        context.stop();
                    } else if (currentAnimDrawable != null) { // 动画不播放时
                        if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                            if (currentPlayAnimView != null) {
                                currentPlayAnimView
                                        .setBackgroundDrawable(currentAnimDrawable);
                            }
                        } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                            if (currentRightPlayAnimView != null) {
                                currentRightPlayAnimView
                                        .setBackgroundDrawable(currentAnimDrawable);
                            }
                        }
                        if (!StringUtils.isEmpty(filePath)) {
                            if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG
                                    && currentPlayAnimView != null) {
                                startAnim(currentPlayAnimView,
                                        currentAnimDrawable);
                            } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG
                                    && currentRightPlayAnimView != null) {
                                startAnim(currentRightPlayAnimView,
                                        currentAnimDrawable);
                            }
                            context.play(filePath);
                        }
                    }
                } else {
                    // Both stored icons are reset and cleared, because the playing voice may be on
                    // either side.
                    if (currentAnimDrawable != null
                            && currentAnimDrawable.isRunning()) { // 停止正在播放的其他语音
                        if (currentPlayAnimView != null) {
                            currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
                            currentPlayAnimView = null;
                        }
                        if (currentRightPlayAnimView != null) {
                            currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
                            currentRightPlayAnimView = null;
                        }
                        currentAnimDrawable.stop();
                        context.stop();
                    }
                    // An empty path returns here, after the old playback has already stopped, so
                    // nothing is left animating.
                    if (StringUtils.isEmpty(filePath)) {
                        AppLogger.trace("语音url为空");
                        return;
                    }
                    Object object = v.getTag(ViewResourceIds.tag_unread_view);// 用此判断是自己还是对方
                    AnimationDrawable newVoiceAnimDrawable = null;
                    // Own rows never get the tag_unread_view tag, and ListView recycles views only
                    // within one type, so null means an own row.
                    if (object == null) { // 是自己说的
                        newVoiceAnimDrawable = (AnimationDrawable) context.getResources()
                                .getDrawable(DrawableIds.message_play_right_voice_anim_list);
                        currentRightPlayAnimView = rightVoiceIcon;
                        rightVoiceIcon.setBackgroundDrawable(newVoiceAnimDrawable);
                    } else { // 是对方说的
                        newVoiceAnimDrawable = (AnimationDrawable) context.getResources()
                                .getDrawable(DrawableIds.message_play_voice_anim_list);
                        leftVoiceIcon.setBackgroundDrawable(newVoiceAnimDrawable);
                        currentPlayAnimView = leftVoiceIcon;
                    }
                    currentAnimDrawable = newVoiceAnimDrawable;
                    if (position != currentPlayVoicePosition) {
                        if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                            if (currentPlayAnimView != null) {
                                startAnim(currentPlayAnimView, newVoiceAnimDrawable);
                            }
                        } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                            if (currentRightPlayAnimView != null) {
                                startAnim(currentRightPlayAnimView, newVoiceAnimDrawable);
                            }
                        }
                    } else if (position == currentPlayVoicePosition) {
                        if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                            if (currentPlayAnimView != null) {
                                currentPlayAnimView.setBackgroundDrawable(defaultDrawable);
                            }
                        } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                            if (currentRightPlayAnimView != null) {
                                currentRightPlayAnimView.setBackgroundDrawable(defaultRightDrawable);
                            }
                        }
                    }
                    // The position comes from the view's tag, so it matches the row this view
                    // shows now.
                    currentPlayVoicePosition = (Integer) v.getTag(ViewResourceIds.tag_position);// 当前播放的语音位置

                    context.play(filePath);

                    //判断是否是未读的，若是则变为已读
                    if (object instanceof ImageView && (boolean) v.getTag(ViewResourceIds.tag_is_unread)) {
                        ((ImageView) object).setVisibility(View.INVISIBLE);

                        // For an unread received voice, the bean at the played position and its
                        // database record are marked read, so the dot stays off on later binds.
                        final MessageBean item = getItem(currentPlayVoicePosition);
                        item.setAudioUnread(false);
                        MessageDbManager.getInstance().updateAudioUnread(item.getId(), false);
                    }
                }

            }
        });
        // The length label is the audio time followed by two single quotes, for example 12''.
        voiceTimeView.setText(bean.getAudioTime() + "''");
    }

    // 发送端的图片
    private void bindSelfSendImageData(ViewHolder holder, final MessageBean bean,
                                       UserBaseBean member, int position) {
        // Binds a sent image row: rounded image with radius 10 passed to the loader, a tap that
        // opens the preview, and a long press that asks the fragment to delete with false as the
        // second argument, where the other rows pass true.
        RecyclingImageView userImage = holder.userImage;
        TextView sendSuccessIcon = holder.sendSuccessIcon;
        ImageView sendFailureIcon = holder.sendFailureIcon;
        ImageView msgImage = holder.msgImage;
        if (bean != null) {
            msgImage.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MessageContenFragment mErrorFragment = (MessageContenFragment) context
                            .getSupportFragmentManager().findFragmentById(
                                    ViewResourceIds.fragment_container);
                    if (mErrorFragment != null) {
                        mErrorFragment.delMsgById(bean, false);
                    }
                    return true;
                }
            });
            // Both status icons are hidden here; getView sets the final status right after this
            // method returns.
            sendSuccessIcon.setVisibility(View.GONE);
            sendFailureIcon.setVisibility(View.GONE);
            final String imageUrl = bean.getImageUrl();
            if (!StringUtils.isEmpty(imageUrl)) {
                GlideImageLoader.getInstance().loadRoundedWithPlaceholder(context,
                        msgImage, imageUrl,10);
            }
            msgImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(imageUrl)) {
                        MyImagePreviewActivity.start(context, imageUrl);
                    }
                }
            });
            setMsgShowTime(position, bean, holder);

        }
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    private void bindImageMsg(final ViewHolder holder, final MessageBean message, final UserBaseBean member,
                              int position, int type) {
        // Shared by image (18), clear image (21) and video invite (30) rows. Only types 21 and 30
        // set the caption, the mask and the thumbnail, so a type 18 row gets only the handlers,
        // the time label and the avatar.
        AppLogger.infoWithTag("Test","图片加文本消息");
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        ImageView image = holder.image;
        ImageView imageMask = holder.imageMask;
        image.setVisibility(View.VISIBLE);
        final String videoUrl = message.getVideoUrl();
        final String imageUrl = message.getImageUrl();
        final String thumbnailUrl = message.getThumbnailUrl();
        // 长按
        image.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                MessageContenFragment mErrorFragment = (MessageContenFragment) context
                        .getSupportFragmentManager().findFragmentById(
                                ViewResourceIds.fragment_container);
                if (mErrorFragment != null) {
                    mErrorFragment.delMsgById(message, true);
                }
                return true;
            }
        });
        // 点击播放视频或预览图片
        image.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A video URL takes precedence: a tap opens the player when videoUrl is set, and
                // the image preview otherwise.
                if (!StringUtils.isEmpty(videoUrl)) {
                    UmsAgent.reportEvent(context, "clickVideoMsgPlay");
                    context.jumpPlayVedio(videoUrl, "");

                } else if (!StringUtils.isEmpty(imageUrl)) {
                    MyImagePreviewActivity.start(context, imageUrl);
                }
            }

        });

        if (type == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG
                || type == IMsgViewType.IMVT_COM_VIDEO_MSG) { // 加载图片
            // Video invites show the tail as caption and the play overlay, while clear images hide
            // both. The mask bitmap is set to null, so a recycled view does not keep the overlay.
            if (type == IMsgViewType.IMVT_COM_VIDEO_MSG) {
                String msgTailStr = message.getMsgTail();
                if (!TextUtils.isEmpty(msgTailStr)) {
                    sendContent.setText(msgTailStr);
                    sendContent.setVisibility(View.VISIBLE);
                } else {
                    sendContent.setVisibility(View.GONE);
                }
                imageMask.setVisibility(View.VISIBLE);
                imageMask.setImageBitmap(playBitmap);
            } else {
                sendContent.setVisibility(View.GONE);
                imageMask.setVisibility(View.GONE);
                imageMask.setImageBitmap(null);
            }
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                GlideImageLoader.getInstance().loadRoundedWithPlaceholder(context,
                        image, thumbnailUrl,10);
            }
        }
        setMsgShowTime(position, message, holder);
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    private void bindVideoBackMsg(final ViewHolder holder, MessageBean bean,
                                  final UserBaseBean member, final int time, int messagetype) {
        // Binds a call-back row. Within VIDEO_INTIVE_EXPIRATION_DATE seconds of createDate it runs
        // a countdown and tags the row with state 1. Once the time is up, or outside the window,
        // it shows the call-back texts and tags state 2. The position parameter is named time here
        // and keys the countdown map.
        RecyclingImageView userImage = holder.userImage;
        holder.message_chat_content_layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (member != null) {
                    // Every branch below sets this tag during binding, before any tap can happen,
                    // so the unboxing finds an Integer.
                    int type = (Integer) v.getTag(ViewResourceIds.tag_obj);
                    if (type == 1) {
                        if (context != null) {
                            context.jumpBuyService(0, 11);
                        }
                    } else if (type == 2 && context != null) {
                        context.videoChatLaunchApply(member, 2, 14);
                    }

                }
            }
        });
        ShowTiemTextView tv_count_down = holder.tv_count_down;
        TextView tv_video_back_btn_desc = holder.tv_video_back_btn_desc;
        TextView tv_video_back_desc = holder.tv_video_back_desc;
        String createDate = bean.getCreateDate();
        String realCurtTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm");
        // A coarse minute check against the current time comes first; the exact seconds are then
        // worked out from createDate.
        if (isShowVideoDown(realCurtTime, createDate)) {
            long times = 0;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // createDate must match yyyy-MM-dd HH:mm:ss. If parsing fails, times stays 0, diff
                // becomes the seconds since 1970 and timeSecond goes negative, so the row shows
                // the expired state.
                java.util.Date d = sdf.parse(createDate);
                times = d.getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            final long current = System.currentTimeMillis();
            // 如果超过120秒，则显示结束。不然继续倒计时
            final long diff = (current - times) / 1000L;
            // Example: created 45 seconds ago gives 120 - 45 = 75 seconds on the countdown, while
            // 130 seconds ago gives -10 and the expired state.
            final long timeSecond = VIDEO_INTIVE_EXPIRATION_DATE - diff;
            if (!(timeSecond > 0)) {
                // The timer of a recycled view is stopped, so its callback no longer rewrites this
                // row.
                tv_count_down.stop();
                tv_count_down.setText("");
                tv_video_back_btn_desc.setText(""
                        + context.getString(StringRes.str_click_to_call_back_immediately));
                tv_video_back_desc.setText(""
                        + context.getString(StringRes.str_waiting_for_you));
                int type = VIDEO_INVITE_STATE_RETURN;
                holder.message_chat_content_layout
                        .setTag(ViewResourceIds.tag_obj, type);
                tv_video_back_btn_desc.setTag(ViewResourceIds.tag_obj, type);
            } else {
                if (videoBackTimeViewArray == null) {
                    videoBackTimeViewArray = new SparseArray<ShowTiemTextView>();
                }
                // Registered so clearData can stop the timer; the callback drops the entry once
                // the time runs out.
                videoBackTimeViewArray.put(time, tv_count_down);
                tv_count_down.setTime(timeSecond);
                tv_count_down
                        .setRemainingTimeListener(new ShowTiemTextView.RemainingTimeListener() {
                            @Override
                            public void onCallBack(long remainingTime) {
                                if (remainingTime <= 0) {
                                    tv_count_down.setText("");
                                    tv_video_back_btn_desc
                                            .setText(""
                                                    + context
                                                    .getString(StringRes.str_click_to_call_back_immediately));
                                    tv_video_back_desc.setText(""
                                            + context
                                            .getString(StringRes.str_waiting_for_you));
                                    int type = VIDEO_INVITE_STATE_RETURN;
                                    holder.message_chat_content_layout
                                            .setTag(ViewResourceIds.tag_obj, type);
                                    tv_video_back_btn_desc
                                            .setTag(ViewResourceIds.tag_obj, type);
                                    // 移除临中的时间数据
                                    try {
                                        if (videoBackTimeViewArray != null) {
                                            videoBackTimeViewArray.remove(time);
                                        }
                                    } catch (Exception e1) {
                                    }
                                }
                            }
                        });

                // 开始计时
                tv_count_down.start();

                tv_video_back_btn_desc.setText(""
                        + context.getString(StringRes.str_click_immediate_connection));
                tv_video_back_desc
                        .setText(""
                                + context
                                .getString(StringRes.str_the_other_party_hasn_hung_up));
                int type = VIDEO_INVITE_STATE_ACCEPT;
                holder.message_chat_content_layout.setTag(ViewResourceIds.tag_obj, type);
                tv_video_back_btn_desc.setTag(ViewResourceIds.tag_obj, type);
            }
        } else {
            tv_count_down.stop();
            tv_count_down.setText("");
            tv_video_back_btn_desc.setText(""
                    + context.getString(StringRes.str_click_to_call_back_immediately));
            tv_video_back_desc.setText(""
                    + context.getString(StringRes.str_waiting_for_you));
            int type = VIDEO_INVITE_STATE_RETURN;
            holder.message_chat_content_layout.setTag(ViewResourceIds.tag_obj, type);
            tv_video_back_btn_desc.setTag(ViewResourceIds.tag_obj, type);
        }
        // The time label uses the same position, named time here.
        setMsgShowTime(time, bean, holder);

        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    // 真实图片
    private void bindRealImageMsg(ViewHolder holder, final MessageBean bean,
                                  UserBaseBean member, int position) {
        // Binds a real photo row.
        AppLogger.infoWithTag("Test","真实图片加文本");
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        ImageView image = holder.image;
        ImageView imageMask = holder.imageMask;
        image.setVisibility(View.VISIBLE);
        // onStateChange was copied when the adapter was built. While it and AppUtils.isVipUser()
        // are both false, the photo is dimmed to half alpha with the lock overlay and a fixed
        // caption, and a tap opens the purchase page when the config and its PayUrlBean are
        // present. Otherwise the bean's content and the full photo show.
        if (onStateChange == false && AppUtils.isVipUser() == false) { // 认证状态未改变
            sendContent.setText(""
                    + context.getString(StringRes.str_she_sent_you_whisper_click_to_view));
            imageMask.setVisibility(View.VISIBLE);
            imageMask.setImageBitmap(lockBitmap);
            // 设置透明度
            ViewCompat.setAlpha(image,0.5f);
            holder.message_chat_content_layout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    GetConfigInfoResponse configInfo = TrinkApplication.getInstance()
                            .getConfigInfo();
                    if (configInfo != null) {
                        PayUrlBean payUrlCfg = configInfo.getPayUrlCfg();
                        if (payUrlCfg != null) {
                            context.showWebViewActivity(
                                    payUrlCfg.getSimpleInfoUrl(), ""
                                            + context
                                            .getString(StringRes.str_purchase_service));
                        }
                    }
                }
            });

        } else { // 状态改变
            sendContent.setText(bean.getContent());
            imageMask.setVisibility(View.GONE);
            imageMask.setImageBitmap(null);
            ViewCompat.setAlpha(image,1f);
        }
        // 显示图片
        String url = bean.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.getInstance().loadRoundedWithPlaceholder(context,
                    image, url,10);
        }
        setMsgShowTime(position, bean, holder);
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    private void bindPrivateImageMsg(final ViewHolder holder, final MessageBean message, final UserBaseBean member,
                                     int position, int type) {
        // Binds a private photo row: the thumbnail is loaded blurred, a tap opens the payment
        // dialog of setSayHelloPaymentIntercept, and the tips view shows messageDesc. A null bean
        // or any other type returns without binding.
        if (message == null || type != IMsgViewType.IMVT_COM_PRIVATE_IMAGE) {
            return;
        }
        AppLogger.infoWithTag("Test","私密图片消息" + type);
        RecyclingImageView userImage = holder.userImage;
        ImageView image = holder.image;
        TextView tv_diamonds_tips = holder.tv_diamonds_tips;
        image.setVisibility(View.VISIBLE);
        // 长按
        image.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                MessageContenFragment mErrorFragment = (MessageContenFragment) context
                        .getSupportFragmentManager().findFragmentById(
                                ViewResourceIds.fragment_container);
                if (mErrorFragment != null) {
                    mErrorFragment.delMsgById(message, true);
                }
                return true;
            }
        });

        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (message != null) {
                    setSayHelloPaymentIntercept(message);
                }
            }
        });

        if (!StringUtils.isEmpty(message.getThumbnailUrl())) {
            GlideImageLoader.getInstance().loadBlurredRounded(context,
                    image, message.getThumbnailUrl(),10);
        }

        tv_diamonds_tips.setText(message.getMessageDesc());
        setMsgShowTime(position, message, holder);
        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    /**
     * 锁图片抖动效果
     **/
    private void setAnim(final ImageView mViewLock) {
        // Plays the shake_x animation on the view and hides the view when the animation ends. The
        // listener is attached right after startAnimation, before the first frame is drawn, so the
        // end callback still arrives.
        Animation mAnimation = AnimationUtils.loadAnimation(TrinkApplication
                .getInstance(), AnimRes.shake_x);
        mViewLock.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mViewLock.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts the frame animation from a Runnable posted to the view, so it begins after the
     * current pass, once the new background is in place.
     */
    private void startAnim(ImageView currentAnim, final AnimationDrawable mylocalDrawable) {
        currentAnim.post(new Runnable() {
            @Override
            public void run() {
                mylocalDrawable.start();
            }
        });
    }

    /**
     * Holds the views of one inflated layout. Each getView case fills only the fields its layout
     * has, and binding reads only those.
     */
    private class ViewHolder {
        private TextView sendTime;
        private TextView voiceTime;
        private TextView sendContent;
        private RelativeLayout newThingItemLayout;
        private RecyclingImageView userImage;
        private ImageView unreadMessages;
        private ImageView sendFailureIcon;
        private TextView sendSuccessIcon;
        private ProgressBar sendMsgProgress;
        private ImageView iv_voice_icon;
        private ImageView taHeadLock;
        private TextView userName;
        private ImageView msgImage;
        private TextView taQuetionText;
        private TextView myQuetionText;
        private ImageView myHead;
        private ImageView taHead;
        private TextView qaQuestionName;
        private ImageView image;
        private TextView msgHint;
        private TextView userAge;
        private TextView userHeight;
        private TextView redpacket_desc;
        private TextView msgTail;
        private MyListView recyclerView;
        private LinearLayout recycler;
        private TextView questionTitle;
        private ImageView bottleIcon;
        private ImageView imageMask;
        private View message_chat_content_layout;
        private TextView giftDes;
        private ImageView giftImage;
        private ShowTiemTextView tv_count_down;
        private TextView tv_video_back_btn_desc;
        private TextView tv_video_back_desc;
        private TextView tv_diamonds_tips;
        private TextView comMessageHintView;

    }

    /**
     * Click listener that only reports the "userImageClick" event through UmsAgent with the given
     * context.
     */
    class ImageClick implements OnClickListener {
        private Context mContext;
        private int position;

        public ImageClick(Context mContext, int position) {
            this.mContext = mContext;
            this.position = position;
        }

        public void onClick(View v) {
            UmsAgent.reportEvent(mContext, "userImageClick");
        }

    }

    /**
     * Avatar tap that opens the member's profile space through the activity.
     */
    class UserIconClick implements OnClickListener { // 个人空间
        private UserBaseBean member;

        public UserIconClick(UserBaseBean member) {
            this.member = member;
        }

        public void onClick(View v) {
            // toMember is null when no user was signed in as the adapter was built, so it is read
            // again here.
            if (toMember == null) {
                toMember = TrinkApplication.getInstance().getCurrentUser();
            }
            String uid = member.getId();
            // Does nothing for the current user's own avatar, for the ids "1" and "2", or when
            // there is still no current user. member.getId() must be non-null.
            if (toMember == null || uid.equals(toMember.getId())
                    || "1".equals(uid) || "2".equals(uid)) { // 自己不能点击
                return;
            }
            // For members whose getIsLock() is 0, a FlagBox(true) event is posted before the
            // profile opens; any other value shows a toast instead.
            if (member.getIsLock() == 0) {
                EventBusHelper.getInstance().post(new FlagBox(true));
                context.jumpUserSpace(member, 4);
            } else {
                AppUtils.showToast(""
                        + context
                        .getString(StringRes.str_reply_reveal_real_identity));
            }
        }
    }

    /**
     * Playback finished: the player is stopped and the animation and icon are reset.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        stopAudio();
    }

    /**
     * On a player error the animation is reset and the activity's player released. False is
     * returned, so the error is reported as not handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopAudio();
        if (context != null) {
            context.release();
        }
        return false;
    }

    /**
     * Stops the activity's player, then on the UI thread stops the current animation and resets
     * the icon of the side recorded in mMsgType. runOnUiThread keeps the view changes on the UI
     * thread even when the player callback arrives on another thread.
     */
    private void stopAudio() {
        if (context != null) {
            context.stop();
            if (currentAnimDrawable != null) {
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        currentAnimDrawable.stop();
                        if (mMsgType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                            if (currentPlayAnimView != null) {
                                currentPlayAnimView
                                        .setBackgroundDrawable(defaultDrawable);
                            }
                        } else if (mMsgType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                            if (currentRightPlayAnimView != null) {
                                currentRightPlayAnimView
                                        .setBackgroundDrawable(defaultRightDrawable);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Not handled; returns false.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Puts loadMoreData in front of the current rows and keeps the order of both. Example: current
     * [C, D] and loaded [A, B] give [A, B, C, D]. A null list changes nothing, and the view is not
     * redrawn here.
     */
    public void loadMore(List<MessageBean> loadMoreData) {
        if (loadMoreData != null) {
            ArrayList<MessageBean> newMessages = new ArrayList<MessageBean>();
            newMessages.addAll(listMessage);
            listMessage.clear();
            listMessage.addAll(loadMoreData);
            listMessage.addAll(newMessages);
        }
    }

    /**
     * Removes the first row whose id equals id and redraws. Breaking right after the removal is
     * required, because continuing a for-each over a changed ArrayList throws
     * ConcurrentModificationException. id must not be null.
     */
    public void removeMsgById(String id) {
        if (listMessage != null) {
            for (MessageBean mMessageBean : listMessage) {
                if (mMessageBean != null) {
                    if (id.equals(mMessageBean.getId())) {
                        listMessage.remove(mMessageBean);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks from the end, so only the last -4 row is removed. Index-based removal needs no
     * iterator.
     */
    public void removeWriteCardDescMessage() {
        if (listMessage != null) {
            for (int i = listMessage.size() - 1; i >= 0; i--) {
                MessageBean mMessageBean = listMessage.get(i);
                if (mMessageBean != null) {
                    if (mMessageBean.getMsgType() == -4) {
                        listMessage.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Appends a locally sent message and queues it for setSendMsgType. A bean already in the list
     * by equals is ignored, so it is neither added nor queued twice.
     */
    public void sendMsg(MessageBean mMessageBean) {
        if (!listMessage.contains(mMessageBean)) {
            listMessage.add(mMessageBean);
            locSendMessages.add(mMessageBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends list to the rows already held instead of replacing them. A non-empty list also gets
     * one distance row through showDistance. MessageListHelper.addPlaceholderIfMissing runs in
     * every case. The view is not redrawn here.
     */
    public void setData(List<MessageBean> list) {
        if (listMessage == null) {
            listMessage = new ArrayList<MessageBean>();
        }
        if (list != null && list.size() > 0) {
            listMessage.addAll(list);
            showDistance(listMessage);
        }
        MessageListHelper.addPlaceholderIfMissing(listMessage);
    }

    /**
     * 消息区域添加距离
     */
    private void showDistance(List<MessageBean> list) {
        // Appends at most one -3 row at the end of the list, copying the distance of the first
        // bean whose distance is set and whose msgType is neither 27 nor 35. Example: [text with
        // distance, gift 27 with distance] gains one row carrying the text's distance. Adding
        // inside the index loop works because the loop breaks at once.
        for (int i = 0; i < list.size(); i++) {
            MessageBean mMessageBean = list.get(i);
            if (mMessageBean != null) {
                if (!TextUtils.isEmpty(mMessageBean.getDistance())) {
                    int mMsgtype = mMessageBean.getMsgType();
                    if (mMsgtype != IMsgViewType.IMVT_COM_GIFT_TEXT
                            && mMsgtype != IMsgViewType.IMVT_TO_GIFT_MSG) {
                        MessageBean messagebean = new MessageBean();
                        messagebean.setMsgType(-3);
                        messagebean.setDistance(mMessageBean.getDistance());
                        list.add(messagebean);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Exposes the live map of flash-message timers, which is null until the first flash row binds
     * and after clearData.
     */
    public SparseArray<ShowTiemTextView> getTimeViewArray() {
        return timeViewArray;
    }

    public void setTimeViewArray(SparseArray<ShowTiemTextView> timeViewArray) {
        this.timeViewArray = timeViewArray;
    }

    /**
     * Applies a send result to the first queued message still sending (state 1), then stops. Each
     * call therefore settles exactly one message, in queue order. Only results 3 and 4 are written
     * to the database, and 4 also takes the message out of the list. Entries are never removed
     * from locSendMessages; settled ones are passed over by the sendType check. Each is looked up
     * in the list by equals, so older rows loaded in front or a removed row do not shift it.
     */
    public void setSendMsgType(int type) {
        // Example: with queue [A, B, C], where A is already settled and B and C still hold 1,
        // setSendMsgType(3) skips A, sets B to 3, writes it to the database and stops; C waits for
        // the next call. The length is read once, which holds because the loop never adds to the
        // queue.
        if (locSendMessages != null && listMessage.size() > 0) {
            for (int i = 0, length = locSendMessages.size(); i < length; i++) {
                int index = listMessage.indexOf(locSendMessages.get(i));
                if (AppLogger.debugEnabled) {
                    AppLogger.info("本地添加的数据所在index " + index);
                }
                // A queued bean that is no longer in the list, because it was removed or the list
                // was cleared, is passed over.
                if (index >= 0) {
                    final MessageBean item = listMessage.get(index);
                    if (item.getSendType() == 1) {
                        item.setSendType(type);
                        switch (type) {
                            case 3:
                            case 4:
                                MessageDbManager.getInstance().updateSendType(
                                        item.getId(), item.getSendType());
                                break;
                        }
                        if (type == 4) {
                            listMessage.remove(item);
                        }
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    public void upload(String path, int compressLevel) {
        // Sends the file at path as an UploadImgRequest with its file name and compressLevel, but
        // only when path is non-empty and a user is signed in. onSuccess then shows a success or
        // failure toast.
        UserBean user = TrinkApplication.getInstance().getCurrentUser();
        if (!StringUtils.isEmpty(path) && user != null) {
            String fileName = FileNameUtils.getFileName(path);
            FileInputStream inputs = null;
            try {
                inputs = new FileInputStream(new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            ApiClient.getInstance().sendRequest(
                    new UploadImgRequest(compressLevel, inputs,
                            fileName), UploadImgResponse.class,
                    MessageChatAdapter.this);
        }
    }

    /**
     * Lets the host hear about a paid private photo: onSuccess passes isSucceed, the message id
     * and 21.
     */
    public interface OnPrivatePhotoListener {
        void onClick(int isSucceed, String msgId, int mTargetType);
    }

    private OnPrivatePhotoListener listener;

    public void setOnPrivatePhotoListener(OnPrivatePhotoListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the server's message when one is given, then cancels the request by API name and
     * closes the loading dialog. Exceptions from those two steps are only printed.
     */
    @Override
    public void onFailure(String apiName, Throwable t, int statusCode, String strMsg) {
        if (!StringUtils.isEmpty(strMsg)) {
            AppUtils.showToast(strMsg);
        }
        try {
            ApiClient.getInstance().cancelRequest(this, apiName);
            context.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    /**
     * For the upload and pay-photo API names a loading dialog opens. For any request, when the
     * activity has a loading dialog, pressing back on it cancels that request by name.
     */
    @Override
    public void onResponeStart(final String apiName) {
        try {
            if ("/headsetphoto/headsetuploadImg".equals(apiName)
                    || "/headsetmsg/headsetpayPhoto".equals(apiName)) {
                context.showLoadingDialog("");
            }
            LoadingDialog dialog = context.getLoadingDialog();
            if (dialog != null) {
                dialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                    @Override
                    public void onBackCancel(DialogInterface dialog) {
                        ApiClient.getInstance()
                                .cancelRequest(MessageChatAdapter.this, apiName);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStopPlayAnim() {
        // Stops only the running animation; the player and the icon background are left as they
        // are.
        if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
            currentAnimDrawable.stop();
        }
    }

    /**
     * Upload results give a toast by response type. For pay-photo results, isSucceed 1 posts
     * SpareHolderF and, with an image URL, opens the preview and notifies the listener. A value of
     * 2 opens the diamond payment dialog with "13", and 0 shows a failure toast. Every result ends
     * by cancelling the request and closing the loading dialog.
     */
    @Override
    public void onSuccess(String apiName, Object t) {
        if ("/headsetphoto/headsetuploadImg".equals(apiName)) {
            if (t instanceof UploadImgResponse) {
                AppUtils.showToast(""
                        + context.getString(StringRes.str_avatar_head_suc));
            } else {
                AppUtils.showToast(""
                        + context.getString(StringRes.str_avatar_head_fail));
            }
        } else if ("/headsetmsg/headsetpayPhoto".equals(apiName)) {
            if (t instanceof PrivatePhotoResponse) {
                PrivatePhotoResponse result = (PrivatePhotoResponse) t;
                if (result.getIsSucceed() == 1) { // 支付成功
                    EventBusHelper.getInstance().post(new SpareHolderF());
                    if (!StringUtils.isEmpty(result.getImageUrl())) {// 跳转图片预览
                        MyImagePreviewActivity.start(context, result.getImageUrl());
                        if (listener != null) {
                            listener.onClick(result.getIsSucceed(), result.getMsgId(), 21);
                        }
                    }
                } else if (result.getIsSucceed() == 2) { // 钻石不足,充值
                    context.showPayDiamondDialog("13");
                } else if (result.getIsSucceed() == 0) { // 失败
                    AppUtils.showToast(context
                            .getString(StringRes.str_messgae_private_photod));
                    AppLogger.infoWithTag("Test", "getIsSucceed异常: ");
                }
            }
        }
        try {
            ApiClient.getInstance().cancelRequest(this, apiName);
            context.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets voice playback through stopAudio.
     */
    @Override
    public void rebackDefaultStatus() {
        stopAudio();
    }

    /**
     * Binds a shared-location row. context.isLookMapMsg is an activity-wide flag: at 1 every map
     * shows the full image, otherwise a blurred one with a hint. Tapping the image or the hint
     * asks judgeServiceByType, and a result with getIsVip() == 1 sets the flag and redraws every
     * row. The description text is built from the current user's area.
     */
    private void bindMapMsg(ViewHolder holder, final MessageBean bean,
                            final UserBaseBean member, int position) {
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        TextView msgDesc = holder.redpacket_desc;
        msgDesc.setVisibility(View.GONE);
        TextView msgHint = holder.msgHint;
        final ImageView imageContent = holder.image;
        ImageView imgageMask = holder.imageMask;
        imageContent.setVisibility(View.VISIBLE);
        if (context.isLookMapMsg == 1) { // 高清
            msgHint.setVisibility(View.GONE);
            imgageMask.setVisibility(View.GONE);
        } else {
            msgHint.setVisibility(View.VISIBLE);
            imgageMask.setVisibility(View.GONE);
        }
        if (toMember != null) {
            AreaBean areaBean = toMember.getArea();
            if (areaBean != null) {
                StringBuilder builder = new StringBuilder();
                // Example: province P and city C give the str_i_am_in text followed by PC, with no
                // separator between the parts.
                builder.append(""
                        + context
                        .getString(StringRes.str_i_am_in));
                String province = areaBean.getProvinceName();
                if (!TextUtils.isEmpty(province)) {
                    builder.append(province);
                }
                String city = areaBean.getCityName();
                if (!TextUtils.isEmpty(city)) {
                    builder.append(city);
                }
                msgDesc.setText(builder.toString());
            }
        }

        imageContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once the full map is shown, tapping the image does nothing more.
                if (context.isLookMapMsg == 1) {
                    return;
                }
                context.judgeServiceByType(1, 10, true,
                        new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {

                            @Override
                            public void onResponse(ServiceConfigResponse result) {
                                if (result.getIsVip() == 1) { // 高会
                                    context.isLookMapMsg = 1;
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

        msgHint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.judgeServiceByType(1, 10, true,
                        new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {

                            @Override
                            public void onResponse(ServiceConfigResponse result) {
                                if (result.getIsVip() == 1) { // 高会
                                    context.isLookMapMsg = 1;
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

        String url = bean.getContent();
        if (context.isLookMapMsg == 1 && !TextUtils.isEmpty(url)) {
            imgageMask.setVisibility(View.GONE);
        }
        // Only http and https URLs are fetched, on a new thread, because Android refuses network
        // reads on the main thread. Decoding also happens there, and only setting the bitmap, or
        // the default image when the fetch fails, runs on the UI thread. Nothing is posted once
        // the activity is finishing.
        if (!StringUtils.isEmpty(url) && isHttpUrl(url)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        InputStream istr = new URL(url).openStream();
                        if (istr != null) {
                            if (context != null && !context.isFinishing()) {
                                final Bitmap bitmap = BitmapFactory
                                        .decodeStream(istr);
                                context.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The flag is read when the bitmap arrives, so a map shown
                                        // in full during the download appears sharp; otherwise it
                                        // is blurred with radius 10.
                                        if (context.isLookMapMsg == 1) {
                                            imageContent.setImageBitmap(bitmap);
                                        } else {
                                            Bitmap blurBitmap = BlurUtils
                                                    .blurBitmap(
                                                            context,
                                                            bitmap, 10);
                                            imageContent
                                                    .setImageBitmap(blurBitmap);
                                        }
                                    }
                                });

                            }
                        } else {
                            setMspMsgDefault(imageContent, msgDesc, imgageMask);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        context.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                setMspMsgDefault(imageContent, msgDesc, imgageMask);
                            }
                        });
                    }
                }
            }).start();
        } else {
            setMspMsgDefault(imageContent, msgDesc, imgageMask);
        }
        setMsgShowTime(position, bean, holder);
        if (member != null) {
            String name = member.getNickName(); // 名字
            String empty = "  ";
            // The nickname keeps its color, and the text after the two spaces turns white.
            // Example: a 4-character name puts the white span from 6 to the end.
            String distribution = ""
                    + context
                    .getString(StringRes.str_shared_her_location);
            String desc = name + empty + distribution;
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(desc);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),
                    name.length() + empty.length(), desc.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sendContent.setText(mSpannableStringBuilder);
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }
    }

    private boolean isHttpUrl(String url) {
        // Parses url with java.net.URL. A string that cannot be parsed, such as one without a
        // scheme, gives false, and only the http and https schemes, in any letter case, give true.
        try {
            String protocol = new URL(url).getProtocol();
            return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private void setMspMsgDefault(ImageView image, TextView imageMap, ImageView maskIcon) {
        // Fallback when no map bitmap is shown. With the flag at 1 the image is hidden and the
        // text description shown; otherwise the default map drawable shows and the description is
        // hidden. The mask icon is hidden either way.
        maskIcon.setVisibility(View.GONE);
        if (context.isLookMapMsg == 1) {
            image.setVisibility(View.GONE);
            imageMap.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
            imageMap.setVisibility(View.GONE);
            image.setImageResource(DrawableIds.map_image_default);
        }
    }

    private void setUserHeader(ImageView userImage, UserBaseBean member) {
        // Loads the avatar as a circle, preferring the thumbnail and falling back to the full
        // image URL. With neither URL the view keeps whatever image it already shows.
        userImage.setVisibility(View.VISIBLE);
        if (member != null) {
            ImageBean imageBean = member.getImage();
            if (imageBean != null) {
                String imgUrl = imageBean.getThumbnailUrl();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = imageBean.getImageUrl();
                }
                if (!StringUtils.isEmpty(imgUrl)) {
                    GlideImageLoader.getInstance().loadCircle(context, userImage, imgUrl);
                }
            }
        }
    }

    private boolean isSameAnswer(HaveAnswerBean haveAnswer) {
        // True only when both answers are present and their getId() values compare equal with ==.
        if (haveAnswer != null && haveAnswer.getMyAnswer() != null
                && haveAnswer.getTaAnswer() != null) {
            if (haveAnswer.getMyAnswer().getId() == haveAnswer.getTaAnswer()
                    .getId()) {
                return true;
            }
        }
        return false;
    }

    private void setMsgShowTime(int position, MessageBean bean,
                                ViewHolder holder) {
        // Time label for most row kinds. The first row always shows it. A later row shows it only
        // when isShowDate finds more than 2 minutes between its createDate and the previousTime of
        // the row above, or that row's createDate if previousTime is empty.
        String createDate = bean.getCreateDate();
        // Example: if a label shows at 10:00, a row at 10:01 hides its label and inherits 10:00 as
        // previousTime. The next row at 10:03, if getMinutesBetween reports 3, shows its label and
        // becomes the new reference.
        if (position > 0) { // 首条信息要显示，然后根据上一条消息的时间显示
            MessageBean preMsg = getItem(position - 1);
            String preTime = preMsg.getPreviousTime();
            if (StringUtils.isEmpty(preTime)) {
                preTime = preMsg.getCreateDate();
            }
            if (!isShowDate(createDate, preTime)) { // 上一条消息与该消息时间相差2分钟内隐藏时间信息
                holder.sendTime.setVisibility(View.GONE);
                bean.setPreviousTime(preTime);
            } else {
                holder.sendTime.setVisibility(View.VISIBLE);
                // Both branches use MM-dd HH:mm, so labels for today and for older days look alike
                // here, unlike in bindTextTypeDataNew.
                String todayFormat = "MM-dd HH:mm";
                if (!DateUtils.isToday(createDate)) {
                    todayFormat = "MM-dd HH:mm";
                }
                holder.sendTime.setText(DateUtils.formatDate(createDate,
                        todayFormat));
                bean.setPreviousTime(createDate);
            }
        } else { // 首条信息是必显示，便于后面根据上一条消息的时间显示
            holder.sendTime.setVisibility(View.VISIBLE);
            String todayFormat = "MM-dd HH:mm";
            if (!DateUtils.isToday(createDate)) {
                todayFormat = "MM-dd HH:mm";
            }
            holder.sendTime.setText(DateUtils.formatDate(createDate, todayFormat));
            bean.setPreviousTime(createDate);
        }
    }

    private boolean isShowVideoDown(String currentTime, String createDate) {
        // True while getMinutesBetween(currentTime, createDate) is at most 2. bindVideoBackMsg
        // passes the current time first, and true sends it to the exact-seconds countdown path.
        if (DateUtils.getMinutesBetween(currentTime, createDate) > 2) {
            return false;
        }
        return true;
    }

    private boolean isShowDate(String currentTime, String createDate) {
        // The opposite test: true when more than 2 minutes lie between the two times, which shows
        // a label. A gap reported as 3 shows it, 2 hides it.
        if (DateUtils.getMinutesBetween(currentTime, createDate) > 2) {
            return true;
        }
        return false;
    }

    public SparseArray<ShowTiemTextView> getVideoBackTimeViewArray() {
        // Live map of call-back timers, which is null until the first countdown starts and after
        // clearData.
        return videoBackTimeViewArray;
    }

    public void setVideoBackTimeViewArray(
            SparseArray<ShowTiemTextView> videoBackTimeViewArray) {
        this.videoBackTimeViewArray = videoBackTimeViewArray;
    }

    private void clearVideoBackTimeViewArrayCache() {
        // Stops every registered countdown before dropping the map, so no callback updates a row
        // after clearing. The map becomes null and is rebuilt by the next countdown.
        if (videoBackTimeViewArray != null) {
            int size = videoBackTimeViewArray.size();
            for (int i = 0; i < size; i++) {
                ShowTiemTextView view = videoBackTimeViewArray.valueAt(i);
                if (view != null) {
                    view.stop();
                }
            }
            videoBackTimeViewArray.clear();
            videoBackTimeViewArray = null;
        }
    }

    private void clearTimeViewArrayCache() {
        // The same clean-up for the flash-message timers.
        if (timeViewArray != null) {
            int size = timeViewArray.size();
            for (int i = 0; i < size; i++) {
                ShowTiemTextView view = timeViewArray.valueAt(i);
                if (view != null) {
                    view.stop();
                }
            }
            timeViewArray.clear();
            timeViewArray = null;
        }
    }

    public interface IMsgViewType {
        /**
         * Each constant is both a msgType code and the view type getItemViewType returns for it.
         * IMVT_COM_NEW_THING_MSG and IMVT_TO_NEW_THING_MSG are only message codes, because their
         * rows use view types 1 and 3.
         */
        int IMVT_COM_GIFT_TEXT = 27;
        int IMVT_COM_IMAGE_CLEAR_MSG = 21;
        int IMVT_COM_IMAGE_MSG = 18;
        int IMVT_COM_IMAGE_REAL = 22;
        int IMVT_COM_MAP_MSG = 38;
        int IMVT_COM_MATCH_CARD = 39;
        int IMVT_COM_MSG = 1;
        int IMVT_COM_NEW_THING_MSG = 7;
        int IMVT_COM_PRIVATE_IMAGE = 66;
        int IMVT_COM_QA_UNLOCK_MSG = 11;
        int IMVT_COM_RECOMMEND_USER_MSG = 19;
        int IMVT_COM_RED_WRAP = 26;
        int IMVT_COM_VIDEO_MSG = 30;
        int IMVT_COM_VOICE_BACK = 37;
        int IMVT_COM_VOICE_MSG = 2;
        int IMVT_TO_GIFT_MSG = 35;
        int IMVT_TO_HELP_ANSWER_MSG = 10;
        int IMVT_TO_HELP_QUESTION_MSG = 9;
        int IMVT_TO_IMAGE_MSG = 36;
        int IMVT_TO_MSG = 3;
        int IMVT_TO_NEW_THING_MSG = 12;
        int IMVT_TO_VIDEO_BACK = 33;
        int IMVT_TO_VOICE_BACK = 34;
        int IMVT_TO_VOICE_MSG = 4;
    }

}
