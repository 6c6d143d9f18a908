/*
 * Implements a reusable action bar as a fragment. onCreateView inflates the action_bar_title
 * layout, caches its title, button, icon, avatar and status views in fields, and wires each
 * clickable view to forward taps to a listener field that may be null. The initial title and
 * left/right button text or drawables come from integer resource ids in the fragment arguments.
 * After that, the host adjusts the bar through the public setters, several of which also install
 * the listener and make the button visible. Setters that touch a view dereference fields assigned
 * in onCreateView, so they must be called after it has run; the plain listener setters can be
 * called at any time.
 */
package com.brividor.baseBaseUi.base.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brividor.R;

public class ActionBarFragment extends Fragment {

    /**
     * Callback for taps on the left button; it is installed through setLeftIcon.
     */
    public interface LeftClickListener {
        void onClick (View leftView);
    }


    /**
     * Callback for taps on the second left button; it is installed through setLeftSecondText.
     */
    public interface LeftSecondClickListener {
        void onClick (View leftSecondView);
    }

    /**
     * One callback shared by the right text button and the right image icon, so the host gets the
     * same call whichever one is tapped.
     */
    public interface RightClickListener {
        void onClick (View rightView);
    }

    /**
     * Receives taps on the title text; the argument passed is the title view.
     */
    public interface TitleClickListener {
        void onClick (View rightView);
    }

    /**
     * View references cached by onCreateView; they are null until it runs and belong to the
     * current view hierarchy.
     */
    private View titleLayout;
    private TextView titleText;
    private TextView leftButton;
    private TextView leftSecondButton;
    private TextView rightButton;
    private ImageView rightIcon;
    private ImageView avatarImage;

    /**
     * Listener targets read at tap time, so replacing one takes effect on the next click without
     * rewiring the views; a null target makes the tap a no-op.
     */
    private LeftClickListener leftClickListener;
    private LeftSecondClickListener leftSecondClickListener;
    private RightClickListener rightClickListener;
    private TitleClickListener titleClickListener;

    private RelativeLayout onlineLayout;
    private TextView messageText;
    private RelativeLayout messageLayout;

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightButtonVisibility(int visibility){
        rightButton.setVisibility(visibility);
    }

    /**
     * Replaces the background of the whole title area with the given drawable or color resource.
     */
    public void setTitleBackground(int resource){
        titleLayout.setBackgroundResource(resource);
    }
    public void setTitleText(int resource){
        titleText.setText(resource);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        View view = inflater.inflate(R.layout.action_bar_title, container, false);

        titleLayout = view.findViewById(R.id.title_layout);

        RelativeLayout nameMessageLayout = (RelativeLayout) view.findViewById(R.id.action_mess_rl);
        TextView nameMessageText = (TextView) view.findViewById(R.id.title_name_mess);
        messageLayout = (RelativeLayout) view.findViewById(R.id.action_messs_rl);
        messageText = (TextView) view.findViewById(R.id.title_name_messs);
        onlineLayout = (RelativeLayout) view.findViewById(R.id.isonline_layout);

        leftButton = (TextView) view.findViewById(R.id.btn_left);
        // The handler reads the field when the click happens rather than capturing a listener now,
        // because listeners are normally set after this method returns.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if(leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });

        leftSecondButton = (TextView) view.findViewById(R.id.btn_left_2);
        leftSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if(leftSecondClickListener != null) {
                    leftSecondClickListener.onClick(v);
                }
            }
        });

        avatarImage =(ImageView)view.findViewById(R.id.friend_head_image);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(avatarClickListener!=null){
                    avatarClickListener.onClick(v);
                }
            }
        });

        titleText=(TextView)view.findViewById(R.id.title_name);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(titleClickListener !=null){
                    titleClickListener.onClick(view);
                }
            }
        });

        rightButton = (TextView) view.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if(rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });

        rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        // Uses the same rightClickListener as the right text button.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if(rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });

        // Arguments carry resource ids, not strings. A missing key returns the -1 default, which
        // fails the > -1 test and keeps the value inflated from XML. For example, a bundle holding
        // only "title" sets the title and leaves both buttons as inflated.
        Bundle args = getArguments();
        if(args != null) {
            int resource = args.getInt("title", -1);
            if(resource > -1) {
                titleText.setText(resource);
            }

            // 左键
            resource = args.getInt("leftBtnName", -1);
            if(resource > -1) {
                leftButton.setText(resource);
                leftButton.setVisibility(View.VISIBLE);
            }
            // The image goes in the end (right) compound slot and 0 clears the other slots; if a
            // name was also given, the text shows followed by the icon.
            resource = args.getInt("leftBtnImage", -1);
            if(resource > -1) {
                leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
                leftButton.setVisibility(View.VISIBLE);
            }

            // 右键
            resource = args.getInt("rightBtnName", -1);
            if(resource > -1) {
                rightButton.setText(resource);
                rightButton.setVisibility(View.VISIBLE);
            }
            // Like the left image, this fills only the right button's end slot and also forces the
            // button visible.
            resource = args.getInt("rightBtnImage", -1);
            if(resource > -1) {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
                rightButton.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    @Override
    public void onResume () {
        super.onResume();
    }
    /**
     * Reveals the message area only when it is GONE; an INVISIBLE area stays hidden while its text
     * is still updated.
     */
    public void showMessage(String message){
        if(messageLayout.getVisibility()==View.GONE){
            messageLayout.setVisibility(View.VISIBLE);
        }
        messageText.setText(message);
    }
    /**
     * Same rule as showMessage: only GONE is switched to VISIBLE, so an INVISIBLE button keeps
     * that state.
     */
    public void setRightButtonText(String text){
        if(rightButton.getVisibility()==View.GONE){
            rightButton.setVisibility(View.VISIBLE);
        }
        rightButton.setText(text);
    }
    public void setTitleText(String text){
        titleText.setText(text);
    }

    /**
     * Replaces the button's layout params wholesale, so any size or rules from XML are discarded.
     * Width wraps content, height matches the parent, the button is pinned right and centered, and
     * margin becomes the right margin in pixels.
     */
    public void setRightButtonMargin(int margin){
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.setMargins(0,0,margin,0);
        rightButton.setLayoutParams(lp);
    }

    /**
     * id is a style resource; getActivity() is used as the context, so call this only while the
     * fragment is attached.
     */
    public void setRightButtonTextAppearance(int id){
        rightButton.setTextAppearance(getActivity(),id);
    }
    public void setRightButtonBackground(int resource){
        rightButton.setBackgroundResource(resource);
    }

    public void setOnlineVisibility(int visivility){
        onlineLayout.setVisibility(visivility);
    }

    public void setLeftSecondTextAppearance(int id){
        leftSecondButton.setTextAppearance(getActivity(),id);
    }

    /**
     * Read by the avatar click handler set up in onCreateView; while null, avatar taps do nothing.
     */
    private AvatarClickListener avatarClickListener;
    public ImageView getAvatarImage(){
        return avatarImage;
    }

    public interface AvatarClickListener{
        void onClick(View view);
    }

    public void setAvatarClickListener(AvatarClickListener avatarClickListener){
        this.avatarClickListener=avatarClickListener;
    }
    /**
     * Sets the text, forces the button visible and installs the listener in one call; this
     * replaces any earlier right listener, including the one used by the right icon.
     */
    public void setRightText(String text,RightClickListener rightClickListener) {
        rightButton.setText(text);
        if(rightButton.getVisibility()!=View.VISIBLE){
            rightButton.setVisibility(View.VISIBLE);
        }
        this.rightClickListener = rightClickListener;
    }
    public void setRightClickListener(RightClickListener rightClickListener){
        this.rightClickListener = rightClickListener;

    }
    /**
     * The drawable goes on the right text button's end slot, not on the separate rightIcon image
     * view; 0 clears the other slots.
     */
    public void setRightIcon(int resource,RightClickListener rightClickListener) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
        if(rightButton.getVisibility()!=View.VISIBLE){
            rightButton.setVisibility(View.VISIBLE);
        }

        this.rightClickListener = rightClickListener;
    }

    /**
     * Sets the text, forces the second left button visible and installs its only callback.
     */
    public void setLeftSecondText(String text, LeftSecondClickListener leftSecondClickListener){
        leftSecondButton.setText(text);
        if(leftSecondButton.getVisibility()!=View.VISIBLE){
            leftSecondButton.setVisibility(View.VISIBLE);
        }
        this.leftSecondClickListener=leftSecondClickListener;
    }

    /**
     * Puts the icon in the left button's end slot, forces the button visible and installs
     * leftClickListener.
     */
    public void setLeftIcon(int resource,LeftClickListener leftClickListener) {
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
        if(leftButton.getVisibility()!=View.VISIBLE){
            leftButton.setVisibility(View.VISIBLE);
        }

        this.leftClickListener = leftClickListener;
    }

    /**
     * Values are pixels and replace all four paddings, including any set in XML.
     */
    public void setRightPadding(int left, int top, int right, int bottom) {
        rightButton.setPadding(left, top, right, bottom);
    }

    public void setRightTextColor(ColorStateList colors) {
        rightButton.setTextColor(colors);
    }

    /**
     * A disabled right button stops delivering taps to rightClickListener, but the separate right
     * icon still delivers them.
     */
    public void setRightEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }
}
