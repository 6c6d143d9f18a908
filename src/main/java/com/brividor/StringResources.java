package com.brividor;

/** String resource IDs, as aapt numbers them in R.string. */
public final class StringResources {
  public static final int str_registration_failed = R.string.str_registration_failed;
  public static final int str_you_have_disabled_the_permissions = R.string.str_you_have_disabled_the_permissions;
}
