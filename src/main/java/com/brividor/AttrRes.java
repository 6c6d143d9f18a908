package com.brividor;

/** Attr resource IDs, as aapt numbers them in R.attr. */
public final class AttrRes {
  public static final int materialCardViewStyle = R.attr.materialCardViewStyle;
}
