/*
 * A LinearLayout that inflates float_who_like_you_view into itself and keeps references to the
 * child views for FloatWhoLikeYouViewManager to fill. setWhoLikeYouViewData sets the message text,
 * and setWhoLikeYouViewImg loads a round avatar. The activity is stored so that GlideImageLoader
 * can use it.
 */
package com.brividor.floatview;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ImageBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

public class FloatWhoLikeYouView extends LinearLayout {

    private TextView tv_float_who_like_you_content;

    private RelativeLayout rv_float_who_like_you_view;
    private ImageView mImgLoveYou,mImgPairLove;
    private LinearLayout mLinLoveNum;
    /**
     * The activity this view was built with, used as the context for image loading.
     */
    private TrinkBaseActivity context;

    public void setWhoLikeYouViewData(String content){
        tv_float_who_like_you_content.setText(content);
    }

    public void setWhoLikeYouViewImg(ImageBean imageBean){
        if (imageBean != null){
            // Uses the thumbnail URL when it is not null and falls back to the full image URL. A
            // null bean leaves the avatar unchanged.
            String thumbnailUrl = imageBean
                    .getThumbnailUrl() != null ? imageBean
                    .getThumbnailUrl() : imageBean
                    .getImageUrl();
            AppLogger.infoWithTag("Test","thumbnailUrl:"+thumbnailUrl);
            GlideImageLoader.getInstance().loadHeadRound(context, mImgLoveYou, thumbnailUrl);
        }

    }
    public FloatWhoLikeYouView(TrinkBaseActivity activity){
        super(activity);
        context = activity;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Using this as the root attaches the inflated children to this layout. The findViewById
        // lookups below depend on that and must come after it.
        inflater.inflate(LayoutRes.float_who_like_you_view, this);
        rv_float_who_like_you_view = (RelativeLayout)findViewById(ViewResourceIds.rv_float_charm_remind_view);
        tv_float_who_like_you_content = (TextView)findViewById(ViewResourceIds.tv_float_who_like_content);
        mImgPairLove = (ImageView)findViewById(ViewResourceIds.img_pair_love);
        mImgLoveYou = (ImageView)findViewById(ViewResourceIds.img_love_you);
        mLinLoveNum = (LinearLayout)findViewById(ViewResourceIds.lin_love_num);
    }

}
