package com.brividor;

/** Drawable resource IDs, as aapt numbers them in R.drawable. */
public final class DrawableRes {
  public static final int default_head = R.drawable.default_head;
}
