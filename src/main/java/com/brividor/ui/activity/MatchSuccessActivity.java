/*
 * Shows a full-screen match announcement with both users' round avatars, the other user's picture
 * as a background, and a caption chosen by the "successType" extra. The current user comes from
 * the application and the other user from the "userBase_key" extra; if either is missing the
 * screen finishes at once. It closes only through the chat button, which opens the conversation
 * first, the close button, or a broadcast with the close action, because the back key is ignored.
 * The close receiver is registered in onCreate and unregistered in onDestroy; the HttpCallback
 * methods do nothing.
 */
package com.brividor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

/**
 * 配对成功
 */
public class MatchSuccessActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener
{

    private TextView tv_match_success_des;
    private TextView tv_match_success_chat;
    private TextView tv_match_success_close;
    private ImageView iv_bigbg;
    private ImageView iv_super_love_icon;
    private RelativeLayout rv_head_one_bg;
    private ImageView iv_head_one;
    private RelativeLayout rv_head_two_bg;
    private ImageView iv_head_two;
    /**
     * Value 2 selects the super-like styling. Any other value, including the -1 default used when
     * the extra is absent, selects the mutual-like styling.
     */
    private int successType;
    private UserBean currentUser;
    private UserBaseBean otherUser;

    /**
     * Lets other code close this screen by broadcasting the close action; intents with any other
     * action are ignored.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                return;
            }

            String action = intent.getAction();
            if ("com.trinkulite.CLOSE_ACTIVITY".equals(action))
            {
                finish();
            }
        }
    };

    private void registCloseActivityReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.trinkulite.CLOSE_ACTIVITY");
        AppUtils.registerAppReceiver(this, closeActivityReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.each_other_love_layout);
        // Registered before the missing-user check, so even an early finish passes through
        // onDestroy, which unregisters it.
        registCloseActivityReceiver();

        iv_bigbg = (ImageView) findViewById(ViewResourceIds.iv_match_success_bigbg);
        iv_super_love_icon = (ImageView) findViewById(ViewResourceIds.iv_match_success_super_love_icon);

        rv_head_one_bg = (RelativeLayout) findViewById(ViewResourceIds.rv_match_success_head_one_bg);
        iv_head_one = (ImageView) findViewById(ViewResourceIds.iv_match_success_head_one);

        rv_head_two_bg = (RelativeLayout) findViewById(ViewResourceIds.rv_match_success_head_two_bg);
        iv_head_two = (ImageView) findViewById(ViewResourceIds.iv_match_success_head_two);

        tv_match_success_des = (TextView) findViewById(ViewResourceIds.tv_match_success_des);

        tv_match_success_chat = (TextView) findViewById(ViewResourceIds.tv_match_success_chat);
        tv_match_success_close = (TextView) findViewById(ViewResourceIds.tv_match_success_close);

        tv_match_success_chat.setOnClickListener(this);
        tv_match_success_close.setOnClickListener(this);

        currentUser = TrinkApplication.getInstance().getCurrentUser();
        otherUser = (UserBaseBean) getIntent().getSerializableExtra("userBase_key");
        successType = getIntent().getIntExtra("successType", -1);
        // Finishes before any view is filled, so the code below never reads a null user.
        if (currentUser == null || otherUser == null)
        {
            finish();
            return;
        }
        // Example: successType 2 gives a white and a purple avatar ring, the super-like icon, and
        // a caption built from the accepted text, the other user's nickname and the match text.
        if (successType == 2)
        {
            // super like
            rv_head_one_bg.setBackgroundResource(DrawableIds.round_white_bg);
            rv_head_two_bg.setBackgroundResource(DrawableIds.round_purple_bg);
            iv_super_love_icon.setVisibility(View.VISIBLE);
            tv_match_success_des.setText(getString(StringRes.str_you_accepted) + otherUser.getNickName() + getString(StringRes.str_you_are_a_match));
        } else
        {
            // like each other
            rv_head_one_bg.setBackgroundResource(DrawableIds.head_back_orange);
            rv_head_two_bg.setBackgroundResource(DrawableIds.head_back_orange);
            iv_super_love_icon.setVisibility(View.INVISIBLE);
            tv_match_success_des.setText("" + getString(StringRes.str_you_like_each_other));
        }
        if (currentUser != null)
        {
            ImageBean imageBean = currentUser.getImage();
            if (imageBean != null)
            {
                // The current user's avatar uses only the full image URL, with no thumbnail
                // fallback.
                String imgUrl = imageBean.getImageUrl();
                GlideImageLoader.getInstance().loadHeadRound(this, iv_head_one, imgUrl);
            }
        }
        if (otherUser != null)
        {
            ImageBean imageBean = otherUser.getImage();
            if (imageBean != null)
            {
                String imgUrl = imageBean.getImageUrl();
                // An empty full image URL falls back to the thumbnail. The same URL then feeds
                // both the round avatar and the centre-cropped background.
                if (StringUtils.isEmpty(imgUrl))
                {
                    imgUrl = imageBean.getThumbnailUrl();
                }
                GlideImageLoader.getInstance().loadHeadRound(this, iv_head_two, imgUrl);
                GlideImageLoader.getInstance().loadCenterCrop(this, iv_bigbg, imgUrl);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Any exception from unregistering is swallowed, so onDestroy always completes.
            unregisterReceiver(closeActivityReceiver);
        } catch(Exception e)
        {
        }
    }

    @Override
    public void onFailure(String api, Throwable throwable, int errorNo, String strMsg)
    {

    }

    @Override
    public void onLoading(String api, long current, long total)
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Left empty so the back key does nothing and the screen cannot be dismissed that way.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onResponeStart(String api)
    {

    }

    @Override
    public void onSuccess(String api, Object object)
    {

    }

    /**
     * Chat opens the conversation with the other user and then finishes this screen; close just
     * finishes it.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == ViewResourceIds.tv_match_success_chat)
        {
            if (otherUser != null)
            {
                jumpMessagePage(otherUser);
            }
            finish();
        } else if (id == ViewResourceIds.tv_match_success_close)
        {
            finish();
        }
    }
}
