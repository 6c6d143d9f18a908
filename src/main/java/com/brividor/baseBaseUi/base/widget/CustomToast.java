/*
 * Shows a short text message as its own toast-type window, adding a TextView straight to the
 * WindowManager and removing it after a delay. makeText builds an instance and turns the duration
 * codes into milliseconds. show adds or updates the window and schedules hide through a Handler.
 * hide cancels that schedule and detaches the view, so the next show starts with a fresh view and
 * Handler.
 */
package com.brividor.baseBaseUi.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.ViewResourceIds;

public final class CustomToast {
	private final Context context;
	private Drawable background;
	private TextView textView;
	private Handler handler;
	private final WindowManager windowManager;
	private CharSequence text;

	public int gravity = 81;

	private float textSize = 14.0f;

	private int textColor = -1;

	private long duration = 2000;
	private int offsetX = 0;
	private int offsetY = 0;

	private final Runnable hideRunnable = new Runnable() {
		public void run() {
			CustomToast.this.hide();
		}
	};
	private View view;

	public CustomToast(Context context) {
		this.context = context;
		Resources resources = context.getResources();
		// The vertical offset comes from a dimension resource in pixels, and show applies it as
		// the window's y position.
		offsetY = resources.getDimensionPixelSize(DimenRes.toast_y_offset);
		// The WindowManager is fetched from the application context and kept for every add, update
		// and remove call.
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		setBackgroundRes(DrawableIds.toast_bg);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		return makeText(context, text, -1, duration);
	}

	public final void show() {
		// A duration of -1 keeps the toast from being shown
		if (duration != -1) {
			if (handler == null) {
				handler = new Handler();
			}
			// Any pending hide is removed before a new one is posted, so calling show again
			// restarts the timer. With a 2000 ms duration, shows at 0 ms and 1500 ms hide the
			// toast at 3500 ms.
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, duration);
			// The view is its own TextView with the toast id, so findViewById below returns the
			// view itself. It is created once and reused until hide sets it back to null.
			if (view == null) {
				view = new TextView(context);
				view.setId(ViewResourceIds.yy_toast_id);
			}
			view.setBackgroundDrawable(background);
			textView = (TextView) view.findViewById(ViewResourceIds.yy_toast_id);
			if (textView != null) {
				textView.setGravity(Gravity.CENTER);
				textView.setText(text);
				textView.setTextColor(textColor);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}

			WindowManager.LayoutParams params;
			params = new WindowManager.LayoutParams();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			try {
				params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			} catch (Exception e2) {
				params.flags = 24;
			}
			params.format = PixelFormat.TRANSLUCENT;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.windowAnimations = android.R.style.Animation_Toast;
			params.gravity = gravity;
			params.x = offsetX;
			params.y = offsetY;
			// A view that is already attached gets its layout updated, so the same view is never
			// added to the window manager twice.
			if (view.getParent() != null) {
				windowManager.updateViewLayout(view, params);
			} else {
				windowManager.addView(view, params);
			}
		}
	}

	/**
	 * Duration code 1 becomes 3000 ms and 0 becomes 2000 ms; any other value is taken as
	 * milliseconds. A gravity of -1 or lower keeps the default gravity.
	 */
	public static CustomToast makeText(Context context, CharSequence text, int gravity, int duration) {
		if (duration == 1) {
			duration = 3000;
		} else if (duration == 0) {
			duration = 2000;
		}
		CustomToast toast = new CustomToast(context);
		toast.setText(text);
		toast.duration = (long) duration;
		if (gravity > -1) {
			toast.setGravity(gravity);
		}
		return toast;
	}

	/**
	 * The new text is stored for the next show, and it also replaces the text on screen if a
	 * TextView is already in place.
	 */
	public void setText(CharSequence text) {
		this.text = text;
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * Posted by the hide runnable after the duration runs out. Exceptions from removeView are
	 * swallowed, so hiding a view that is not attached does not throw.
	 */
	public final void hide() {
		if (handler != null) {
			handler.removeCallbacks(hideRunnable);
			handler = null;
		}
		if (view != null && windowManager != null) {
			try {
				windowManager.removeView(view);
			} catch (Exception e) {
			}
			view = null;
		}
	}

	public final void setBackgroundRes(int resId) {
		// The drawable is only stored here and is applied to the view on the next show.
		background = context.getResources().getDrawable(resId);
	}

	public final void setGravity(int gravity) {
		this.gravity = gravity;
	}
}
