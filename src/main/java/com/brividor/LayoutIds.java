package com.brividor;

/** Layout resource IDs, as aapt numbers them in R.layout. */
public final class LayoutIds {
  public static final int activity_myranking_layout = R.layout.activity_myranking_layout;
  public static final int me_inform_layout = R.layout.me_inform_layout;
  public static final int video_play_item_layout = R.layout.video_play_item_layout;
}
