package com.brividor;

/** String resource IDs, as aapt numbers them in R.string. */
public final class StringIds {
  public static final int str_annum = R.string.str_annum;
  public static final int str_content_of_the_report = R.string.str_content_of_the_report;
  public static final int str_report_name = R.string.str_report_name;
}
