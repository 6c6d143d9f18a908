/*
 * Account info screen that fills id, account and password text views from the application's
 * current user and opens ModifyPasswordActivity from the password row. Tapping the hint view more
 * than three times within a one-second window opens a dialog of build and environment details
 * assembled in showConfigDialog. The tap count and flag are shared by the click lambda, a delayed
 * reset task and the dialog path. The screen finishes on its back icon or on a SpareHolderO event
 * received while registered.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.message.ContentInfo;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.widget.NotificationDialog;
import com.brividor.event.SpareHolderO;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.AppUtils;
import com.brividor.util.EventBusHelper;

import java.util.ArrayList;

public class SettingUserInfoActivity extends TrinkBaseActivity {

	/**
	 * Always returns false; the gender lookup does not change the result.
	 */
	@Override
	protected boolean canShowHeadMenu() {
		UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
		int gender = -1;
		if (user != null) {
			gender = user.getGender();
		}

		if (gender == 1) {
			return false;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is in place while the base class's onCreate runs.
		setIsShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.setting_user_info_layout);

		EventBusHelper.getInstance().register(this);

		ActionBarFragment actionBarFragment = ((ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(ViewResourceIds.action_bar_fragment));
		actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.reportEvent(mContext, "btnBack");
				finish();
			}
		});
		actionBarFragment.setTitleText(StringRes.str_account_info);

		// userid
		UserBean user = TrinkApplication.getInstance().getCurrentUser();
		// With no current user the three text views keep their layout text; the password row and
		// hint listeners are still attached.
		if (user != null) {
			TextView userId = (TextView) findViewById(ViewResourceIds.setting_user_info_id);
			userId.setText(user.getId());

			TextView userName = (TextView) findViewById(ViewResourceIds.setting_userinfo_username);
			userName.setText(user.getAccount());

			TextView password = (TextView) findViewById(ViewResourceIds.setting_userinfo_passwd);
			password.setText(user.getPassword());
		}
		RelativeLayout resetPassword = (RelativeLayout) findViewById(ViewResourceIds.setting_userinfo_passwd_layout);
		resetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.reportEvent(mContext, "modifyPasswordClick");
				Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
				SettingUserInfoActivity.this.startActivity(intent);
			}
		});
		TextView hint = (TextView) findViewById(ViewResourceIds.setting_userinfo_hint);
		// Counting example: four quick taps give counts 1, 2, 3, 4; the fourth exceeds 3, so the
		// dialog opens and count and flag reset at once. A burst of three or fewer taps is wiped
		// when the timer fires.
		hint.setOnClickListener(v -> {
            // Only a tap at count 0 starts a timer, so each burst has one reset task; that task
            // still runs after the dialog has opened and cleared the count.
            if (onClickCount == 0) {
                new Handler().postDelayed(new Runnable() {//1秒内点击超过3下弹出影藏
                    @Override
                    public void run() {
                        isShowConfig = false;
                        onClickCount = 0;
                    }
                }, 1000);
            }
            onClickCount++;
            if (onClickCount > 3) {
                isShowConfig = true;
            }
            if (isShowConfig) {
                showConfigDialog();
                onClickCount = 0;
                isShowConfig = false;
            }
        });
	}
	
	/**
	 * Version name and code default to an empty string and 0 if the package lookup throws. The
	 * details are joined with <br> separators into the title field, the url field carries the app
	 * name, and the one-entry images list holds the OK string to match the count of 1; any click
	 * in the dialog dismisses it.
	 */
	private void showConfigDialog() {
		// show build info
		String version = "";
		int versionCode = 0;
		try {
			PackageInfo pkInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = pkInfo.versionName;
			versionCode = pkInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ContentInfo contentInfo = new ContentInfo();
		contentInfo.setUrl(getString(StringRes.app_name));
		contentInfo.setTitle("渠道号：" + TrinkApplication.getInstance().getFid()
                + "<br>发版时间：" + TrinkApplication.getInstance().getRelease()
                + "<br>版本号：" + TrinkApplication.getInstance().getMetaVersion()
                + "<br>versionName：" + version + "<br>versionCode：" + versionCode
                + "<br>product：" + TrinkApplication.getInstance().getProduct()
                + "<br>环境：" + AppUtils.getLauncherUri() + "<br>Log开关："
                + AppLogger.debugEnabled
                + "<br>包名：" + this.getPackageName());
		contentInfo.setCount(1);
		ArrayList<String> images = new ArrayList<String>();
		images.add(getString(StringRes.str_ok));
		contentInfo.setImages(images);
		showNotificationDialog(contentInfo, new NotificationDialog.NotificationDialogListener() {
			@Override
			public void OnClick(NotificationDialog dialog, ContentInfo content, View v, int index) {
				dialog.dismiss();
			}

			@Override
			public void onCancel(NotificationDialog dialog) {
			}
		});
	}

	/**
	 * Taps counted in the current burst; reset to 0 by the delayed task or after the dialog opens.
	 */
	private int onClickCount = 0;
	/**
	 * Set once the count exceeds 3 and cleared right after showConfigDialog, or by the delayed
	 * reset.
	 */
	private boolean isShowConfig = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate.
		EventBusHelper.getInstance().unregister(this);
	}

	/**
	 * Any SpareHolderO event closes this screen.
	 */
	public void onEventMainThread(SpareHolderO event) {
		finish();
	}
}
