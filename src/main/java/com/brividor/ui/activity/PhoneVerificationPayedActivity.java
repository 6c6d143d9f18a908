/*
 * Drives a phone-binding form: the user enters a number, asks for an SMS code, then submits the
 * number and code for verification. Each button tap goes through onClick, which sends an ApiClient
 * request with this activity as the HttpCallback. onResponeStart shows a loading dialog whose
 * back-cancel cancels that request, and onSuccess/onFailure dismiss it and react to the result.
 * Verify errors -17, -6 and -16 open a two-choice dialog whose cancel choice sends a find-bind-num
 * request. When that request succeeds, cmd becomes 1 so the next verify request carries it. A
 * successful verify writes the number onto the current user, posts a TitleHolder event and closes
 * the screen.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.TitleHolder;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.FindBindNumRequest;
import com.brividor.model.request.GetVerifyCodeRequest;
import com.brividor.model.request.VerifyPhoneRequest;
import com.brividor.model.response.FindBindNumResponse;
import com.brividor.model.response.GetVerifyCodeResponse;
import com.brividor.model.response.VerifyPhoneResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.dialog.ChoiceDialog;

public class PhoneVerificationPayedActivity extends TrinkBaseActivity
		implements OnClickListener, HttpCallback
{

	private EditText						phoneNumberEdittext;													// 取手机号
	private EditText						securityIdEdittext;													// 取验证码
	private TextView						securityButton;														// 获取验证码按钮

	/**
	 * Flag sent with every verify request: 0 by default, set to 1 only by a successful
	 * find-bind-num response, and put back to 0 after any verify success or verify failure.
	 */
	private int								cmd				= 0;
	private Handler							mHandler		= null;
	/**
	 * Number of seconds the get-code button stays disabled after a code is sent; mCountDown is
	 * restored to this value when a countdown ends.
	 */
	private int								DEFAULT_COUNT_DOWN	= 30;
	private int								mCountDown		= DEFAULT_COUNT_DOWN;

	/**
	 * Disables the get-code button and shows the remaining seconds, then ticks once per second
	 * through mHandler. Starting at 30, the first tick after one second shows 29, and the tick at
	 * 9 shows "09". When the count reaches 0 the button is re-enabled and the counter is reset to
	 * 30 for the next request. The runnable reposts itself, so only onDestroy stops a running
	 * countdown early.
	 */
	private void countDown()
	{
		if (null != securityButton)
		{
			securityButton.setEnabled(false);
			securityButton.setText(mCountDown + getString(StringRes.str_retransmission_in_seconds));
			if (mHandler == null)
			{
				mHandler = new Handler();
			}
			mHandler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					mCountDown = mCountDown - 1;
					if (mCountDown > 0)
					{
						// Pads single digits with a zero, so 9 shows as "09" and 10 stays "10".
						securityButton.setText(((mCountDown < 10) ? "0" + mCountDown : mCountDown + "")
								+ getString(StringRes.str_retransmission_in_seconds));
						mHandler.postDelayed(this, 1000);
					} else
					{
						securityButton.setEnabled(true);
						mCountDown = DEFAULT_COUNT_DOWN;
						// Only this branch skips the repost, which ends the tick chain.
						mHandler.removeCallbacks(this);
					}
				}
			}, 1000);
		}
	}

	/**
	 * Builds the dialog text as title, message, an empty entry and two option labels. The OK
	 * choice clears both fields so another number can be entered. The cancel choice clears only
	 * the code and sends findBindNum with the number still in the field. That request's success
	 * sets cmd for the next verify.
	 */
	private void showPhoneAuthDialog()
	{
		Resources resources = getResources();
		String[] strings = new String[]
		{
				resources.getString(StringRes.five_yuan_perche_title),
				resources.getString(StringRes.setting_identity_phone_auth_dialog_text), "",
				resources.getString(StringRes.setting_identity_phone_relogin),
				resources.getString(StringRes.setting_identity_phone_unbind) };

		ChoiceDialog.newInstance(2, strings, new ChoiceDialog.ConfirmListener()
		{
			@Override
			public void onClickOk()
			{
				phoneNumberEdittext.setText("");
				securityIdEdittext.setText("");
			}

			@Override
			public void onClickCancal()
			{
				securityIdEdittext.setText("");
				ApiClient.getInstance().findBindNum(new FindBindNumRequest(phoneNumberEdittext.getText().toString()),
						FindBindNumResponse.class, PhoneVerificationPayedActivity.this);
			}
		}).show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * The get-code button needs a non-empty number of at least 11 characters. A 10-character entry
	 * such as "1380013800" gets the count-error toast, and only the length is checked, not the
	 * characters. The confirm button needs a non-empty code and sends the number, the code and the
	 * current cmd. The no button just closes the screen.
	 */
	@Override
	public void onClick(View v)
	{
		int nId = v.getId();
		if (nId == ViewResourceIds.tv_auth_phone_getcode)
		{
			UmsAgent.reportEvent(mContext, "getShortMessageAuthenticationClick");
			String strPhone = phoneNumberEdittext.getText().toString();
			if ("".equals(strPhone))
			{
				AppUtils.showToastRes(StringRes.setting_identity_please_input_number);
			} else if (strPhone.length() < 11)
			{
				AppUtils.showToastRes(StringRes.setting_identity_input_count_error);

			} else
			{
				ApiClient.getInstance().getVerifyCode(new GetVerifyCodeRequest(strPhone), GetVerifyCodeResponse.class,
						this);

			}
		} else if (nId == ViewResourceIds.tv_auth_phone_yes)
		{

			if ("".equals(securityIdEdittext.getText().toString()))
				AppUtils.showToastRes(StringRes.setting_identity_input_security_code);
			else
			{
				UmsAgent.reportEvent(mContext, "sureSaveClick");
				VerifyPhoneRequest request = new VerifyPhoneRequest(
						phoneNumberEdittext.getText().toString(),
						securityIdEdittext.getText().toString(), cmd);
				ApiClient.getInstance().verifyPhone(request, VerifyPhoneResponse.class, this);
			}

		} else if (nId == ViewResourceIds.tv_auth_phone_no)
		{
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Called before super.onCreate, so the value is in place while the base class's onCreate
		// runs.
		setIsShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.phone_verification_payed_layout);

		phoneNumberEdittext = (EditText) findViewById(ViewResourceIds.et_auth_phone_mobile);
		securityIdEdittext = (EditText) findViewById(ViewResourceIds.et_auth_phone_code);

		securityButton = (TextView) findViewById(ViewResourceIds.tv_auth_phone_getcode);
		securityButton.setOnClickListener(this);

		TextView tv_auth_phone_verification_yes = (TextView) findViewById(ViewResourceIds.tv_auth_phone_yes);
		TextView tv_auth_phone_verification_no = (TextView) findViewById(ViewResourceIds.tv_auth_phone_no);
		tv_auth_phone_verification_yes.setOnClickListener(this);
		tv_auth_phone_verification_no.setOnClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		if (mHandler != null)
		{
			// Drops any pending countdown tick so the runnable no longer updates the button after
			// the activity is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Verify failures are sorted by errorNo: -17, -6 and -16 open the choice dialog, while -18 and
	 * -15 show fixed messages. Any other code shows the server message, or the generic network
	 * text when that message is empty. Failures of every other API only toast strMsg.
	 */
	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg)
	{
		dismissLoadingDialog();
		if ("/headsetsetting/headsetverifyPhone".equals(apiName))
		{
			if (errorNo == -17)
			{
				showPhoneAuthDialog();

			} else if (errorNo == -6)
			{
				showPhoneAuthDialog();

			} else if (errorNo == -16)
			{
				showPhoneAuthDialog();
			} else if (errorNo == -18)
			{
				AppUtils.showToast(""
						+ getString(StringRes.str_numbers_are_not_numbers));
			} else if (errorNo == -15)
			{
				AppUtils.showToast(""
						+ getString(StringRes.str_verification_code_error));
			} else
			{
				if (!StringUtils.isEmpty(strMsg))
				{
					AppUtils.showToast(strMsg);
				} else
				{
					AppUtils.showToast(""
							+ getString(StringRes.str_network_b));
				}
			}
			// Reset after every verify failure, so a rebind must go through a new find-bind-num
			// success before cmd is 1 again.
			cmd = 0;
		} else
		{
			AppUtils.showToast(strMsg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed and never reaches the base class, so the screen closes only
		// through the no button or a finish in onSuccess.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoading(String apiName, long count, long current)
	{
	}

	/**
	 * All three APIs show the same loading dialog. The back-cancel listener captures apiName, so
	 * backing out cancels that specific request.
	 */
	@Override
	public void onResponeStart(final String apiName)
	{
		if ("/headsetsetting/headsetgetVerifyCode".equals(apiName))
		{
			showLoadingDialog("");
		} else if ("/headsetsetting/headsetverifyPhone".equals(apiName))
		{
			showLoadingDialog("");
		} else if ("/headsetsetting/headsetfindBindNum".equals(apiName))
		{
			showLoadingDialog("");
		}

		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null)
		{
			loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener()
			{
				@Override
				public void onBackCancel(DialogInterface dialog)
				{
					ApiClient.getInstance().cancelRequest(PhoneVerificationPayedActivity.this, apiName);
				}
			});
		}
	}

	@Override
	public void onSuccess(String apiName, Object object)
	{
		dismissLoadingDialog();
		// Dispatches on the response class rather than on apiName.
		if (object instanceof GetVerifyCodeResponse)
		{
			GetVerifyCodeResponse response = (GetVerifyCodeResponse) object;
			if (response != null)
			{
				int result = response.getIsSucceed();
				// The server message is toasted whether or not the send succeeded; the countdown
				// starts only when isSucceed is 1.
				AppUtils.showToast(response.getMsg());

				if (result == 1)
				{
					countDown();
				}
			}
		} else if (object instanceof VerifyPhoneResponse)
		{
			VerifyPhoneResponse response = (VerifyPhoneResponse) object;
			AppUtils.showToast(response.getMsg());
			cmd = 0;
			if (response.getIsSucceed() == 1)
			{
				// On success the in-memory user gets the entered number and isVerifyMobile 1. The
				// TitleHolder event carries the same number before the screen closes.
				UserBean user = TrinkApplication.getInstance().getCurrentUser();
				String strPhone = "";

				if (phoneNumberEdittext != null)
					strPhone = phoneNumberEdittext.getText().toString();

				if (user != null)
				{
					user.setMobile(strPhone);
					user.setIsVerifyMobile(1);
				}
				EventBusHelper.getInstance().post(new TitleHolder(strPhone));
				finish();
			}
		} else if (object instanceof FindBindNumResponse)
		{
			FindBindNumResponse response = (FindBindNumResponse) object;
			// A result of 1 sets cmd to 1 and keeps the screen open, so the next verify request
			// carries it; any other result closes the screen.
			AppUtils.showToast(response.getMsg());
			if (response.getIsSucceed() == 1)
			{
				cmd = 1;
			} else
			{
				finish();
			}
		}
	}

}
