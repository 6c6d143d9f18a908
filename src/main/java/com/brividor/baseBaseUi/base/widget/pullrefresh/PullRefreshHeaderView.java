/*
 * Header view for a pull-to-refresh list, with an arrow, a progress bar and a hint inside a
 * container whose height the caller drives. setVisiableHeight grows or shrinks the container as
 * the user pulls. setState swaps the arrow for a spinner, flips the arrow between states 0 and 1,
 * and updates the hint unless a custom hint was set. The previous state is kept so each call can
 * animate from it.
 */
package com.brividor.baseBaseUi.base.widget.pullrefresh;

import android.content.Context;
import android.view.View;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;

public class PullRefreshHeaderView extends LinearLayout {
	private ImageView arrowView;
	private LinearLayout container;
	private ProgressBar progressBar;
	private boolean pendingRefresh;
	private int state;
	private TextView hintText;
	private Animation rotateUp;
	private Animation rotateDown;
	/**
	 * Set by a non-empty custom hint. After that, state changes no longer overwrite the hint text.
	 */
	private boolean hintOverridden;

	public PullRefreshHeaderView(Context context) {
		super(context);
		this.state = 0;
		this.hintOverridden = false;
		init(context);
	}

	public PullRefreshHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.state = 0;
		this.hintOverridden = false;
		init(context);
	}

	private void init(Context context) {
		// The container starts at height 0, so the header stays hidden until setVisiableHeight
		// enlarges it.
		LayoutParams lp = new LinearLayout.LayoutParams(-1, 0);
		this.container = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes.pull_refresh_header, null);
		addView(this.container, lp);
		setGravity(80);
		this.arrowView = (ImageView) findViewById(ViewResourceIds.header_arrow);
		this.hintText = (TextView) findViewById(ViewResourceIds.header_hint_text);
		this.progressBar = (ProgressBar) findViewById(ViewResourceIds.header_progressbar);
		// Each rotation turns the arrow half a turn around its center in 180 ms. Fill-after keeps
		// the arrow in its end position once the animation stops.
		this.rotateUp = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
		this.rotateUp.setDuration(180);
		this.rotateUp.setFillAfter(true);
		this.rotateDown = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
		this.rotateDown.setDuration(180);
		this.rotateDown.setFillAfter(true);
	}

	/**
	 * Returns the container's laid-out height, which only reflects a new setVisiableHeight value
	 * after the next layout pass.
	 */
	public int getVisiableHeight() {
		return this.container.getHeight();
	}

	/**
	 * Null or empty hints are ignored and leave the current text in place.
	 */
	public void setPullRefreshHintText(String hint) {
		if (!StringUtils.isEmpty(hint)) {
			this.hintOverridden = true;
			this.hintText.setText(hint);
		}
	}

	public void setState(int state) {
		if (state == this.state && this.pendingRefresh) {
			this.pendingRefresh = true;
			return;
		}
		if (state == 2) {
			// The arrow's animation is cleared before it is hidden, so the spinner takes its place
			// without the arrow staying in its flipped position.
			this.arrowView.clearAnimation();
			this.arrowView.setVisibility(View.INVISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);
		} else {
			this.arrowView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
			// Going back to state 0 from 1 rotates the arrow down again. Coming from 2, its
			// animation is cleared instead.
			case 0:
				if (this.arrowView.getVisibility() == 0) {
					if (this.state == 1) {
						this.arrowView.startAnimation(this.rotateDown);
					}
					if (this.state == 2) {
						this.arrowView.clearAnimation();
					}
				}
				if (!this.hintOverridden) {
					this.hintText.setText(StringRes.header_hint_refresh_normal);
					break;
				}
				break;
			case 1:
				// Only entering state 1 from another state flips the arrow, so repeated calls with
				// 1 do not restart the rotation.
				if (this.state != 1) {
					if (this.arrowView.getVisibility() == 0) {
						this.arrowView.clearAnimation();
						this.arrowView.startAnimation(this.rotateUp);
					}
					if (!this.hintOverridden) {
						this.hintText.setText(StringRes.header_hint_refresh_ready);
						break;
					}
				}
				break;
			case 2:
				if (!this.hintOverridden) {
					this.hintText.setText(StringRes.header_hint_refresh_loading);
					break;
				}
				break;
		}
		// The new state is stored last because the switch above compares against the previous
		// state.
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -20 gives a height of 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) this.container.getLayoutParams();
		lp.height = height;
		this.container.setLayoutParams(lp);
	}
}
