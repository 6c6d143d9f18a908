package com.brividor;

/** Style resource IDs, as aapt numbers them in R.style. */
public final class StyleIds {
  public static final int AgePickerTheme = R.style.AgePickerTheme;
}
