package com.brividor.network;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.brividor.event.PayPageCloseEvent;
import com.brividor.util.EventBusHelper;
import com.just.library.AgentWeb;

/**
 * The pay page's JavaScript object ("beyond"). When the page is done it calls onClosePage(): the
 * pay pages that led to it close (PayPageCloseEvent) and so does the page's own activity.
 */
public class PayJsBridge {

    public interface PayPageCloseListener {
        void onClosePage();
    }

    private final Activity activity;
    private final PayPageCloseListener listener;

    public PayJsBridge(AgentWeb agentWeb, Activity activity, PayPageCloseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @JavascriptInterface
    public void onClosePage() {
        // JavaScript calls arrive on a WebView thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBusHelper.getInstance().post(new PayPageCloseEvent());
                listener.onClosePage();
            }
        });
    }
}
