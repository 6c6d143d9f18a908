/*
 * Shows a notification as a dialog fragment built from a serialized ContentInfo passed in its
 * arguments. The label gives an icon URL, the url a title, the title an HTML message and the
 * subtitle an HTML description; isSelected turns on link handling, and a count of 1 stops outside
 * touches from cancelling. Button labels come from setButtons and are kept in saved state under
 * "listButtonText". Button clicks and cancellations are passed to the listener.
 */
package com.brividor.baseBaseUi.base.widget;

import android.content.DialogInterface;
import android.view.Gravity;
import android.text.util.Linkify;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.message.ContentInfo;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.network.http.RequestError;
import com.brividor.network.http.image.RemoteImageLoader;

import java.util.ArrayList;

public class NotificationDialog extends DialogFragment {
	public interface NotificationDialogListener {
		public void OnClick(NotificationDialog dialog, ContentInfo info, View button, int buttonIndex);

		public void onCancel(NotificationDialog notificationDialog);
	}

	/**
	 * Button labels in display order. Null means no buttons are added.
	 */
	private ArrayList<String> buttonTexts;
	private NotificationDialogListener listener;

	/**
	 * Tries the state-loss-tolerant dismissal first and falls back to the normal dismissal if that
	 * throws.
	 */
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	/**
	 * The listener is notified after the framework's own cancel handling.
	 */
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (this.listener != null) {
			this.listener.onCancel(this);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the button labels after recreation, since setButtons is not called again in
		// that case.
		if (savedInstanceState != null) {
			this.buttonTexts = savedInstanceState.getStringArrayList("listButtonText");
		}
		setStyle(2, 16973840);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores again from a non-empty bundle so the labels are in place before the buttons are
		// built below.
		if (!(savedInstanceState == null || savedInstanceState.isEmpty())) {
			this.buttonTexts = savedInstanceState.getStringArrayList("listButtonText");
		}
		// Expects the arguments set by newInstanceWithTextColor. A value of 0 for the text color
		// means the caller gave none, because that factory omits the key for 0.
		final ContentInfo info = (ContentInfo) getArguments().getSerializable("notification");
		int msgTextColor = getArguments().getInt("msgTextColor", 0);
		View layout = inflater.inflate(LayoutRes.notification_dialog_layout, container, false);
		RecyclingImageView imageView = (RecyclingImageView) layout.findViewById(ViewResourceIds.dialog_msg_icon);
		String imageUrl = info.getLabel();
		if (!StringUtils.isEmpty(imageUrl)) {
			// The dialog stays hidden until the icon has loaded or failed to load
			layout.setVisibility(View.GONE);
			// The icon is requested as a square whose sides equal the icon width dimension in
			// pixels. Both callbacks make the dialog visible again, and on error the icon is
			// hidden.
			int imageSizePixels = (int) getResources().getDimension(DimenRes.dialog_icon_width);
			final RecyclingImageView recyclingImageView = imageView;
			final View view = layout;
			BaseApplication.getInstance().getImageDataHelper().loadImage(imageUrl, new RemoteImageLoader.ImageLoadListener() {
				public void onResponse(RemoteImageLoader.ImageResponse response, boolean arg1) {
					recyclingImageView.setImageBitmap(response.getBitmap());
					recyclingImageView.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
				}

				public void onErrorResponse(RequestError error) {
					recyclingImageView.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
				}
			}, imageSizePixels, imageSizePixels, true);
		}
		TextView title = (TextView) layout.findViewById(ViewResourceIds.dialog_title);
		TextView msg = (TextView) layout.findViewById(ViewResourceIds.dialog_message);
		if (msgTextColor != 0) {
			msg.setTextColor(msgTextColor);
		}
		// A non-empty title also shows the divider beneath it.
		String titleSt = info.getUrl();
		if (!StringUtils.isEmpty(titleSt)) {
			title.setText(titleSt);
			title.setVisibility(View.VISIBLE);
			layout.findViewById(ViewResourceIds.dialog_title_divider).setVisibility(View.VISIBLE);
		}
		String msgSt = info.getTitle();
		if (!StringUtils.isEmpty(msgSt)) {
			msg.setText(Html.fromHtml(msgSt));
			msg.setVisibility(View.VISIBLE);
			// When isSelected is true, the message gets automatic link detection and clickable
			// links.
			if (info.isSelected()) {
				msg.setAutoLinkMask(Linkify.ALL);
				msg.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		String descSt = info.getSubtitle();
		if (!StringUtils.isEmpty(descSt)) {
			TextView desc = (TextView) layout.findViewById(ViewResourceIds.dialog_desc);
			desc.setText(Html.fromHtml(descSt));
			desc.setVisibility(View.VISIBLE);
		}
		if (this.buttonTexts != null) {
			LinearLayout buttonLayout = (LinearLayout) layout.findViewById(ViewResourceIds.button_layout);
			int buttons = this.buttonTexts.size();
			// count is the index of each non-empty label and becomes the button's tag, which
			// reaches the listener as buttonIndex. For the labels ["", "OK", "Cancel"], OK gets
			// tag 0 with the left selector and Cancel gets tag 1 with the right selector.
			int count = 0;
			for (int i = 0; i < buttons; i++) {
				String textSt = (String) this.buttonTexts.get(i);
				if (!StringUtils.isEmpty(textSt)) {
					Button button = (Button) inflater.inflate(LayoutRes.dialog_button, null);
					button.setText(textSt);
					buttonLayout.addView(button);
					button.setTag(Integer.valueOf(count));
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (NotificationDialog.this.listener != null) {
								NotificationDialog.this.listener.OnClick(NotificationDialog.this, info, v, ((Integer) v.getTag()).intValue());
							}
						}
					});
					// The button was inflated without a parent, so these are the LinearLayout
					// parameters assigned when it was added to the layout above. Weight 1 splits
					// the row evenly.
					LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) button.getLayoutParams();
					mParams.weight = 1.0f;
					mParams.height = (int) getResources().getDimension(DimenRes.regist_age_picker_selector_title_high);
					// The left/right choice depends on the list size including empty entries. A
					// single-entry list gets a centered button with its own background and keeps
					// tag 0.
					if (buttons > 1) {
						if (count == 0) {
							button.setBackgroundResource(DrawableIds.common_dialog_left_btn_selector);
						} else {
							button.setBackgroundResource(DrawableIds.common_dialog_right_btn_selector);
						}
						count++;
					} else {
						button.setGravity(Gravity.CENTER);
						button.setBackgroundResource(DrawableIds.regist_age_picker_btn_ok_bg_selector);
					}
				}
			}
		}
		layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View content, MotionEvent event) {
				// A touch outside the dialog content cancels it
				if (info.getCount() != 1 && (content instanceof ViewGroup)) {
					View contentChild = ((ViewGroup) content).getChildAt(0);
					if (contentChild != null) {
						int y = (int) event.getY();
						int x = (int) event.getX();
						Rect rect = new Rect(contentChild.getLeft(), contentChild.getTop(), contentChild.getRight(), contentChild.getBottom());
						if (!rect.contains(x, y)) {
							if (NotificationDialog.this.listener != null) {
								NotificationDialog.this.listener.onCancel(NotificationDialog.this);
							}
							NotificationDialog.this.dismiss();
						}
						rect.setEmpty();
					}
				}
				return false;
			}
		});
		return layout;
	}

	/**
	 * Only the button labels are saved. The notification itself survives through the fragment
	 * arguments.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putStringArrayList("listButtonText", this.buttonTexts);
		}
	}

	/**
	 * If the normal show throws IllegalStateException, the fragment is added in a transaction that
	 * allows state loss, and a failure there is only logged.
	 */
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			try {
				ft.commitAllowingStateLoss();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Creates a dialog with no custom message color.
	 */
	public static NotificationDialog newInstance(ContentInfo info) {
		return newInstanceWithTextColor(info, 0);
	}

	public static NotificationDialog newInstanceWithTextColor(ContentInfo info, int textColor) {
		NotificationDialog fragment = new NotificationDialog();
		Bundle args = new Bundle();
		args.putSerializable("notification", info);
		if (textColor != 0) {
			args.putInt("msgTextColor", textColor);
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns -1 instead of a commit identifier when the transaction cannot be shown.
	 */
	public int show(FragmentTransaction transaction, String tag) {
		try {
			return super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Must be called before the view is created, because the buttons are built once in
	 * onCreateView.
	 */
	public void setButtons(ArrayList<String> buttons, NotificationDialogListener listener) {
		this.buttonTexts = buttons;
		this.listener = listener;
	}
}
