/*
 * A top message banner that shows a text, a user's nickname and the user's avatar. showMessage
 * binds the data, but the banner only becomes visible once the avatar thumbnail loads
 * successfully. If the user has no image or URL, or the load fails, it stays as it was. Once
 * shown, a timer hides it after 9 seconds and then calls onAutoClose. A tap on the message row
 * passes the bound user to the listener. Any handled tap hides the banner and cancels the timer,
 * because hide and showAutoHide share one Handler.
 */
package com.brividor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.IdRes;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.network.http.RequestError;
import com.brividor.net.http.image.BitmapLoader;

public class PopupTopMsgView extends RelativeLayout implements View.OnClickListener {
    /**
     * Created in initView with the constructing thread's Looper, so the auto-hide runnable runs on
     * that thread.
     */
    private Handler handler;
    private View contentView;
    private PopupTopMsgListener listener;

    public PopupTopMsgView(Context context) {
        super(context);
        initView(context);
    }

    public PopupTopMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopupTopMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        setVisibility(GONE);
        // Inflating with a null parent drops the root's XML layout params, so they are set by hand
        // below.
        contentView = LayoutInflater.from(context).inflate(LayoutRes.popup_top_msg_layout,null,false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);
        handler = new Handler();
    }

    /**
     * A null bean returns at once, so the previous content and visibility stay unchanged.
     */
    private void bindMessage(String msgContent, final UserBaseBean bean) {
        if(bean == null){
            return;
        }
        TextView msgContentView = (TextView) this.findViewById(IdRes.tv_pop_msg_content);
        msgContentView.setText(msgContent);

        final RelativeLayout popMsgView = (RelativeLayout) this.findViewById(IdRes.rl_pop_msg);
        popMsgView.setOnClickListener(this);
        // The tag serves two purposes. onClick reads the user from it, and the load callback uses
        // it as a staleness check. Example: showMessage(A), then showMessage(B). When A's image
        // arrives, getTag() is B, not A, so A's bitmap is dropped.
        popMsgView.setTag(bean);

        TextView nameView = (TextView) this.findViewById(IdRes.tv_pop_msg_name);
        nameView.setText(bean.getNickName());

        final ImageView imageView = (ImageView) this.findViewById(IdRes.iv_pop_msg_image);
        // The default head is set before loading so an avatar from an earlier message never stays
        // next to a new name.
        imageView.setImageResource(DrawableIds.default_head);
        // Width and height both come from the same dimension, so the requested thumbnail is
        // square.
        int width = (int) getResources().getDimension(DimenRes.yuan_btn_w);
        int height = (int) getResources().getDimension(DimenRes.yuan_btn_w);

        ImageBean imageBean = bean.getImage();
        if(imageBean != null){
            String url = imageBean.getThumbnailUrl();
            if (!StringUtils.isEmpty(url)) {
                TrinkApplication.getInstance().getBitmapDataHelper().loadImage(url, new BitmapLoader.ImageLoadListener() {
                    @Override
                    public void onResponse(BitmapLoader.ImageResponse response, boolean isCache) {
                        Bitmap bitmap = response.getBitmap();
                        // The identity comparison lets only the most recently bound user's image
                        // show the banner.
                        if (bitmap != null && popMsgView.getTag() == bean){
                            imageView.setImageBitmap(bitmap);
                            showAutoHide();
                        }
                    }

                    @Override
                    public void onErrorResponse(RequestError error) {
                        //nothing to do
                    }
                }, width, height, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the message row registers this listener here. Its tap forwards a non-null tagged
        // user, and the banner is then hidden no matter which id was clicked.
        if(v.getId() == IdRes.rl_pop_msg){
            UserBaseBean bean = (UserBaseBean) v.getTag();
            if(listener != null && bean != null){
                listener.onClickPopTopMsg(bean);
            }
        }
        hide();
    }

    public void setPopTopMsgClickListener(PopupTopMsgListener listener) {
        this.listener = listener;
    }

    public interface PopupTopMsgListener{
        void onClickPopTopMsg(UserBaseBean bean);
        void onAutoClose();
    }


    /**
     * This is the only public entry point. The text is shown as the message content, not used as a
     * view.
     */
    public void showMessage(String textView, UserBaseBean bean){
        bindMessage(textView, bean);
    }

    private void hide() {
        // Clearing everything queued on this Handler cancels a pending auto-hide, so onAutoClose
        // cannot fire after a tap.
        handler.removeCallbacksAndMessages(null);
        if (this.getVisibility() != GONE) {
            this.setVisibility(GONE);
        }
    }

    private void showAutoHide() {
        // The event is reported and visibility changed only when the banner goes from hidden to
        // shown. A second load while it is visible only restarts the timer.
        if (this.getVisibility() != VISIBLE) {
            UmsAgent.reportEvent(TrinkApplication.getInstance(), "showSayHelloDialgo");
            this.setVisibility(VISIBLE);
        }
        // Each call replaces any pending timer, and hiding the banner cancels it, so onAutoClose
        // runs at most once per shown banner.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The banner hides before the listener is notified, so the listener sees it
                // already GONE.
                hide();
                if(listener!=null)
                    listener.onAutoClose();

            }
        }, 9000);
    }


}
