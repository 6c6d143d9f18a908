/*
 * Shows one published item and its comments, and lets the user praise it or add a comment. The
 * item id, publisher id and title come from intent extras, and a single details request fills the
 * screen. This activity is the HttpCallback for all three requests it sends (details, praise,
 * comment), so onResponeStart, onSuccess and onFailure branch on the apiName path string.
 * setViewData keeps the loaded bean in onlinePlayDatails, which comment sending needs. A praise
 * click keeps its bean in onlineUserPraise until the praise response updates it. The activity
 * registers on the event bus in onCreate and unregisters in onDestroy.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.OnlinePlayHolder;
import com.brividor.event.UserLikeArgs;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.OnlinePlayCommentBean;
import com.brividor.model.bean.OnlinePlayMediaBean;
import com.brividor.model.bean.OnlinePlayUserBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.OnlinePlayCommentRequest;
import com.brividor.model.request.OnlinePlayDetailsRequest;
import com.brividor.model.request.OnlinePlayPraiseRequest;
import com.brividor.model.response.OnlinePlayDetailsResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.BaseRecyclerAdapter;
import com.brividor.ui.adapter.OnlinePlayItemImageAdapter;
import com.brividor.ui.adapter.viewholder.listener.ItemListener;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.HotFixRecyclerView;
import com.brividor.widget.StarBar;
import com.brividor.widget.viewflow.AutoNextLineLinearlayout;
import com.brividor.widget.viewflow.OnlinePlayCommentMySelfLayout;
import com.brividor.widget.viewflow.OnlinePlayCommentOtherLayout;

import java.util.ArrayList;
import java.util.List;

public class OnlinePlayDetailsActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {

    private static final int PAGE_SIZE = 100;
    //当前所在页码
    private int pageNum = 1;
    private HotFixRecyclerView grid_imageview;
    private AutoNextLineLinearlayout auto_tags_Layout;
    /**
     * Null until a details response reaches setViewData, so pressing send before then sends
     * nothing; it is the same object tagged on iv_praise, so praise updates change it too.
     */
    private OnlinePlayUserBean onlinePlayDatails;//用户语音详情
    /**
     * Set by each praise click and read by the praise response, which clears it after use; a
     * second click before the response replaces it.
     */
    private OnlinePlayUserBean onlineUserPraise;//用户心情点赞
    /**
     * Created once in onCreate and rebuilt from the media list on each image click.
     */
    private List<ImageBean> listImages;
    private RelativeLayout rv_head; // 头像布局
    private ImageView iv_head; // 头像
    private ImageView iv_online; // 在线状态
    private TextView tv_name; // 昵称
    private ImageView iv_sex; // 性别
    private TextView tv_age; // 年龄
    private TextView tv_time; // 时间
    private StarBar st_rating; // 等级
    private TextView tv_talkrate; // 通话费率
    private TextView tv_content; // 内容
    private TextView tv_address; // 地址
    private ImageView iv_praise;//语音赞赏
    private TextView tv_praise_count;//被赞数
    private TextView tv_comment_send; // 评论发送
    private EditText et_comment_view; // 评论内容
    private OnlinePlayCommentOtherLayout commentOtherLayout;
    private OnlinePlayCommentMySelfLayout commentMySelfLayout;
    private LinearLayout ll_details_content;
    private Handler handler = new Handler(){};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set while the base class's onCreate
        // runs.
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_online_play_details_layout);
        // Balanced by the unregister in onDestroy.
        EventBusHelper.getInstance().register(this);
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        fragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listImages = new ArrayList<>();
        // Missing extras give null values, which are passed to the details request unchanged.
        String trendsId = getIntent().getStringExtra("trendsId");
        String publishUserId = getIntent().getStringExtra("publishUserId");
        String nickName = getIntent().getStringExtra("nickName");
        // The title comes from the intent's nickname, not from the loaded details.
        fragment.setTitleText(nickName);
        ll_details_content = (LinearLayout) findViewById(ViewResourceIds.ll_online_play_details_content);
        // Hidden until setViewData finishes with a non-null bean; a failed or empty response
        // leaves the screen blank apart from the action bar.
        ll_details_content.setVisibility(View.GONE);
        rv_head = (RelativeLayout) findViewById(ViewResourceIds.rv_online_play_details_head);
        iv_head = (ImageView) findViewById(ViewResourceIds.iv_online_play_details_head);
        iv_online = (ImageView) findViewById(ViewResourceIds.iv_online_play_details_online);
        tv_name = (TextView) findViewById(ViewResourceIds.tv_online_play_details_name);
        iv_sex = (ImageView) findViewById(ViewResourceIds.iv_online_play_details_sex);
        tv_age = (TextView) findViewById(ViewResourceIds.tv_online_play_details_age);
        tv_time = (TextView) findViewById(ViewResourceIds.tv_online_play_details_time);
        st_rating = (StarBar) findViewById(ViewResourceIds.rb_online_play_details_star);
        tv_talkrate = (TextView) findViewById(ViewResourceIds.tv_online_play_details_talkrate);
        auto_tags_Layout = (AutoNextLineLinearlayout) findViewById(ViewResourceIds.auto_tags_online_play_details);
        tv_content = (TextView) findViewById(ViewResourceIds.tv_online_play_details_content);
        grid_imageview = (HotFixRecyclerView) findViewById(ViewResourceIds.grid_view_online_play_details);
        tv_address = (TextView) findViewById(ViewResourceIds.tv_online_play_details_address);

        iv_praise = (ImageView) findViewById(ViewResourceIds.iv_online_play_details_praise);
        tv_praise_count = (TextView) findViewById(ViewResourceIds.tv_online_play_details_praise_count);
        commentOtherLayout = (OnlinePlayCommentOtherLayout) findViewById(ViewResourceIds.online_play_details_comment_other);
        commentMySelfLayout = (OnlinePlayCommentMySelfLayout) findViewById(ViewResourceIds.online_play_details_comment_self);
        et_comment_view = (EditText) findViewById(ViewResourceIds.et_online_play_details_comment);
        tv_comment_send = (TextView) findViewById(ViewResourceIds.tv_online_play_details_comment_send);
        tv_comment_send.setOnClickListener(this);
        // Sent last, after every view field is bound, because the response handlers write to those
        // fields.
        getOnlinPlayDetailsData(trendsId, publishUserId);
    }

    /**
     * 获取语音详情
     *
     * @param trendsId    语音ID
     * @param publishUserId   用户ID
     */
    private void getOnlinPlayDetailsData(String trendsId, String publishUserId) {
        OnlinePlayDetailsRequest request = new OnlinePlayDetailsRequest(trendsId, publishUserId);
        // The response comes back to this activity through onSuccess or onFailure.
        ApiClient.getInstance().request(request, OnlinePlayDetailsResponse.class, this);
    }

    /**
     * 发送评论
     *
     * @param trendsId    语音ID
     * @param subTrendsId    发布者用户ID
     * @param commentStr   评论语音内容
     */
    private void sendComment(String trendsId, String subTrendsId, String commentStr) {
        OnlinePlayCommentRequest request = new OnlinePlayCommentRequest(trendsId, subTrendsId, commentStr);
        // On success, the comment branch builds the local entry from the edit text's current
        // content and clears the field only then, so text is kept if the server rejects it.
        ApiClient.getInstance().request(request, ReturnMsgResponse.class, this);
    }


    /**
     * 语音（点赞）
     *
     * @param trendsId   语音ID
     * @param userId     用户ID
     */
    private void trendPraise(String trendsId, String userId) {
        OnlinePlayPraiseRequest request = new OnlinePlayPraiseRequest(trendsId, userId);
        // The same request is used to add and to remove praise; the response's isSucceed value
        // tells which one happened.
        ApiClient.getInstance().request(request, ReturnMsgResponse.class, this);
    }

    /**
     * 设置在线语音相关数据
     *
     * @param onlinePlayUser    用户详情
     */
    private void setViewData(final OnlinePlayUserBean onlinePlayUser) {
        // A null bean changes nothing, and the content container stays hidden.
        if (onlinePlayUser != null) {
            onlinePlayDatails = onlinePlayUser;
            UserBaseBean user = onlinePlayUser.getUserView();
            if (user != null) {
                tv_name.setText(user.getNickName());
                // With no image object, null is passed to the loader instead of a thumbnail URL.
                GlideImageLoader.getInstance().loadHeadRound(this, iv_head, user.getImage() == null ? null : user.getImage().getThumbnailUrl());
                // Gender 0 shows the boy icon, and any other value shows the girl icon.
                if (user.getGender() == 0) {  // 性别
                    iv_sex.setBackgroundResource(DrawableIds.yh_boy_icon);
                } else {
                    iv_sex.setBackgroundResource(DrawableIds.yh_girl_icon);
                }
                tv_age.setText(user.getAge() + "");  // 年龄
                // The online marker shows only for state 1; every other value hides it.
                if (user.getOnlineState() == 1) {
                    iv_online.setVisibility(View.VISIBLE);
                } else {
                    iv_online.setVisibility(View.GONE);
                }
                // 头像点击事件
                rv_head.setTag(user);
                rv_head.setOnClickListener(this);
            }

            tv_time.setText(onlinePlayUser.getPublishTime());
            st_rating.setStarMark(onlinePlayUser.getScoreInt());
            // 语音费率
            tv_talkrate.setText(onlinePlayUser.getCallRate());
            //标签
            List<String> tagLists = onlinePlayUser.getTags();
            setInfoTags(getLayoutInflater(), tagLists, auto_tags_Layout);
            //语音内容
            String trendsName = onlinePlayUser.getTrendsName();
            // An empty name hides the text view instead of leaving an empty line.
            if (StringUtils.isEmpty(trendsName)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setText(trendsName);
                tv_content.setVisibility(View.VISIBLE);
            }
            tv_address.setText(onlinePlayUser.getProvinceName());
            // The displayed bean is tagged so the praise click works on this same object.
            iv_praise.setTag(onlinePlayUser);
            iv_praise.setOnClickListener(this);
            // Also posts an OnlinePlayHolder event, so other subscribers see the loaded praise
            // state.
            setPraiseState(onlinePlayUser);

            //判断是图片还是视频
            final List<OnlinePlayMediaBean> arrayList = onlinePlayUser.getTrendsMediaViews();
            if (grid_imageview != null) {
                // No media hides the grid; otherwise a new adapter replaces any previous one.
                if ((arrayList == null) || (arrayList.size() == 0)) {
                    grid_imageview.setVisibility(View.GONE);
                } else {
                    grid_imageview.setVisibility(View.VISIBLE);

                    setOnlinePlayRecyclerView(grid_imageview, arrayList.size(), true);
                    BaseRecyclerAdapter adapter = new OnlinePlayItemImageAdapter(arrayList, true);
                    // Scrolling stops before the adapter is swapped.
                    grid_imageview.stopScroll();
                    grid_imageview.setAdapter(adapter);
                    adapter.setOnItemListener(new ItemListener() {
                        @Override
                        public void onItemClick(View v, int pos) {
                            // Type 0 means images and opens a preview at the clicked position.
                            // Type 1 means video and always plays the first media item, whatever
                            // position was clicked. Other types do nothing.
                            int imageType = onlinePlayUser.getTrendsType();
                            if (imageType == 0) {
                                if (listImages != null) {
                                    // Clearing stops repeated clicks from stacking entries;
                                    // without it, three images clicked twice would give a preview
                                    // list of six.
                                    listImages.clear();
                                }
                                for (OnlinePlayMediaBean media : arrayList) {
                                    ImageBean bean = new ImageBean();
                                    bean.setId(media.getMediaId());
                                    bean.setImageUrl(media.getImageUrl());
                                    // The full image URL is also used as the thumbnail.
                                    bean.setThumbnailUrl(media.getImageUrl());
                                    listImages.add(bean);
                                }
                                jumpBigImagePreview(pos, listImages);
                            } else if (imageType == 1) {
                                // Any exception while starting the video is swallowed, so the
                                // click has no effect.
                                try {
                                    OnlinePlayMediaBean bean = arrayList.get(0);
                                    jumpPlayVedio(bean.getVideoUrl(), bean.getImageUrl());
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            }

            // Shown only after every field above is filled.
            ll_details_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置点赞
     */
    private void setPraiseState(OnlinePlayUserBean onlineUser) {
        if (onlineUser == null) {
            return;
        }
        // Counts above 999 show as "999+": 1000 shows "999+", 999 shows "999".
        int commentCount = onlineUser.getPraiseCount();
        if (commentCount > 999) {
            tv_praise_count.setText("999+");
        } else {
            tv_praise_count.setText(commentCount + "");
        }
        // Only isPraise 1 draws the filled icon; any other value draws the plain one.
        int type = onlineUser.getIsPraise();
        if (type == 1) {
            iv_praise.setBackgroundResource(DrawableIds.online_play_icon_praise_per);
        } else {
            iv_praise.setBackgroundResource(DrawableIds.online_play_icon_praise);
        }
        //通知点赞状态变化
        EventBusHelper.getInstance().post(new OnlinePlayHolder(onlineUser));

    }

    @Override
    public void onResponeStart(String apiName) {
        // Only the three known paths show a loading dialog; other paths show none.
        if ("/headsettrends/headsetgetTrendsById".equals(apiName)) {
            showLoadingDialog("");
        } else if ("/headsettrends/headsetpraiseTrends".equals(apiName)) {
            showLoadingDialog("");
        } else if ("/headsettrends/headsetcommentTrends".equals(apiName)) {
            showLoadingDialog("");
        }
        // Whatever dialog is current gets a back-cancel listener that cancels this apiName's
        // request.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface mDialog) {
                    ApiClient.getInstance().cancelRequest(OnlinePlayDetailsActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        // Details branch: fills the views first, then the two comment lists.
        if ("/headsettrends/headsetgetTrendsById".equals(apiName)) {
            // 服务器成功响应
            if (obj != null && obj instanceof OnlinePlayDetailsResponse) {
                OnlinePlayDetailsResponse onlinePlayDetailsResponse = (OnlinePlayDetailsResponse) obj;
                if (onlinePlayDetailsResponse != null) {
                    setViewData(onlinePlayDetailsResponse.getTrendsView());
                    //获取评论消息内容
                    TrinkApplication.getInstance().setOnlineComments(null);
                    List<OnlinePlayCommentBean> trendsCommentList = onlinePlayDetailsResponse.getTrendsCommentList();
                    // Only a non-empty list with the layout present reaches setComments; otherwise
                    // the layout keeps its current state.
                    if ((trendsCommentList == null) || (trendsCommentList.size() == 0) || (commentOtherLayout == null)) {

                    } else {
                        if (trendsCommentList == null || trendsCommentList.size() == 0) {
                            commentOtherLayout.setVisibility(View.GONE);
                        } else {
                            // Other users' comments are also stored in the application object; the
                            // user's own list below is not.
                            TrinkApplication.getInstance().setOnlineComments(trendsCommentList);
                            commentOtherLayout.setComments(this, trendsCommentList);
                        }
                    }
                    //获取自己的评论内容
                    List<OnlinePlayCommentBean> myTrendsCommentList = onlinePlayDetailsResponse.getMyTrendsCommentList();
                    if ((myTrendsCommentList == null) || (myTrendsCommentList.size() == 0) || (commentMySelfLayout == null)) {

                    } else {
                        if (myTrendsCommentList == null || myTrendsCommentList.size() == 0) {
                            commentMySelfLayout.setVisibility(View.GONE);
                        } else {
                            commentMySelfLayout.setComments(this, myTrendsCommentList);
                        }
                    }
                }
            }
        } else if ("/headsettrends/headsetpraiseTrends".equals(apiName)) {
            // Praise branch: the result changes the bean saved at click time, and setPraiseState
            // redraws the count and icon.
            if (obj instanceof ReturnMsgResponse) {
                ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) obj;
                //	1、点赞成功  2、取消点赞成功
                int isPraise = returnMsgResponse.getIsSucceed();
                // 1 means praise was added: for example, a count of 5 becomes 6 and the flag
                // becomes 1.
                if (isPraise == 1) {
                    if (onlineUserPraise != null) {
                        int count = onlineUserPraise.getPraiseCount();
                        count += 1;
                        onlineUserPraise.setPraiseCount(count);
                        onlineUserPraise.setIsPraise(1);
                        setPraiseState(onlineUserPraise);
                        // Cleared so a later response with no new click finds null and changes
                        // nothing.
                        onlineUserPraise = null;
                    }
                } else if (isPraise == 2) {
                    if (onlineUserPraise != null) {
                        int count = onlineUserPraise.getPraiseCount();
                        // A stored negative count is reset to 0; otherwise it drops by one, for
                        // example 6 becomes 5, and the flag becomes 0.
                        if (count < 0) {
                            onlineUserPraise.setPraiseCount(0);
                        } else {
                            count -= 1;
                            onlineUserPraise.setPraiseCount(count);
                        }
                        onlineUserPraise.setIsPraise(0);
                        setPraiseState(onlineUserPraise);
                        onlineUserPraise = null;
                    }
                }
                // The server message is shown whatever the result code is.
                AppUtils.showToast(returnMsgResponse.getMsg());
            }
        } else if ("/headsettrends/headsetcommentTrends".equals(apiName)) {
            if (obj != null && obj instanceof ReturnMsgResponse) {
                ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse) obj;
                if (returnMsgResponse != null) {
                    AppUtils.showToast(returnMsgResponse.getMsg());
                    //1 成功  2 跳转到VIP购买界面  3 弹出钻石支付对话框
                    int isSucceed = returnMsgResponse.getIsSucceed();
                    // 1 appends the comment locally with the current time as HH:mm and the current
                    // user, then hides the keyboard and clears the input.
                    if (isSucceed == 1) {
                        if (commentMySelfLayout != null) {
                            String commentStr = et_comment_view.getText().toString().trim();
                            OnlinePlayCommentBean commentBean = new OnlinePlayCommentBean();
                            commentBean.setAddTime(DateUtils.getCurrentTime("HH:mm"));
                            commentBean.setComment(commentStr);
                            commentBean.setUserView(TrinkApplication.getInstance().getCurrentUser());
                            commentMySelfLayout.addComment(this,commentBean);
                            AppUtils.hideKeyboard(et_comment_view);
                            et_comment_view.setText("");
                        }
                    } else if (isSucceed == 2) {
                        // 2 logs an event and opens the purchase screen; 3 opens the diamond
                        // payment dialog.
                        BranchTracker.getInstance().logCustomEvent("DynamicComVipIntercept");
                        jumpBuyService(0, 18);
                    } else if (isSucceed == 3) {
                        showPayDiamondDialog("9");
                    }
                }
            }
        }
        // Runs for every apiName, including ones that no branch matched.
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // Praise and comment failures only close the dialog; only a details failure shows the
        // network error toast. A failed praise leaves onlineUserPraise set until the next click
        // replaces it.
        dismissLoadingDialog();
        if ("/headsettrends/headsetgetTrendsById".equals(apiName)) {
            AppUtils.showToast("" + getString(StringRes.str_network_b));
        }
    }

    /**
     * Event bus subscriber for UserLikeArgs; its body is empty, so these events change nothing
     * here.
     */
    public void onEventMainThread(UserLikeArgs onlineUserHolder) {

    }

    /**
     * 设置标签
     *
     * @param taglist
     * @param tagLayout
     */
    private void setInfoTags(LayoutInflater inflater, List<String> taglist, AutoNextLineLinearlayout tagLayout) {
        // Old tag views are removed first, so calling this again does not add to the previous
        // tags.
        tagLayout.removeAllViews();
        if (taglist == null || taglist.size() == 0) {
            tagLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < taglist.size(); i++) {
                // Each tag is inflated with no parent, added to the wrapping layout, and shows its
                // string.
                View tagView = inflater.inflate(LayoutRes.online_play_tag_item, null);
                TextView tagText = (TextView) tagView.findViewById(ViewResourceIds.tv_text_tag);
                tagText.setText(taglist.get(i));
                tagLayout.addView(tagView);
            }
            // The tag container is made non-focusable and non-clickable, so the tags are display
            // only.
            tagLayout.setFocusable(false);
            tagLayout.setClickable(false);
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are caught and ignored.
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // One handler serves three views: the avatar, the praise icon and the send button, told
        // apart by view id.
        int id = v.getId();
        if (id == ViewResourceIds.rv_online_play_details_head) {//头像
            UserBaseBean user = (UserBaseBean) v.getTag();
            // Opens the profile of the user saved as the tag in setViewData.
            jumpUserSpace(user, -1);
        } else if (id == ViewResourceIds.iv_online_play_details_praise) {//点赞
            OnlinePlayUserBean user = (OnlinePlayUserBean) v.getTag();
            // The tagged bean is saved before the null check, so a null tag also clears any
            // earlier pending praise bean.
            onlineUserPraise = user;
            if (user == null || onlineUserPraise == null) {
                return;
            }
            UserBaseBean userOther = onlineUserPraise.getUserView();
            if (userOther != null) {
                BranchTracker.getInstance().logCustomEvent("DynamicClickLike");
                // Sends the item id with the author's user id; with no author view, nothing is
                // sent.
                trendPraise(onlineUserPraise.getId(), userOther.getId());
            }
        } else if (id == ViewResourceIds.tv_online_play_details_comment_send) {//评论发送
            // Text is trimmed, and whitespace-only input sends nothing.
            String commentStr = et_comment_view.getText().toString().trim();
            if (!StringUtils.isEmpty(commentStr)) {
                // Needs the loaded details and its author, so sending before the details response
                // does nothing.
                if (onlinePlayDatails != null) {
                    UserBaseBean userOther = onlinePlayDatails.getUserView();
                    if (userOther != null) {
                        sendComment(onlinePlayDatails.getId(), userOther.getId(), commentStr);
                    }
                }
            }
        }
    }

}
