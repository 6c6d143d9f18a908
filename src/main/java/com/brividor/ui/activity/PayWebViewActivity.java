/*
 * Hosts a payment page. It loads the "url" intent extra in an AgentWeb view, exposes a PayJsBridge
 * to the page's script, and finishes itself when the bridge reports the page closed. Pause,
 * resume, destroy and key events are passed to AgentWeb.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.just.library.AgentWeb;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.network.PayJsBridge;
import com.brividor.ui.TrinkBaseActivity;

public class PayWebViewActivity extends TrinkBaseActivity implements PayJsBridge.PayPageCloseListener {

	private AgentWeb mAgentWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.pay_web_view_layout);
		getIntent().getStringExtra("from_key");
		String url = getIntent().getStringExtra("url");

		RelativeLayout webParent = (RelativeLayout) findViewById(ViewResourceIds.web_Parent);
		// -1 by -1 is MATCH_PARENT on both sides, so the web view fills webParent.
		mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
			.setAgentWebParent(webParent,new RelativeLayout.LayoutParams(-1, -1))
			.useDefaultIndicator()
			.defaultProgressBarColor()
			.setReceivedTitleCallback(null)
			.createAgentWeb()
			.ready()
			.go(url);

		// Page script reaches the bridge under the name "beyond". The bridge is given this
		// activity, which implements PayPageCloseListener, so onClosePage finishes it.
		mAgentWeb.getJsInterfaceHolder().addJavaObject("beyond",
				new PayJsBridge(mAgentWeb, this,this));
	}

	@Override
	public void onClosePage() {
		finish();
	}

	@Override
	public void onPause() {
		if (mAgentWeb != null) {
			mAgentWeb.getWebLifeCycle().onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mAgentWeb != null) {
			mAgentWeb.getWebLifeCycle().onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mAgentWeb != null) {
			mAgentWeb.getWebLifeCycle().onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// AgentWeb sees each key first, and only keys it does not consume reach the default
		// activity handling.
		if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
