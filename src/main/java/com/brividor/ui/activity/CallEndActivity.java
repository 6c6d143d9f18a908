/*
 * Shows an after-call rating screen: the call duration, the diamonds spent and the partner's
 * avatar come from the launching intent, together with up to six tag choices and up to four gift
 * choices. The user rates with stars (default 5), selects at least one tag and optionally one
 * gift. Tag clicks toggle their item and rebuild tagsSelect; gift clicks keep a single giftId.
 * Submitting sends channelId, score, the selected tags and the gift id in one request, and the
 * server reply either closes the screen or opens the pay dialog.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.bean.GiftBean;
import com.brividor.model.bean.IdNamePairBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.EvaluateRequest;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.EvaluateGiftAdapter;
import com.brividor.ui.adapter.EvaluateTagAdapter;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.StarBar;

import java.util.ArrayList;
import java.util.List;

public class CallEndActivity extends TrinkBaseActivity implements View.OnClickListener, HttpCallback {
    private TextView mTvCallEndYes;
    private TextView mTvCallEndNum;
    private TextView mTvCallEndMoney;
    private TextView mTvCallEndSatisfaction;
    private StarBar mStCallEnd;
    private ImageView mImgCallEndHead;
    /**
     * Defaults to 5 to match the initial star mark; it is replaced only when the star listener
     * fires.
     */
    private int score = 5;
    /**
     * Holds the names of the checked tags; it is rebuilt from tag_datas on every tag click and
     * must be non-empty before submitting.
     */
    private List<String> tagsSelect = new ArrayList<>();
    private GridView tag_gridview;
    private GridView gift_gridview;
    private List<IdNamePairBean> tag_datas = new ArrayList<>();
    private List<IdNamePairBean> gift_datas = new ArrayList<>();
    private EvaluateTagAdapter tagAdapter;
    private EvaluateGiftAdapter giftAdapter;
    private ArrayList<GiftBean> mGifts;
    /**
     * Id of the single selected gift: null if no gift was ever clicked, and the empty string after
     * a gift is unselected.
     */
    private String giftId;
    private String channelId;


    private void initView() {
        mTvCallEndYes = (TextView) findViewById(ViewResourceIds.tv_call_end_yes);
        mTvCallEndNum = (TextView) findViewById(ViewResourceIds.tv_call_end_num);
        mTvCallEndMoney = (TextView) findViewById(ViewResourceIds.tv_call_end_money);
        mTvCallEndSatisfaction = (TextView) findViewById(ViewResourceIds.tv_call_end_satisfaction);
        mStCallEnd = (StarBar) findViewById(ViewResourceIds.st_call_end);
        mImgCallEndHead = (ImageView) findViewById(ViewResourceIds.img_call_end_head);
        mTvCallEndYes.setOnClickListener(this);

        tag_gridview = (GridView) findViewById(ViewResourceIds.gridview_calle_end_tags);
        tagAdapter = new EvaluateTagAdapter(this, tag_datas);
        tag_gridview.setAdapter(tagAdapter);
        tag_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag_datas == null || tag_datas.isEmpty()) {
                    return;
                }
                IdNamePairBean dataBean = tag_datas.get(position);
                if (null != dataBean) {
                    if (dataBean.isCheck()) {
                        dataBean.setCheck(false);
                    } else {
                        dataBean.setCheck(true);
                    }

                    // Removing the item and inserting it back at the same index leaves the list
                    // order unchanged.
                    tag_datas.add(position, tag_datas.remove(position));
                    tagAdapter.setData(tag_datas);
                    // tagsSelect is rebuilt before the adapter is refreshed, so it always matches
                    // the checked state after each click.
                    setTagsList();
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });

        gift_gridview = (GridView) findViewById(ViewResourceIds.gridview_calle_end_gifts);
        giftAdapter = new EvaluateGiftAdapter(this, gift_datas);
        gift_gridview.setAdapter(giftAdapter);
        gift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gift_datas == null || gift_datas.isEmpty()) {
                    return;
                }
                IdNamePairBean dataBean = gift_datas.get(position);
                if (null != dataBean) {
                    if (dataBean.isCheck()) {
                        dataBean.setCheck(false);
                        // Unselecting the current gift clears giftId instead of leaving the old
                        // id.
                        giftId = "";
                    } else {
                        giftId = dataBean.getId();
                        dataBean.setCheck(true);
                    }
                    gift_datas.add(position, gift_datas.remove(position));
                    for (IdNamePairBean bean : gift_datas) {
                        // Clears every other gift so at most one stays checked; gifts are matched
                        // by name, which holds the gift's image URL, so entries with the same URL
                        // as the clicked one keep their state.
                        if (!bean.getName().equals(dataBean.getName())) {
                            bean.setCheck(false);
                        }
                    }
                    giftAdapter.setData(gift_datas);
                    giftAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        // All values come from extras set by the launcher; the diamond cost falls back to 0 when
        // it is missing.
        String talkTime = intent.getStringExtra("mtalkTime");
        int diamondCost = intent.getIntExtra("mdiamondCost", 0);
        ArrayList<String> tags = intent.getStringArrayListExtra("mvoiceTags");
        mGifts = (ArrayList<GiftBean>) intent.getSerializableExtra("mgifts");
        UserBaseBean userBaseBean = (UserBaseBean) getIntent().getSerializableExtra("userBase_key");
        channelId = intent.getStringExtra("channelId");
        mTvCallEndNum.setText(talkTime);
        mTvCallEndMoney.setText(diamondCost + "");
        AppLogger.info("评价提交页面=====通话时间" + talkTime + "消费钻石" + diamondCost);

        // userBaseBean is used without a null check, so the launching intent must carry a
        // UserBaseBean under "userBase_key".
        ImageBean imageBean = userBaseBean.getImage();
        if (imageBean != null) {
            GlideImageLoader.getInstance().loadHeadRound(mContext, mImgCallEndHead, imageBean.getThumbnailUrl());
        }

        // Only the first six tags are used; with no tags the tag grid is hidden, so the
        // at-least-one-tag check in onClick cannot be met.
        if (null != tags && tags.size() != 0) {
            tag_datas.clear();
            for (String tag : tags) {
                IdNamePairBean tagBean = new IdNamePairBean();
                tagBean.setCheck(false);
                tagBean.setName(tag);
                tag_datas.add(tagBean);
                if (tag_datas.size() == 6) {
                    break;
                }
            }
            tagAdapter.setData(tag_datas);
            tagAdapter.notifyDataSetChanged();
            tag_gridview.setVisibility(View.VISIBLE);
        } else {
            tag_gridview.setVisibility(View.GONE);
        }

        // Only the first four gifts are used; the image URL goes into the name field and the gift
        // id into the id field, which the gift click handler reads back as giftId.
        if (null != mGifts && mGifts.size() != 0) {
            gift_datas.clear();
            for (GiftBean gift : mGifts) {
                IdNamePairBean giftBean = new IdNamePairBean();
                giftBean.setCheck(false);
                giftBean.setName(gift.getImageUrl());
                giftBean.setId(gift.getId());
                gift_datas.add(giftBean);
                if (gift_datas.size() == 4) {
                    break;
                }
            }
            giftAdapter.setData(gift_datas);
            giftAdapter.notifyDataSetChanged();
            gift_gridview.setVisibility(View.VISIBLE);
        } else {
            gift_gridview.setVisibility(View.GONE);
        }

        // The initial mark is set before the listener is attached, so it does not fire the
        // listener and score keeps its field value of 5.
        mStCallEnd.setStarMark(5);
        mStCallEnd.setOnStarChangeListener(new StarBar.OnStarChangeListener() {

            @Override
            public void onStarChange(float mark) {
                // Reads the mark from the bar and drops any fraction, e.g. 3.5 becomes 3; each
                // value from 1 to 5 shows its own satisfaction label.
                score = (int) mStCallEnd.getStarMark();
                if (score == 1) {
                    mTvCallEndSatisfaction.setText("" + getString(StringRes.str_yawp));
                } else if (score == 2) {
                    mTvCallEndSatisfaction.setText("" + getString(StringRes.str_ordinary));
                } else if (score == 3) {
                    mTvCallEndSatisfaction.setText("" + getString(StringRes.str_fair_to_middling));
                } else if (score == 4) {
                    mTvCallEndSatisfaction.setText("" + getString(StringRes.str_be_fairly_satisfied));
                } else if (score == 5) {
                    mTvCallEndSatisfaction.setText("" + getString(StringRes.str_satisfaction));
                }
                AppLogger.info("评价提交页面几星=====" + score + "整数");
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialog_call_end_layout);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.tv_call_end_yes) {
            AppLogger.infoWithTag("Test", "评价提交页面=====" + channelId + "房间id" + score + "几星评分"+tagsSelect+"标签集合礼物id"
            +giftId);
            // Submitting without a selected tag only shows a toast and sends nothing.
            if(tagsSelect==null||tagsSelect.size()==0){
                AppUtils.showToast("" + getString(StringRes.str_please_select_least_one_label));
                return;
            }
            // giftId may be null or empty here when no gift is selected.
            EvaluateRequest evaluateRequest = new EvaluateRequest(channelId, score, tagsSelect, giftId);
            ApiClient.getInstance().commentVoiceChat(evaluateRequest, ReturnMsgResponse.class, this);
        }
    }

    @Override
    public void onLoading(String s, long l, long l1) {

    }

    @Override
    public void onResponeStart(String path) {
        // The loading dialog is shown only for the rating request; onSuccess and onFailure dismiss
        // it for any path.
        if ("/headsetmsg/headsetcommentVoiceChat".equals(path)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onSuccess(String path, Object data) {
        dismissLoadingDialog();
        if ("/headsetmsg/headsetcommentVoiceChat".equals(path)) {
            if (data instanceof ReturnMsgResponse) {
                ReturnMsgResponse responses = (ReturnMsgResponse) data;
                // An isSucceed value of 1 shows the server message and closes the screen, -1 opens
                // the pay-diamond dialog, and any other value leaves the screen open without
                // feedback.
                if (responses.getIsSucceed() == 1) {
                    AppUtils.showToast(responses.getMsg());
                    finish();
                } else if (responses.getIsSucceed() == -1) {
                    showPayDiamondDialog("8");
                }
            }
        }
    }

    @Override
    public void onFailure(String path, Throwable e, int code, String s) {
        dismissLoadingDialog();
        AppUtils.showToast(s);
    }

    /**
     * Rebuilds tagsSelect in list order from the checked tags, e.g. checking the second and fourth
     * tags yields their two names in that order.
     */
    private void setTagsList() {
        if (tagsSelect != null) {
            tagsSelect.clear();
        }
        if (tag_datas != null && tag_datas.size() > 0) {
            int s = tag_datas.size();
            for (int i = 0; i < s; i++) {
                if (tag_datas.get(i).isCheck()) {
                    tagsSelect.add(tag_datas.get(i).getName());
                }
            }
        }
    }
}
