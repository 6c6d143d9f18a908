/*
 * Hosts the help and feedback screen, which shows a page from the "url" intent extra in a WebView
 * and offers two native entry points, the user's avatar and a feedback-form button. onCreate sets
 * the layout, configures the action bar, binds the views and then runs initNewData, which sets up
 * the WebView and loads the page. Every page load, including links tapped inside the page, goes
 * through loadUrl, which adds a sessionId header only for the app's own host and adds platform
 * parameters through urlFormat. Two inner clients handle the page: NativeWebChromeClient turns
 * JavaScript alert, confirm and prompt calls into native dialogs and turns file-chooser requests
 * into the image picker, and MyWebViewClient shows a loading dialog while a page loads and hides
 * it when the page ends or fails.
 */
package com.brividor.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.baseBaseUi.base.widget.RecyclingImageView;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.HelpFeedBackAdapter;
import com.brividor.util.GlideImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HelpFeedbackActivity extends TrinkBaseActivity implements View.OnClickListener {

	/**
	 * Return codes of getNetworkType; 0 there means no connected network or an error.
	 */
	private static final int NETWORK_GPRS = 1;
	private static final int NETWORK_WIFI = 2;
	private ActionBarFragment actionBarFragment;
	/**
	 * Page address from the intent; onDestroy sets it to "" and onReceivedError logs this value.
	 */
	private String url = null;
	/**
	 * Gates the visibility handling in MyWebViewClient: only a value above zero lets it show the
	 * WebView or skip the loading dialog.
	 */
	private int layoutIds = 0;
	private WebView webview;
	private RecyclingImageView help_deedback_rimv;
	private HelpFeedBackAdapter helpFeedBackAdapter;

	/**
	 * Pending file-chooser callback from the page, shared by uploadImg's two listeners; it is set
	 * to null once a result has been delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Only the type name "WIFI", after trimming, counts as Wi-Fi; any other connected type, such
	 * as mobile, returns NETWORK_GPRS.
	 */
	private int getNetworkType() {
		int netType = 0;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// With no active network, the method returns 0 right away.
			if (networkInfo == null) {
				return netType;
			}
			if (networkInfo.isConnected()) {
				String typeName = networkInfo.getTypeName();
				if (typeName.trim().equals("WIFI")) {
					netType = NETWORK_WIFI;
				} else {
					netType = NETWORK_GPRS;
				}
				if (AppLogger.debugEnabled) {
					Log.e("network type Name=", "网络状态type=" + typeName + ":" + netType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return netType;
	}

	/**
	 * Uses the action bar fragment from the layout, so it must run after setContentView; the back
	 * icon reports a "btnBack" event and then closes the screen.
	 */
	private void initActionBarView() {
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
		actionBarFragment.setRightButtonVisibility(View.GONE);
		actionBarFragment.setTitleText(getString(StringRes.str_help_feed_c));
		actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.reportEvent(mContext, "btnBack");
				finish();
			}
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	private void initNewData() {
		// Read on every create. initView must already have run, because this method uses both the
		// avatar view and the WebView.
		url = getIntent().getStringExtra("url");
		if (AppLogger.debugEnabled) {
			AppLogger.log("layoutIds = " + layoutIds + " wap url === " + url);
		}
		// The avatar is loaded even when no URL is given, so the native part of the screen still
		// works without a page.
		if (help_deedback_rimv != null) {
			GlideImageLoader.getInstance().loadCircle(this,help_deedback_rimv, getAdminUser().getImage().getImageUrl());
		}
		// With an empty URL, the WebView is left unconfigured and blank.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		webview.setWebChromeClient(new NativeWebChromeClient());
		webview.setWebViewClient(new MyWebViewClient());
		webview.setBackgroundColor(0); // 设置背景色
		WebSettings webSettingData = webview.getSettings();
		webSettingData.setAllowFileAccess(true);
		// 隐藏原声缩放控件
		webSettingData.setBuiltInZoomControls(false);
		webSettingData.setDatabaseEnabled(true);
		webSettingData.setSupportZoom(true); // 支持缩放
		// Every SDK level above 6 disables the app cache and enables DOM storage. Together with
		// LOAD_NO_CACHE, this makes each visit fetch the page fresh while still letting its
		// scripts use localStorage.
		if(Build.VERSION.SDK_INT>6){
			webSettingData.setAppCacheEnabled(false);
			webSettingData.setDomStorageEnabled(true);
		}
		webSettingData.setJavaScriptEnabled(true);
		webSettingData.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 支持js与native
		String jsBridgeName = getJsInterfaceName();
		// A subclass may override getJsInterfaceName; if it returns an empty name, the bridge
		// falls back to "beyond".
		if (StringUtils.isEmpty(jsBridgeName)) {
			jsBridgeName = "beyond";
		}
		// The activity itself is the bridge object, so the page's scripts call it under the chosen
		// name.
		webview.addJavascriptInterface(this, jsBridgeName);
		// removeJavascriptInterface exists only from API 11, so the call is guarded by that level.
		if (Build.VERSION.SDK_INT >= 11) {
			webview.removeJavascriptInterface("searchBoxJavaBredge_");
		}
		loadUrl(webview, url);
	}

	private void initView() {
		help_deedback_rimv = (RecyclingImageView) findViewById(ViewResourceIds.help_deedback_rimv);
		help_deedback_rimv.setOnClickListener(this);
		findViewById(R.id.help_feedback_form).setOnClickListener(this);
		webview = (WebView) findViewById(ViewResourceIds.help_feedback_web);
	}

	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	private void loadUrl(WebView webview, String url) {
		if (webview == null) {
			return;
		}
		// A fresh header map for each load, so a sessionId is never carried over to a page that
		// does not qualify for it.
		Map<String, String> headers = new HashMap<String, String>();
		String cookies = AppPreferences.getInstance().getSessionId();
		// This flag does two jobs: it is part of the check for the session header, and it is the
		// platform argument passed to urlFormat.
		boolean isDeviceIdWap = url.startsWith(BaseApplication.getInstance().getBaseUrl());
		String baseHost = Uri.parse(BaseApplication.getInstance().getBaseUrl()).getHost();
		// The header is sent only when a session id exists, the URL starts with the base URL and
		// the two hosts match without regard to case. A URL on another host gets no header even
		// when it begins with the same text.
		if (!StringUtils.isEmpty(cookies) && isDeviceIdWap && baseHost != null
				&& baseHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
			headers.put("sessionId", cookies);
		}
		webview.loadUrl(urlFormat(isDeviceIdWap, url), headers);
	}

	@Override
	public void onClick(View v) {
		// A tap on the avatar opens the message page for the admin user.
		if (v.getId() == ViewResourceIds.help_deedback_rimv) {
			jumpMessagePage(getAdminUser());
		} else if (v.getId() == R.id.help_feedback_form) {
			// The feedback form (type 3, not a report); it needs a user and does not send it.
			jumpComplaintActivity(getAdminUser(), 3, 0);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the three init steps, because each of them looks up views
		// or fragments in it.
		setContentView(LayoutRes.activity_help_feedback_layout);
		initActionBarView();
		initView();
		initNewData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroy releases the WebView, and setting the field to null makes later calls to loadUrl
		// or the page callbacks skip it.
		if (webview != null) {
			webview.destroy();
			webview = null;
		}
		url = "";
	}

	protected String urlFormat(boolean platform, String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		if (url.startsWith("file://")) {
			return url;
		}
		return BaseApplication.getInstance().buildPlatformParam(platform, url);
	}

	/**
	 * Default name of the JavaScript bridge; initNewData registers the activity under this name.
	 */
	public String getJsInterfaceName() {
		return "beyond";
	}

	private class NativeWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		/**
		 * Shows the alert message with a single button and calls result.confirm() right after
		 * show(), so the page's script continues at once without waiting for the tap. Returning
		 * true, even when an exception is caught, tells the WebView not to show its own dialog.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setMessage(message).setPositiveButton("确定", null);
				// 禁止响应按back键的事件
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});
				builder.setCancelable(false);
				AlertDialog dlg = builder.create();
				dlg.show();
				result.confirm();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		/**
		 * The positive button resolves the page's confirm() to true, and both the negative button
		 * and cancelling the dialog resolve it to false, so the script always gets an answer.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(message);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// 禁止响应按back键的事件
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			AlertDialog dlg = builder.create();
			dlg.show();
			return true;
		}

		/**
		 * The single-line field starts with the page's default value; the confirm button returns
		 * its text to the page's prompt(), while the neutral button and cancelling the dialog
		 * return cancel.
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			// 构建一个输入框
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(message);
			final EditText input = new EditText(view.getContext());
			input.setSingleLine();
			input.setText(defaultValue);
			builder.setView(input);

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(input.getText().toString());
				}
			});
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			// 禁止响应按back键的事件
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			AlertDialog dlg = builder.create();
			dlg.show();
			return true;
		}

		/**
		 * The callback is stored in mUploadMessage before the picker opens, because the picker's
		 * listeners run later and read it from there.
		 */
		private void uploadImg(final ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			showInsertSinglePictureDialog(new ImagePickerDialog.ImageAddListener() {
				@Override
				public void onAddImageFinish(String path, Bitmap bm) {
					// A picked path is turned into a file Uri and handed to the page, then the
					// pending callback is cleared.
					if (!StringUtils.isEmpty(path)) {
						File file = new File(path);
						android.net.Uri uri = android.net.Uri.fromFile(file);
						if (uri != null) {
							mUploadMessage.onReceiveValue(uri);
							mUploadMessage = null;
						}
					}
				}
			}, new ImagePickerDialog.SingleImageListener() {
				@Override
				public void onCancel() {
					// When the picker is cancelled, null is handed to the page so its file input
					// is released, then the pending callback is cleared.
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			});
		}

		/**
		 * All three overloads pass the callback to uploadImg and ignore acceptType and capture;
		 * the WebView calls these methods by name rather than through an override.
		 */
		public void openFileChooser(ValueCallback<android.net.Uri> uploadMsg) {
			uploadImg(uploadMsg);
		}

		public void openFileChooser(ValueCallback<android.net.Uri> uploadMsg, String acceptType) {
			uploadImg(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			uploadImg(uploadMsg);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView webView, String str) {
			super.onPageFinished(webView, str);
			if (layoutIds > 0 && webview != null) {
				if (webview.getVisibility() != View.VISIBLE) {
					webview.setVisibility(View.VISIBLE);
				}
			}
			dismissLoadingDialog();
			if (AppLogger.debugEnabled) {
				AppLogger.log("onPageFinished取消提示框" + str);
			}
		}

		@Override
		public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
			super.onPageStarted(webView, str, bitmap);
			if (AppLogger.debugEnabled) {
				AppLogger.log("onPageStarted打开页面提示框" + str);
			}
			if (layoutIds > 0 && webview != null) {
				if (webview.getVisibility() != View.VISIBLE) {
					return;
				}
			}
			// Reached on every page start unless the visibility gate applies; onPageFinished or
			// onReceivedError hides this dialog again.
			showLoadingDialog("正在打开页面");
		}

		@Override
		public void onReceivedError(WebView webView, int s, String s1, String s2) {
			super.onReceivedError(webView, s, s1, s2);
			// Hides the loading dialog on error as well, so a failed load does not leave it
			// showing.
			dismissLoadingDialog();
			if (AppLogger.debugEnabled) {
				AppLogger.log("onReceivedError取消提示框" + url);
			}
		}

		@RequiresApi(api = Build.VERSION_CODES.FROYO)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url2) {
			// Links starting with "http", which covers https too, are loaded again through loadUrl
			// so they get the session header and platform parameters. Returning true in every case
			// means the WebView never follows a link by itself, and links with other schemes do
			// nothing.
			if (!StringUtils.isEmpty(url2)) {
				if (url2.startsWith("http")) {
					loadUrl(view, url2);
				}
			}
			return true;
		}
	}
}
