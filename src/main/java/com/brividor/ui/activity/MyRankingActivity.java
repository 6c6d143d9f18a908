/*
 * Shows a charm leaderboard with two gender tabs: a three-slot podium for the first three entries
 * and a recycler list of every entry. A tab click sets isGril, restyles both tab labels and
 * requests that gender's list through ApiClient. onSuccess stores the user's own rank and today's
 * gained score, fills or clears each podium slot, hands the list to CharmAdapter, and may schedule
 * a VIP prompt 3000 ms later. Podium heads and the adapter's item callback both lead to
 * getVipIntercept, which checks the VIP service and then opens that user's space, shows a toast,
 * or starts the purchase flow. The rank badge opens a dialog with the stored rank and score.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.GetCharmRequest;
import com.brividor.model.response.GetCharmResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.ServerUrls;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.CharmAdapter;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.dialog.CharmDialog;

import java.util.ArrayList;
import java.util.List;

public class MyRankingActivity extends TrinkBaseActivity implements View.OnClickListener, HttpCallback {

    private TextView charm_fr_day_tv;
    private TextView charm_fr_week_tv;
    private LinearLayout mTvCharmFrDay;
    private LinearLayout mTvCharmFrWeek;
    private TextView mTvCharmHint;
    private ImageView mImgCharmHint;
    private ImageView mImgCharmMePai;
    private RecyclerView mRvCharm;
    private ImageView mImgHeadTwo;
    private TextView mTvTwoCredit;
    private TextView mTvTwoName;
    private ImageView mImgHeadOne;
    private TextView mTvOneCredit;
    private TextView mTvOneName;
    private ImageView mImgHeadThree;
    private TextView mTvThreeCredit;
    private TextView mTvThreeName;
    private CharmAdapter charmAdapter;
    /**
     * Gender codes sent with list requests: mBoy (0) for the male tab and mGirl (1) for the female
     * tab.
     */
    private int mBoy = 0;
    private int mGirl = 1;
    /**
     * The current user's gender, read once in initData; compared with isGril to decide whether the
     * rank badge shows and whether a VIP user may open a profile.
     */
    private int mGender;
    private TextView charm_new_diamonds_tv;
    private TextView charm_new_one_tv;
    private TextView charm_new_three_tv;
    private ImageView ranking_back_image;
    /**
     * Podium entries from the last response; the podium click listeners read these fields at tap
     * time, so they always act on the latest values.
     */
    private GetCharmResponse.CharmView charmView1 = new GetCharmResponse.CharmView();
    private GetCharmResponse.CharmView charmView2 = new GetCharmResponse.CharmView();
    private GetCharmResponse.CharmView charmView3 = new GetCharmResponse.CharmView();

    /**
     * Gender of the selected tab, 1 by default to match the first request; clearPodiumSlot uses it
     * to pick the placeholder head, and it is passed to the adapter.
     */
    private int isGril = 1;
    /**
     * Rank and today's gained score from the latest response, passed to CharmDialog when the badge
     * is tapped; both stay 0 until a response arrives.
     */
    private int mySort;
    private int todayAddScore;
    private String myRankingName;
    /**
     * Created lazily for the delayed VIP prompt and set back to null after the prompt runs or when
     * the activity is destroyed.
     */
    private Handler autoOpenTimer;
    private RelativeLayout rv_charm_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_myranking_layout);
        EventBusHelper.getInstance().unregister(this);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        if (actionBarFragment != null) {
            actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgent.reportEvent(mContext, "btnBack");
                    MyRankingActivity.this.onBackPressed();
                }
            });
            actionBarFragment.setTitleText("" + getString(StringRes.str_charm_ranking));
        }
        initView();
        initData();


    }

    private void initData() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCharm.setLayoutManager(manager);
        // The first request always asks for the female list, which matches the default isGril of
        // 1.
        meInform(mGirl);

        mGender = TrinkApplication.getInstance().getCurrentUser().getGender();
        // The badge is visible only when the user's gender equals the selected tab's: with isGril
        // 1, a user of gender 1 sees it and a user of gender 0 does not.
        if (isGril == mGender) {
            mImgCharmMePai.setVisibility(View.VISIBLE);
        } else {
            mImgCharmMePai.setVisibility(View.GONE);
        }

    }


    private void initView() {
        mTvCharmFrDay = findViewById(ViewResourceIds.charm_fr_day_ly);
        charm_fr_day_tv = findViewById(ViewResourceIds.charm_fr_day_tv);
        mTvCharmFrWeek = findViewById(ViewResourceIds.charm_fr_week_ly);
        charm_fr_week_tv = findViewById(ViewResourceIds.charm_fr_week_tv);
        mTvCharmHint = findViewById(ViewResourceIds.tv_charm_hint);
        mImgCharmHint = findViewById(ViewResourceIds.img_charm_hint);
        mImgCharmMePai = findViewById(ViewResourceIds.img_charm_me_pai);
        mRvCharm = findViewById(ViewResourceIds.rv_charm);

        mImgHeadTwo = findViewById(ViewResourceIds.img_head_two);
        mTvTwoCredit = findViewById(ViewResourceIds.tv_two_credit);
        mTvTwoName = findViewById(ViewResourceIds.tv_two_name);

        mImgHeadOne = findViewById(ViewResourceIds.img_head_one);
        mTvOneCredit = findViewById(ViewResourceIds.tv_one_credit);
        mTvOneName = findViewById(ViewResourceIds.tv_one_name);

        mImgHeadThree = findViewById(ViewResourceIds.img_head_three);
        mTvThreeCredit = findViewById(ViewResourceIds.tv_three_credit);
        mTvThreeName = findViewById(ViewResourceIds.tv_three_name);

        charm_new_diamonds_tv = findViewById(ViewResourceIds.charm_new_diamonds_tv);
        charm_new_one_tv = findViewById(ViewResourceIds.charm_new_one_tv);
        charm_new_three_tv = findViewById(ViewResourceIds.charm_new_three_tv);

        ranking_back_image = findViewById(ViewResourceIds.ranking_back_image);

        mTvCharmFrDay.setOnClickListener(this);
        mTvCharmFrWeek.setOnClickListener(this);
        mImgCharmMePai.setOnClickListener(this);
        mImgCharmHint.setOnClickListener(this);
        mTvCharmHint.setOnClickListener(this);
        ranking_back_image.setOnClickListener(this);

        // One adapter is created here and reused; each response replaces its data through setData.
        charmAdapter = new CharmAdapter(MyRankingActivity.this);
        mRvCharm.setAdapter(charmAdapter);
        charmAdapter.setOnItemClickLintent(new CharmAdapter.OnItemClickLintent() {
            @Override
            public void onIdClick(GetCharmResponse.CharmView charmView) {

                getVipIntercept(charmView);
            }
        });
    }


    /**
     * Sends the charm-list request for the given gender code; the result arrives in onSuccess or
     * onFailure.
     */
    private void meInform(int gender) {
        GetCharmRequest getCharmRequest = new GetCharmRequest(gender);
        ApiClient.getInstance().getCharmList(getCharmRequest, GetCharmResponse.class, this);
    }

    /**
     * 非vip跳转购买服务，vip可查看异性榜单用户的空间
     */
    public void getVipIntercept(final GetCharmResponse.CharmView charmView) {

        // With a non-null config and isVip 1, a profile opens only when the selected tab's gender
        // differs from the user's; for example, a gender-0 user on the female tab (isGril 1) can
        // open it, while on the male tab they get a toast. Non-VIP users are sent to the purchase
        // flow with the same two arguments, and the badge is hidden. A null config does nothing.
        judgeServiceByType(0, 28, false, new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
            @Override
            public void onResponse(ServiceConfigResponse serviceConfigResponse) {
                if (serviceConfigResponse != null) {
                    if (serviceConfigResponse.getIsVip() == 1) {
                        if (isGril != mGender && charmView != null) {
                            jumpUserSpace(changeUser(charmView), -1);
                        } else {
                            AppUtils.showToast("" + getString(StringRes.str_opposite_sex_can_be_viewed));
                        }

                    } else {
                        jumpBuyService(0, 28);
                        mImgCharmMePai.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * 实体转换
     */
    private UserBean changeUser(GetCharmResponse.CharmView charmView) {
        // Builds a small UserBean: the id as the text form of the numeric user id, the nickname,
        // and one icon URL used for both the full image and the thumbnail. Returns null for null
        // input, although getVipIntercept calls it only with a non-null entry.
        if (charmView != null) {
            UserBean userBean = new UserBean();
            userBean.setId(String.valueOf(charmView.getUserId()));
            userBean.setNickName(charmView.getNickName());
            ImageBean imageBean = new ImageBean();
            imageBean.setImageUrl(charmView.getIconUrl());
            imageBean.setThumbnailUrl(charmView.getIconUrl());
            userBean.setImage(imageBean);
            return userBean;
        }
        return null;
    }


    @Override
    public void onResponeStart(String url) {
        // Shows a loading dialog for every request this activity starts; onSuccess and onFailure
        // both close it.
        showLoadingDialog("");
    }

    @Override
    public void onLoading(String url, long total, long count) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the leaderboard event on every resume, so returning from a profile or a purchase
        // screen counts again.
        EventTracker.trackEvent(this, "Client_Hot_Leaderboard");
    }

    @Override
    public void onSuccess(String url, Object obj) {
        dismissLoadingDialog();
        // Only the charm-list path is handled; for any other URL the only effect is closing the
        // dialog.
        if ("/headsetcharm/headsetgetCharmList".equals(url)) {
            if (obj instanceof GetCharmResponse) {
                GetCharmResponse getCharmResponse = (GetCharmResponse) obj;
                if (getCharmResponse == null) {
                    return;
                }
                // Stored before the list is checked, so the badge dialog shows fresh values even
                // when the list is empty.
                mySort = getCharmResponse.getMySort();
                todayAddScore = getCharmResponse.getTodayAddScore();

                AppLogger.info("魅力榜是否弹出提示充值vip" + getCharmResponse.getIsShowVipTip());

                List<GetCharmResponse.CharmView> charmViews = getCharmResponse.getCharmViews();
                if (charmViews != null && charmViews.size() >= 1) {
                    // All three slots are reset to null first, so a shorter list leaves the
                    // remaining slots empty; for example, a two-entry list fills slots one and
                    // two, and slot three goes through clearPodiumSlot.
                    charmView1 = null;
                    charmView2 = null;
                    charmView3 = null;
                    if (charmViews.size() >= 3) {
                        charmView1 = charmViews.get(0);
                        charmView2 = charmViews.get(1);
                        charmView3 = charmViews.get(2);
                    } else if (charmViews.size() == 2) {
                        charmView1 = charmViews.get(0);
                        charmView2 = charmViews.get(1);
                    } else if (charmViews.size() == 1) {
                        charmView1 = charmViews.get(0);
                    }

                    // A filled slot shows head, name and score; the credit mark appears only when
                    // getIsHighCredit is 1. An empty slot shows the placeholder head for the
                    // current tab's gender, hides name and credit, clears its score and drops any
                    // earlier click listener.
                    if (charmView1 != null) {
                        GlideImageLoader.getInstance().loadCircle(MyRankingActivity.this, mImgHeadOne, charmView1.getIconUrl());
                        mImgHeadOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                getVipIntercept(charmView1);
                            }
                        });
                        mTvOneName.setVisibility(View.VISIBLE);
                        mTvOneName.setText(charmView1.getNickName());
                        // Score labels differ per slot: slot one uses charm_new_one_tv, slot two
                        // charm_new_diamonds_tv, slot three charm_new_three_tv; clearPodiumSlot
                        // calls must pass the matching label.
                        charm_new_one_tv.setText(String.valueOf(charmView1.getCharmScore()));
                        // Hidden first so that a slot reused from an earlier response does not
                        // keep a stale credit mark.
                        mTvOneCredit.setVisibility(View.GONE);
                        if (charmView1.getIsHighCredit() == 1) {
                            mTvOneCredit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        clearPodiumSlot(mImgHeadOne, mTvOneName, charm_new_one_tv, mTvOneCredit);
                    }
                    if (charmView2 != null) {
                        GlideImageLoader.getInstance().loadCircle(MyRankingActivity.this, mImgHeadTwo, charmView2.getIconUrl());
                        mImgHeadTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                getVipIntercept(charmView2);
                            }
                        });
                        mTvTwoName.setVisibility(View.VISIBLE);
                        mTvTwoName.setText(charmView2.getNickName());
                        charm_new_diamonds_tv.setText(String.valueOf(charmView2.getCharmScore()));
                        mTvTwoCredit.setVisibility(View.GONE);
                        if (charmView2.getIsHighCredit() == 1) {
                            mTvTwoCredit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        clearPodiumSlot(mImgHeadTwo, mTvTwoName, charm_new_diamonds_tv, mTvTwoCredit);
                    }
                    if (charmView3 != null) {
                        GlideImageLoader.getInstance().loadCircle(MyRankingActivity.this, mImgHeadThree, charmView3.getIconUrl());
                        mImgHeadThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                getVipIntercept(charmView3);
                            }
                        });
                        mTvThreeName.setVisibility(View.VISIBLE);
                        mTvThreeName.setText(charmView3.getNickName());
                        charm_new_three_tv.setText(String.valueOf(charmView3.getCharmScore()));
                        mTvThreeCredit.setVisibility(View.GONE);
                        if (charmView3.getIsHighCredit() == 1) {
                            mTvThreeCredit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        clearPodiumSlot(mImgHeadThree, mTvThreeName, charm_new_three_tv, mTvThreeCredit);
                    }

                    // The adapter receives the whole list, including the three podium entries,
                    // together with the selected tab's gender.
                    charmAdapter.setData(charmViews);
                    charmAdapter.setGender(isGril);

                    if (getCharmResponse.getIsShowVipTip() == 1) {
                        if (autoOpenTimer == null) {
                            autoOpenTimer = new Handler();
                        }
                        // A response with the tip flag at 1 replaces any pending dialog and posts
                        // one 3000 ms later.
                        autoOpenTimer.removeCallbacksAndMessages(null);
                        autoOpenTimer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setSayHelloPaymentIntercept((getString(StringRes.str_charm_dialog_b)), getString(StringRes.str_greet_vip_a), getString(StringRes.str_home_greet_tips_two));
                                if (autoOpenTimer != null) {
                                    // Cleared after running, so the next response with the tip
                                    // flag creates a new Handler.
                                    autoOpenTimer = null;
                                }
                            }
                        }, 3000);
                    }

                } else {
                    // On a null or empty list the podium and adapter are cleared and a toast
                    // appears.
                    charmView1 = null;
                    charmView2 = null;
                    charmView3 = null;
                    clearPodiumSlot(mImgHeadOne, mTvOneName, charm_new_one_tv, mTvOneCredit);
                    clearPodiumSlot(mImgHeadTwo, mTvTwoName, charm_new_diamonds_tv, mTvTwoCredit);
                    clearPodiumSlot(mImgHeadThree, mTvThreeName, charm_new_three_tv, mTvThreeCredit);
                    charmAdapter.setData(new ArrayList<GetCharmResponse.CharmView>());
                    charmAdapter.setGender(isGril);
                    AppUtils.showToast("" + getString(StringRes.str_no_binding_data_for_now));
                }
            }
        }

    }

    /**
     * Resets one podium slot to its empty state; the placeholder head depends on isGril, which the
     * tab click handler sets before it sends the request.
     */
    private void clearPodiumSlot(ImageView head, TextView name, TextView score, TextView credit) {
        head.setImageResource(isGril == 1 ? DrawableIds.icon_head_girl : DrawableIds.icon_head_man);
        head.setOnClickListener(null);
        name.setVisibility(View.GONE);
        score.setText("");
        credit.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String url, Throwable arg1, int arg2, String arg3) {
        dismissLoadingDialog();
        // Shows the failure's message text (the fourth argument) as a toast after closing the
        // loading dialog.
        AppUtils.showToast(arg3);
    }


    /**
     * Whether the hint text is showing; tapping the hint icon toggles it, and tapping the hint
     * text sets it false and hides the text.
     */
    private boolean mHintClick = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.charm_fr_day_ly) {
            // Female tab: the selected label grows to 15 dip and the other shrinks to 13 dip, both
            // in white, and the badge follows whether the user's gender is 1; then the list for
            // gender code 1 is requested.
            isGril = 1;
            //女生魅力榜
            if (1 == mGender) {
                mImgCharmMePai.setVisibility(View.VISIBLE);
            } else {
                mImgCharmMePai.setVisibility(View.GONE);
            }
            charm_fr_day_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            charm_fr_day_tv.setTextColor(getResources().getColor(ColorRes.white));
            charm_fr_week_tv.setTextColor(getResources().getColor(ColorRes.white));
            charm_fr_week_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            meInform(mGirl);
        } else if (id == ViewResourceIds.charm_fr_week_ly) {
            // Male tab mirrors the female branch with gender code 0: the badge shows only for a
            // gender-0 user, the sizes swap, and the list for code 0 is requested.
            isGril = 0;
            //男生魅力榜
            if (0 == mGender) {
                mImgCharmMePai.setVisibility(View.VISIBLE);
            } else {
                mImgCharmMePai.setVisibility(View.GONE);
            }
            charm_fr_week_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            charm_fr_week_tv.setTextColor(getResources().getColor(ColorRes.white));
            charm_fr_day_tv.setTextColor(getResources().getColor(ColorRes.white));
            charm_fr_day_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            meInform(mBoy);
        } else if (id == ViewResourceIds.img_charm_me_pai) {
            // The dialog shows the rank and score stored by the last successful response;
            // confirming closes it and opens the charm guide page in a web view.
            final CharmDialog charmMePaiDialog = CharmDialog.newInstance(mySort, todayAddScore);
            charmMePaiDialog.setCallback(new CharmDialog.CharmDialogCallback() {
                @Override
                public void onYesOnclick() {

                    charmMePaiDialog.dismiss();
                    showWebViewActivity(ServerUrls.CHARM_GUIDE_URL, "" + getString(StringRes.str_how_increase_charisma));
                }

                @Override
                public void onNoOnclick() {

                }
            });
            charmMePaiDialog.show(getSupportFragmentManager(), this, "charmMePaiDialog");

        } else if (id == ViewResourceIds.img_charm_hint) {
            if (mHintClick) {
                mHintClick = false;
                mTvCharmHint.setVisibility(View.GONE);
            } else {
                mHintClick = true;
                mTvCharmHint.setVisibility(View.VISIBLE);
            }
        } else if (id == ViewResourceIds.tv_charm_hint) {
            mHintClick = false;
            mTvCharmHint.setVisibility(View.GONE);
        } else if (id == ViewResourceIds.ranking_back_image) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending VIP prompt so that it cannot run after the activity is gone.
        if (autoOpenTimer != null) {
            autoOpenTimer.removeCallbacksAndMessages(null);
            autoOpenTimer = null;
        }
    }

}
