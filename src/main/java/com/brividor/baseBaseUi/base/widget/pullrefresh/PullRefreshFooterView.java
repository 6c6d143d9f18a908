/*
 * Footer view for a pull-to-load list, with an inflated content row holding a hint text and a
 * progress bar. setState switches between the progress bar and the hint and picks the hint text
 * for each state. collapse and expand hide and show the row by changing its height.
 * setBottomMargin changes the space below it.
 */
package com.brividor.baseBaseUi.base.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;

public class PullRefreshFooterView extends LinearLayout {
	private View contentView;
	private View progressBar;
	private TextView hintText;
	private int state;
	private Animation rotateUp;
	private Animation rotateDown;

	public PullRefreshFooterView(Context context) {
		super(context);
		this.state = 0;
		init(context);
	}

	public PullRefreshFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.state = 0;
		init(context);
	}

	/**
	 * The content fills the width and wraps its height. collapse and expand change this same
	 * height later.
	 */
	private void init(Context context) {
		this.contentView = LayoutInflater.from(context).inflate(LayoutRes.pull_refresh_footer, null);
		this.contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		addView(this.contentView);
		this.progressBar = this.contentView.findViewById(ViewResourceIds.footer_progressbar);
		this.hintText = (TextView) this.contentView.findViewById(ViewResourceIds.footer_hint_text);
		this.rotateUp = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
		this.rotateUp.setDuration(180);
		this.rotateUp.setFillAfter(true);
		this.rotateDown = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
		this.rotateDown.setDuration(180);
		this.rotateDown.setFillAfter(true);
	}

	/**
	 * A height of 0 hides the row while keeping it attached. expand restores wrap_content.
	 */
	public void collapse() {
		LayoutParams params = (LayoutParams) this.contentView.getLayoutParams();
		params.height = 0;
		this.contentView.setLayoutParams(params);
	}

	public void expand() {
		LayoutParams params = (LayoutParams) this.contentView.getLayoutParams();
		params.height = -2;
		this.contentView.setLayoutParams(params);
	}

	public int getBottomMargin() {
		return ((LayoutParams) this.contentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * Negative values are ignored, so setBottomMargin(-5) leaves the current margin unchanged.
	 */
	public void setBottomMargin(int height) {
		if (height >= 0) {
			LayoutParams params = (LayoutParams) this.contentView.getLayoutParams();
			params.bottomMargin = height;
			this.contentView.setLayoutParams(params);
		}
	}

	public void setLoadMoreText(String txt) {
		this.hintText.setText(txt);
	}

	/**
	 * Calls that repeat the current state do nothing. State 2 shows only the progress bar. Every
	 * other state shows the hint: 3 sets the failure text above, and 0 and 1 set their texts in
	 * the switch. State 2 keeps whatever text was set before.
	 */
	public void setState(int newState) {
		if (newState != this.state) {
			if (newState == 2) {
				this.progressBar.setVisibility(View.VISIBLE);
				this.hintText.setVisibility(View.INVISIBLE);
			} else {
				if (newState == 3) {
					this.hintText.setText(StringRes.footer_hint_load_failed);
				}
				this.hintText.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.INVISIBLE);
			}
			switch (newState) {
				case 0:
					this.hintText.setText(StringRes.footer_hint_load_normal);
					break;
				case 1:
					if (this.state != 1) {
						this.hintText.setText(StringRes.footer_hint_load_ready);
					}
					break;
			}
			this.state = newState;
		}
	}
}
