/*
 * Hosts a WebView that loads a subclass-supplied address and exposes this activity to page scripts
 * under a configurable name. onCreate chooses the layout, turns a relative address into an
 * absolute one, configures settings and clients, then calls loadUrl. shouldOverrideUrlLoading
 * sends each in-page navigation back through loadUrl, which adds a session header and platform
 * parameters for matching addresses. The weixin, alipays and tel schemes leave the WebView as
 * intents. Script-callable methods mostly post UI work to uiHandler. The chrome client replaces
 * script dialogs with native ones and routes file choosers to an image picker, and the view client
 * shows a loading dialog while a page loads.
 */
package com.brividor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <H1>描述:</H1>
 * Webview容器
 *
 */
@SuppressLint({"SetJavaScriptEnabled"})
public abstract class BaseWebActivity extends TrinkBaseActivity {

	private static final int NETWORK_WIFI = 2;  //  wifi
	private static final int NETWORK_GPRS = 1;  //  移动网络(cmnet/cmwap)
	// Pending file-chooser callback, kept until the picker reports a file or a cancel.
	private ValueCallback<Uri> mUploadMessage;
	public WebView webview;
	// Normalised start address; isSessionUrl also uses its host as the reference site.
	private String url = null;
	public Handler uiHandler = new Handler();
	private final String JS_INTERFACE_NAME = "alw";
	// Makes only the first received page title reach updateTitle.
	private boolean isSetTitle = false;
	// Layout id taken from the intent. When positive, it also changes how the page clients handle
	// visibility and the loading dialog.
	private int layoutIds = 0;
	// Guard flag for checkClick, cleared by a delayed runnable.
	private boolean isClicked = false;
		
	/**
	 * 获取网络类型
	 */
	private int getNetworkType() {
		// Stays 0 when there is no connected network.
		int netType = 0;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected()) {
				return netType;
			}
			
			// NetworkInfo对象为空 则代表没有网络 
			String strNetworkType = networkInfo.getTypeName();
			// Only the exact type name WIFI gives 2; any other connected type gives 1.
			if (strNetworkType.trim().equals("WIFI")) {
				netType = NETWORK_WIFI;
			} else {
				netType = NETWORK_GPRS;
			}
			
			if (AppLogger.debugEnabled) {
				Log.e("network type Name=", "网络状态type=" + strNetworkType + ":" + netType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return netType;
	}

	/**
	 * 载入wap页面
	 */
	private void loadUrl(WebView webview, String uri) {
		if (webview == null) {
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		String sessionId = AppPreferences.getInstance().getSessionId();
		// The session header goes only to the base URL or to the start page's host. For example,
		// with a start page on host A, a link to host B carries no header.
		if (!StringUtils.isEmpty(sessionId) && isSessionUrl(uri)) {
			map.put("sessionId", sessionId);
		}
		
		boolean isDeviceUrl = false;
		// Both this test and the next use the same prefix, so urlFormat is reached only for
		// base-URL addresses, with isDeviceUrl true.
		if (uri.startsWith(BaseApplication.getInstance().getBaseUrl())) {
			isDeviceUrl = true;
		}
		
		String requestURL = uri;		
		if (uri.startsWith(BaseApplication.getInstance().getBaseUrl())) {
			requestURL = urlFormat(isDeviceUrl, uri);
		} 

		// Other addresses load unchanged, with an empty or session-only header map.
		webview.loadUrl(requestURL, map);
	}

	/**
	 * 是否为本页面所属站点的地址(仅向其发送sessionId)
	 */
	private boolean isSessionUrl(String uri) {
		if (uri.startsWith(BaseApplication.getInstance().getBaseUrl())) {
			return true;
		}
		// With no start address, only base-URL addresses qualify.
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		String baseHost = Uri.parse(url.trim()).getHost();
		String host = Uri.parse(uri.trim()).getHost();
		// Compares hosts only, ignoring case, scheme, port and path. A null host on either side
		// gives false.
		return baseHost != null && baseHost.equalsIgnoreCase(host);
	}

	/**
	 * 检查点击是否过快
	 */
	protected boolean checkClick() {
		// Returns true only for a call made while the flag is clear. A reset posted by an earlier
		// call still clears it, so calls at 0, 300 and 600 ms return true, false, true.
		boolean result = isClicked;
		isClicked = true;
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicked = false;
			}
		}, 500);
		return !result;
	}
	
	/**
	 * WEB调用返回上一页
	 */
	@JavascriptInterface
	public void clientGoBack() {
		// Bridge methods run off the UI thread, so the WebView is touched only inside the posted
		// runnable.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webview != null && webview.canGoBack()) {
					webview.goBack();
				}
			}
		});
	}

	@JavascriptInterface
	public String getEnv(String strData) {
		// Known keys are alipay_type, which gives a constant, and net_type, which gives JSON such
		// as {"net_type":"2"} on WiFi. Any other key gives an empty string.
		if ("alipay_type".equals(strData.trim())) {
			return "simple";
		}
		
		if("net_type".equals(strData.trim())) {
			JSONObject obj = new JSONObject();
			String netType = String.valueOf(getNetworkType());
			if (!StringUtils.isEmpty(netType)) {
				try {
					obj.put(strData, netType);
					return obj.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return "";
	}

	/**
	 * 维护WEB控件加载效果 WEB调用关闭加载状态
	 */
	@JavascriptInterface
	public void hideLoadingArea() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (webview != null && webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}
	
	/**
	 * 提供游戏关闭webView的方法
	 */
	@JavascriptInterface
	public void onClosePage() {
		finish();		
	}

	
	/**
	 * 初始化WebView并载入页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutIds = getIntent().getIntExtra("layoutIds", 0);
		if (layoutIds > 0) {
			// A custom layout must still contain the view with the webview id.
			setContentView(layoutIds);
		} else {
			setContentView(LayoutRes.web_view_layout);
		}
		
		url = getUrl();
		
		if (AppLogger.debugEnabled) {
			AppLogger.error("layoutIds = " + layoutIds + " wap url === " + url);
		}
		
		if (!StringUtils.isEmpty(url)) {
			// The check is case-insensitive. A relative address such as page/a.html becomes the
			// base URL followed by page/a.html.
			if (!url.trim().toLowerCase().startsWith("http://") && !url.trim().toLowerCase().startsWith("https://")  && !url.trim().toLowerCase().startsWith("file://")) {
				url = BaseApplication.getInstance().getBaseUrl() + url;
			}
		}
		
		// With no address, webview stays null, and the back, bridge and destroy paths all check
		// for that.
		if (!StringUtils.isEmpty(url)) {
			webview = (WebView)findViewById(ViewResourceIds.webview);
			final NativeWebChromeClient chrome = new NativeWebChromeClient();
			webview.setWebChromeClient(chrome);
			webview.setWebViewClient(new MyWebViewClient());
			webview.setBackgroundColor(0);
			WebSettings webSettings  = webview.getSettings();
			webSettings.setAllowFileAccess(true); // 允许读取文件
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDatabaseEnabled(true);
			webSettings.setSupportZoom(true);
			if (Build.VERSION.SDK_INT > 6) {
				webSettings.setAppCacheEnabled(false);
				webSettings.setDomStorageEnabled(true);
			}
			
			webSettings.setJavaScriptEnabled(true);  //支持javascript
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不缓存
			webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			
			// An empty name from the subclass falls back to alw.
			String interName = getJsInterfaceName();
			if (StringUtils.isEmpty(interName)) {
				interName = JS_INTERFACE_NAME;
			}
			// Every @JavascriptInterface method of this activity becomes callable by scripts under
			// that name.
			webview.addJavascriptInterface(this, interName);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webview.removeJavascriptInterface("searchBoxJavaBredge_");
			}
			
			loadUrl(webview, url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webview != null) {
			// Nulled after destroy so runnables posted later, such as clientGoBack, find no view.
			webview.destroy();
			webview = null;
		}
		url = "";
	}

	@JavascriptInterface
	public void showLoading(String arg) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// The argument is ignored; the dialog always gets an empty message.
				showLoadingDialog("");
			}
		});
	}

	@JavascriptInterface
	public void showNote(String note, int style) {
		// Runs directly on the bridge thread, unlike the methods that post to uiHandler.
		AppUtils.showToast(note, style);
	}

	private class NativeWebChromeClient extends WebChromeClient {

		/**
		 * A picked file is delivered as a file URI, and a cancel delivers null. Both clear the
		 * field so each request gets one answer. An empty path delivers nothing and keeps the
		 * callback.
		 */
		private void uploadImg(ValueCallback<Uri> uploadMessage) {
			mUploadMessage = uploadMessage;
			showInsertSinglePictureDialog(new ImagePickerDialog.ImageAddListener() {

				@Override
				public void onAddImageFinish(String path, Bitmap bitmap) {
					if (!StringUtils.isEmpty(path)) {
						Uri uri = Uri.fromFile(new File(path));
						if (uri != null) {
							mUploadMessage.onReceiveValue(uri);
							mUploadMessage = null;
						}
					}
				}
			}, new ImagePickerDialog.SingleImageListener() {

				@Override
				public void onCancel() {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			});
		}
		
		@Override
		public void onProgressChanged(WebView view, int progress) {
		}

		public boolean onConsoleMessage(ConsoleMessage cm) {
			return super.onConsoleMessage(cm);
		}

		/**
		 * Confirms right after showing, so the script continues at once. The key listener swallows
		 * every key, so only the button closes the dialog. Returning true suppresses the WebView's
		 * own alert.
		 */
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setMessage(message).setPositiveButton("确定", null);
				builder.setOnKeyListener(new AlertDialog.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				result.confirm();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		/**
		 * The script's answer comes from the buttons or the cancel listener. Every key, including
		 * back, is consumed.
		 */
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(message);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			builder.setOnKeyListener(new AlertDialog.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			builder.create().show();
			return true;
		}

		/**
		 * Confirm returns the EditText text, which starts as the prompt's default value. The
		 * neutral button and a dialog cancel both cancel the prompt.
		 */
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(message);

			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);

			builder.setView(et);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(et.getText().toString());
				}
			});
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					return true;
				}
			});
			builder.create().show();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Later pages never change the title once it is set.
			if (!isSetTitle) {
				if (AppLogger.debugEnabled) {
					AppLogger.trace("BaseWebViewActivity 标题：" + title);
				}
				updateTitle(title);
				isSetTitle = true;
			}
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}

		/**
		 * All three signatures go to uploadImg; acceptType and capture are ignored.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			uploadImg(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			uploadImg(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			uploadImg(uploadMsg);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (layoutIds > 0) {
				// With a custom layout, the view is made visible once a page finishes.
				if (webview != null && webview.getVisibility() != View.VISIBLE) {
					webview.setVisibility(View.VISIBLE);
				}
			}	
			
			dismissLoadingDialog();
			if (AppLogger.debugEnabled) {
				AppLogger.error("onPageFinished取消提示框" + url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			if (AppLogger.debugEnabled) {
				AppLogger.error("onPageStarted打开页面提示框" + url);
			}
			
			// While a custom-layout view is still hidden, no loading dialog is shown for the page.
			if (layoutIds > 0) {
				if (webview != null && webview.getVisibility() != View.VISIBLE) {
					return;
				}
			}	
			
			showLoadingDialog("");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismissLoadingDialog();
			if (AppLogger.debugEnabled) {
				AppLogger.error("onReceivedError取消提示框" + url);
			}
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// These schemes open through an intent. If starting it throws, the URL is still
				// treated as handled and not loaded.
				if (url.startsWith("weixin://") //微信
						|| url.startsWith("alipays://") //支付宝
				        || url.startsWith("tel:") //电话
				) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            startActivity(intent);
		            return true;
				}
			} catch (Exception e) {
				return true;
			}
			
			// Returning true after loadUrl keeps the WebView from loading the raw URL itself, so
			// every navigation gets the header and parameters.
			loadUrl(view, url);
			return true;
		}
	}

	protected String urlFormat(boolean isDeviceUrl, String url) {
		
		// Empty input gives an empty string, and file addresses pass through. Everything else is
		// decorated by buildPlatformParam.
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		
		if (url.startsWith("file://")) {   // 本地文件
			return url;
		}
		
		return BaseApplication.getInstance().buildPlatformParam(isDeviceUrl, url);
	}

	public abstract String getJsInterfaceName();
	// Read once in onCreate. It may be relative, and empty means nothing is loaded.
	public abstract String getUrl();
	protected abstract void updateTitle(String title);
	
}
