/*
 * Shows one web page in a WebView, loading the URL from the launching Intent's "url" extra and
 * titling the action bar from the page or the "title_key" extra. The two inner clients share the
 * activity's fields: the chrome client sets the title once, and the view client drives the loading
 * dialog and raises loadUrlFlag when a link is intercepted. Once that flag is set, the next
 * onResume closes the activity. Back steps through WebView history before the activity closes.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brividor.AnimRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.ui.TrinkBaseActivity;

public class WebViewNewActivity extends TrinkBaseActivity   {
    protected WebView webview;
    private WebViewNewActivity webViewNewActivity;
    private ActionBarFragment actionBarFragment;
    private String mTitle = null;
    private String url;
    private String fromTag = null;
    private boolean loadUrlFlag = false;
    private boolean isSetTitle = false;


    /**
     * The slide-out exit animation plays only for launches tagged "pushWapUrl"; it is called right
     * after finish() so it replaces the closing transition.
     */
    private void dispearAnimationSet() {
        if ("pushWapUrl".equals(fromTag) && Build.VERSION.SDK_INT > 4) {
            overridePendingTransition(0, AnimRes.out_to_right);
        }
    }

    /**
     * Title order is: a non-empty page title first, then the Intent's title_key extra, then the
     * app name. Nothing happens when the action bar fragment was not found in the layout.
     */
    private void updateTitle(String newTitle) {
        if (actionBarFragment == null) {
            return;
        }

        if (!StringUtils.isEmpty(newTitle)) {
            actionBarFragment.setTitleText(newTitle);
        } else if (!StringUtils.isEmpty(mTitle)) {
            actionBarFragment.setTitleText(mTitle);
        } else {
            actionBarFragment.setTitleText(StringRes.app_name);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, so the activity closes only when there is no
        // earlier page.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
            dispearAnimationSet();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.web_view_new_layout);
        // The action bar is looked up from the layout before the title is read, so updateTitle can
        // use it once the page reports its title.
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        mTitle = getIntent().getStringExtra("title_key");
        loadUrlFlag = false;
        webViewNewActivity = WebViewNewActivity.this;
        url = getIntent().getStringExtra("url");
        webview = (WebView) findViewById(ViewResourceIds.webview_new);

        webview.setWebChromeClient(new MyWebChromeClient());
        webview.setWebViewClient(new MyWebViewClient());

        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        // Local file access is turned off, both directly and for pages loaded from file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // A cached copy is used even when it has expired; the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //开启APP caches缓存数据
        settings.setAppCacheEnabled(true);
        //开启Dom storage API功能
        settings.setDomStorageEnabled(true);
        //开启Database storage API功能
        settings.setDatabaseEnabled(true);

        webview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag means a link was intercepted, for example a pay link handed to another app, so
        // coming back to this screen closes it.
        if (loadUrlFlag == true) {
            finish();
        }
    }


    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // isSetTitle lets only the first received title count; titles of later pages in the
            // same WebView leave the action bar unchanged.
            if (!isSetTitle) {
                if (AppLogger.debugEnabled) {
                    AppLogger.trace("WebViewNewActivity 标题：" + title);
                }
                updateTitle(title);
                isSetTitle = true;
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Makes the WebView visible again if it was hidden, before the loading dialog is
            // closed.
            if (webview != null && webview.getVisibility() != View.VISIBLE) {
                webview.setVisibility(View.VISIBLE);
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
            // While the WebView is hidden, no loading dialog is shown for the page; onPageFinished
            // makes it visible, so only later loads show the dialog.
            if (webview != null && webview.getVisibility() != View.VISIBLE) {
                return;
            }
            showLoadingDialog("");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Closes the dialog on a load error too, so it does not stay up when onPageFinished is
            // not reached.
            dismissLoadingDialog();
            if (AppLogger.debugEnabled) {
                AppLogger.error("onReceivedError取消提示框" + url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            //设置是否跳转的标致
            loadUrlFlag = true;
            if (url.startsWith("weixin://wap/pay")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component stops the URI from naming an exact component, so the
                    // system resolves the target from the remaining intent fields.
                    intent.setComponent(null);
                    webViewNewActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Every other URL takes the default path, and the WebView loads it in place.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
