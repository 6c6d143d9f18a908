/*
 * Shows the list of red packets returned by getMyRedPacket in a pull-to-refresh list, with a hint
 * text replacing the list when there is nothing to show or loading fails. The list is fetched in
 * onResume, and again one second after a pull, through the handler. onSuccess and onFailure stop
 * the list's refresh indicators and then choose between list and hint based on whether the adapter
 * already holds rows. onClick opens the purchase screen for an item whose use flag is 0. The
 * activity registers with the event bus in onCreate and unregisters in onDestroy, where pending
 * handler posts are also dropped.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.pullrefresh.TowHeadRefreshListView;
import com.brividor.model.bean.RedWrapBean;
import com.brividor.model.response.RedWrapMyselfResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.RedWrapListAdapter;
import com.brividor.util.EventBusHelper;

import java.util.List;

public class RedWrapMyselfActivity extends TrinkBaseActivity implements
		HttpCallback, OnClickListener, TowHeadRefreshListView.OnRefreshListener
{

	/**
	 * listview
	 */
	private TowHeadRefreshListView lv_red_wrap_list_view;

	private RedWrapListAdapter redWrapListAdapter;
	/**
	 * 显示错误的
	 */
	private TextView tv_red_wrap_hint;
	/**
	 * Used only to delay refresh and load-more fetches; it has no message handling, and its posts
	 * are cleared in onDestroy.
	 */
	private Handler handler = new Handler()
	{
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setIsShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.red_wrap_activity_layout);
		EventBusHelper.getInstance().register(this);
		initTitle();
		initView();
	}

	/**
	 * The adapter is created once and reused. Load-more is off and pull-to-refresh is on. Both the
	 * list and the hint start hidden until the first response decides which one to show.
	 */
	private void initView()
	{

		tv_red_wrap_hint = (TextView) findViewById(ViewResourceIds.tv_red_wrap_hint);
		lv_red_wrap_list_view = (TowHeadRefreshListView) findViewById(ViewResourceIds.lv_red_wrap_list_view);
		if (redWrapListAdapter == null)
		{
			redWrapListAdapter = new RedWrapListAdapter(RedWrapMyselfActivity.this);
		}
		lv_red_wrap_list_view.setAdapter(redWrapListAdapter);
		lv_red_wrap_list_view.setPullLoadEnable(false);
		lv_red_wrap_list_view.setPullRefreshEnable(true);
		lv_red_wrap_list_view.setXListViewListener(this);
		lv_red_wrap_list_view.setRefreshTime(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm"));
		lv_red_wrap_list_view.setVisibility(View.GONE);
		tv_red_wrap_hint.setVisibility(View.GONE);

	}

	private void initTitle()
	{
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
				ViewResourceIds.action_bar_fragment);
		actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The title bar's back arrow closes the screen.
				finish();
			}
		});
		actionBarFragment.setTitleText("" + getString(StringRes.str_myspace_a));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes delayed fetches so getRedWrapList is not called after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		try
		{
			// Any exception thrown while unregistering is swallowed, so the destroy sequence still
			// completes.
			EventBusHelper.getInstance().unregister(this);
		} catch (Exception e)
		{
		}
	}

	/**
	 * Expects the tapped item view to carry its RedWrapBean as the tag. Only a bean with useFlag 0
	 * leads to jumpBuyService(0, 21); other flags and a missing tag do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ViewResourceIds.rv_red_wrap_item_layout)
		{
			RedWrapBean bean = (RedWrapBean) v.getTag();
			if (bean != null)
			{
				if (bean.getUseFlag() == 0)
				{
					// 跳转到购买界面
					jumpBuyService(0, 21);

				}
			}
		}
	}

	/**
	 * Handles only the red packet list API. Rows already in the adapter stay visible; otherwise
	 * the list is hidden and the hint shows the network error text. The network toast appears in
	 * both cases.
	 */
	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg)
	{
		dismissLoadingDialog();
		if ("/headsetredpacket/headsetmyRedPacket".equals(apiName))
		{
			onLoadFinish();
			if (isHaveData())
			{
				lv_red_wrap_list_view.setVisibility(View.VISIBLE);
				tv_red_wrap_hint.setVisibility(View.GONE);
			} else
			{
				lv_red_wrap_list_view.setVisibility(View.GONE);
				// error
				tv_red_wrap_hint.setText(""
						+ getString(StringRes.str_network_b));
				tv_red_wrap_hint.setVisibility(View.VISIBLE);
			}
			AppUtils.showToast(""
					+ getString(StringRes.str_network_b));
		}
	}

	/**
	 * Skipped when isRapidRepeat reports another call within 1000 ms; otherwise the whole list is
	 * fetched again after one second, since the request takes no paging input.
	 */
	@Override
	public void onLoadMore()
	{
		if (!AppUtils.isRapidRepeat(1000L))
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					getRedWrapList();
				}
			}, 1000);
	}

	/**
	 * Same gate and one-second delay as onLoadMore, followed by a full reload of the list.
	 */
	@Override
	public void onRefresh()
	{

		AppLogger.infoWithTag("Test", "onRefresh");
		if (!AppUtils.isRapidRepeat(1000L))
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					getRedWrapList();
				}
			}, 1000);
	}

	@Override
	public void onResponeStart(final String apiName)
	{
		// 刷列表
		if ("/headsetredpacket/headsetmyRedPacket".equals(apiName))
		{
			// The blocking dialog appears only while the adapter is empty; with rows present, a
			// reload shows just the list's own header indicator.
			if (!isHaveData())
			{
				showLoadingDialog("");
			}
		}

		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null)
		{
			loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener()
			{
				@Override
				public void onBackCancel(DialogInterface dialog)
				{
					ApiClient.getInstance().cancelRequest(RedWrapMyselfActivity.this, apiName);
				}
			});
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every return to the screen, for example after the purchase screen, so the list
		// reflects any change made there.
		getRedWrapList();
	}

	/**
	 * A non-empty list replaces the adapter contents: it is cleared first, then filled, so rows
	 * never accumulate across reloads. An empty or null list keeps the existing rows and toasts
	 * the no-data text. If the adapter is empty, the no-data hint replaces the list instead.
	 */
	@Override
	public void onSuccess(String apiName, Object object)
	{
		dismissLoadingDialog();
		onLoadFinish();
		if ("/headsetredpacket/headsetmyRedPacket".equals(apiName))
		{
			if (object != null && object instanceof RedWrapMyselfResponse)
			{
				RedWrapMyselfResponse response = (RedWrapMyselfResponse) object;
				if (response != null)
				{
					List<RedWrapBean> redWrapList = response.getRedWrapList();
					if (redWrapList != null && redWrapList.size() != 0)
					{
						redWrapListAdapter.clearData();
						redWrapListAdapter.setData(redWrapList);
						redWrapListAdapter.notifyDataSetChanged();

						lv_red_wrap_list_view.setVisibility(View.VISIBLE);
						tv_red_wrap_hint.setVisibility(View.GONE);
						lv_red_wrap_list_view.setPullLoadEnable(false);
					} else
					{
						// nodata
						if (isHaveData())
						{
							AppUtils.showToast(getString(StringRes.str_no_data));
							lv_red_wrap_list_view.setPullLoadEnable(false);
						} else
						{
							lv_red_wrap_list_view.setVisibility(View.GONE);
							tv_red_wrap_hint.setText(getString(StringRes.str_no_data));
							tv_red_wrap_hint.setVisibility(View.VISIBLE);
						}
					}
				} else
				{
					AppLogger
							.infoWithTag("Test", "onSuccess--object--null");
					if (isHaveData())
					{
						onLoadFinish();
						lv_red_wrap_list_view.setVisibility(View.VISIBLE);
						tv_red_wrap_hint.setVisibility(View.GONE);
					} else
					{
						lv_red_wrap_list_view.setVisibility(View.GONE);
						// error
						tv_red_wrap_hint.setText(""
								+ getString(StringRes.str_network_b));
						tv_red_wrap_hint.setVisibility(View.VISIBLE);
					}
				}

			}
		}

	}

	/**
	 * 获取红包列表
	 */
	private void getRedWrapList()
	{
		ApiClient.getInstance().getMyRedPacket(RedWrapMyselfResponse.class, this);
	}

	@Override
	public void onLoading(String apiName, long count, long current)
	{

	}

	/**
	 * 是否有数据到本地
	 */
	private boolean isHaveData()
	{
		// True only when the adapter exists and holds at least one row. The callbacks use it to
		// decide whether to keep stale rows on screen or show the hint.
		boolean isHaveData = false;
		if (redWrapListAdapter != null)
		{
			if (redWrapListAdapter != null)
			{
				if (redWrapListAdapter.getCount() != 0)
				{
					isHaveData = true;
				}
			}
		}

		return isHaveData;
	}

	/**
	 * 加载完毕
	 */
	private void onLoadFinish()
	{

		if (lv_red_wrap_list_view != null)
		{
			// Stops both indicators and stamps the current time as the last refresh time. It runs
			// after each success response, and after a failure of the list request.
			lv_red_wrap_list_view.stopRefresh();
			lv_red_wrap_list_view.stopLoadMore();
			lv_red_wrap_list_view.setRefreshTime(DateUtils
					.formatCurrentTime("yyyy-MM-dd HH:mm"));
		}
	}

}
