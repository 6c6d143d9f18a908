package com.brividor;

/** String resource IDs, as aapt numbers them in R.string. */
public final class StringRes {
  public static final int five_yuan_perche_title = R.string.five_yuan_perche_title;
  public static final int setting_identity_input_count_error = R.string.setting_identity_input_count_error;
  public static final int setting_identity_input_security_code = R.string.setting_identity_input_security_code;
  public static final int setting_identity_phone_auth_dialog_text = R.string.setting_identity_phone_auth_dialog_text;
  public static final int setting_identity_phone_relogin = R.string.setting_identity_phone_relogin;
  public static final int setting_identity_phone_unbind = R.string.setting_identity_phone_unbind;
  public static final int setting_identity_please_input_number = R.string.setting_identity_please_input_number;
  public static final int str_exception_a = R.string.str_exception_a;
  public static final int str_exception_b = R.string.str_exception_b;
  public static final int str_google_a = R.string.str_google_a;
  public static final int str_myspace_a = R.string.str_myspace_a;
  public static final int str_network_b = R.string.str_network_b;
  public static final int str_no_data = R.string.str_no_data;
  public static final int str_numbers_are_not_numbers = R.string.str_numbers_are_not_numbers;
  public static final int str_retransmission_in_seconds = R.string.str_retransmission_in_seconds;
  public static final int str_verification_code_error = R.string.str_verification_code_error;
}
