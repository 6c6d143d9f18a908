/*
 * A banner that starts hidden and offers to record a voice clip. The three constructors store the
 * context and inflate its layout once in initView. Both buttons hide the banner with the slide-out
 * animation; the record button first reports an analytics event. The class has no method that
 * makes the banner visible.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.AnimRes;
import com.brividor.ColorRes;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;

public class WomanVoiceUploadDialog extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private View contentView;

	private TextView cancelText;
	private TextView atOnceText;

	public WomanVoiceUploadDialog(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	public WomanVoiceUploadDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public WomanVoiceUploadDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Starting GONE means the first hideDialog call skips the animation, and
		// UploadUserImage.showUploadView is not blocked by this banner.
		setVisibility(GONE);
		contentView = View.inflate(context, LayoutRes.up_load_woman_voice_layout, null);
		addView(contentView);

		TextView titleTxtView = (TextView) contentView.findViewById(ViewResourceIds.woman_dialog_content);
		cancelText = (TextView) contentView.findViewById(ViewResourceIds.cancel_txt_view);
		atOnceText = (TextView) contentView.findViewById(ViewResourceIds.at_once_txt_view);

		cancelText.setOnClickListener(this);
		atOnceText.setOnClickListener(this);

		getResources().getColor(ColorRes.color_f25e3d);
	}

	/**
	 * Animates only when the view is not already GONE, so repeated calls do nothing. The slide-out
	 * is started in the same step that sets the view to GONE.
	 */
	public void hideDialog() {
		if (WomanVoiceUploadDialog.this.getVisibility() != View.GONE) {
			Animation anim = AnimationUtils.loadAnimation(context, AnimRes.out_from_up);
			WomanVoiceUploadDialog.this.startAnimation(anim);
			WomanVoiceUploadDialog.this.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (ViewResourceIds.cancel_txt_view == view.getId()) {
			hideDialog();
		} else if (ViewResourceIds.at_once_txt_view == view.getId()) {
			// This handler only reports onClickRecord and hides the banner; it starts nothing
			// else.
			UmsAgent.reportEvent(TrinkApplication.getInstance(), "onClickRecord");
			hideDialog();

		}
	}
}
