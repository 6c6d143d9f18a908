/*
 * Gathers dimension resource IDs, each read from the same-named R.dimen field when the class is
 * first initialized. They are IDs, not sizes: Resources.getDimensionPixelSize or getDimension
 * turns one into pixels for the current screen density.
 */
package com.brividor;

/** Dimen resource IDs, as aapt numbers them in R.dimen. */
public final class DimenRes {
  public static final int call_chat_camera_w = R.dimen.call_chat_camera_w;
  public static final int dialog_icon_width = R.dimen.dialog_icon_width;
  /**
   * The digits in a name such as dp_0 are only part of the name. The pixel size comes from the
   * resource value, so code must not use the digits as a size.
   */
  public static final int dp_0 = R.dimen.dp_0;
  public static final int dp_1 = R.dimen.dp_1;
  public static final int dp_10 = R.dimen.dp_10;
  public static final int dp_15 = R.dimen.dp_15;
  public static final int dp_4 = R.dimen.dp_4;
  public static final int dp_40 = R.dimen.dp_40;
  public static final int dp_46 = R.dimen.dp_46;
  public static final int dp_75 = R.dimen.dp_75;
  public static final int dp_80 = R.dimen.dp_80;
  public static final int icon_num_text_size = R.dimen.icon_num_text_size;
  public static final int image_preview_left_right_padding = R.dimen.image_preview_left_right_padding;
  public static final int notify_icon_width = R.dimen.notify_icon_width;
  public static final int pop_img_wh = R.dimen.pop_img_wh;
  public static final int popwindow_top_weight = R.dimen.popwindow_top_weight;
  public static final int regist_age_picker_selector_title_high = R.dimen.regist_age_picker_selector_title_high;
  public static final int toast_y_offset = R.dimen.toast_y_offset;
  public static final int yf_advertise_img_height = R.dimen.yf_advertise_img_height;
  public static final int yuan_btn_w = R.dimen.yuan_btn_w;
}
