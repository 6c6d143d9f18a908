/*
 * A hidden strip that inflates its layout into itself and passes taps on the chat view and the
 * user icon to an optional listener. It starts GONE, and the code here only ever sets it GONE
 * again. A chat tap notifies the listener and then hides the strip with an exit animation. An icon
 * tap only notifies.
 */
package com.brividor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.AnimRes;
import com.brividor.IdRes;
import com.brividor.LayoutRes;

public class PopVisitView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View contentView;
    private View chatView;
    private ImageView userIcon;

    public interface RecentlyVisitorListener {
        void onChatClick();
        void onUserIconClick();
    }

    /**
     * This may be null, so each callback in onClick checks it first.
     */
    RecentlyVisitorListener listener;

    /**
     * This replaces any earlier listener. Passing null turns the callbacks off.
     */
    public void setRecentlyVisitorListner(RecentlyVisitorListener listner) {
        this.listener = listner;
    }

    public PopVisitView(Context context) {
        super(context);
        initView(context);
    }

    public PopVisitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopVisitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void initView(Context context){
        setVisibility(GONE);
        this.context = context;
        // With a null parent the inflated root loses its XML layout params. The next two lines set
        // full width and wrapped height explicitly.
        contentView = LayoutInflater.from(context).inflate(LayoutRes.pop_visit_layout,null,false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);




        final Handler mHandler = new Handler();
        userIcon = (ImageView)contentView.findViewById(IdRes.user_icon);
        TextView nickName = (TextView)contentView.findViewById(IdRes.nick_name);
        TextView descTextView = (TextView)contentView.findViewById(IdRes.desc_text_view);
        chatView = contentView.findViewById(IdRes.tv_chat);
        // Both clickable children share this view's onClick, which tells them apart by view id.
        chatView.setOnClickListener(this);
        userIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the chat tap hides the strip; a user icon tap leaves it showing.
        if(IdRes.tv_chat == v.getId()){
            if(listener!=null)
                listener.onChatClick();
            hide();
        }else if(IdRes.user_icon == v.getId()){
            if(listener!=null)
                listener.onUserIconClick();
        }
    }

    private void hide() {
        // The guard keeps a repeated hide from replaying the exit animation on a strip that is
        // already GONE.
        if (this.getVisibility() != GONE) {
            Animation outAnimation = AnimationUtils.loadAnimation(context, AnimRes.out_from_up);
            startAnimation(outAnimation);
            setVisibility(GONE);
        }
    }
}
