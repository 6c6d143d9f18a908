package com.brividor.third.fackbook;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * Result of a Facebook login: onSuccess with the login result, onCancel, or onError.
 */
public interface OnLoginSuccessListener extends FacebookCallback<LoginResult> {
}
