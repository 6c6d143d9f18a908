/*
 * Gathers color resource IDs under one class, each copied from the same-named R.color field when
 * the class is first initialized, so a name missing from R.color stops compilation. The values are
 * resource IDs, not ARGB colours, and must be resolved before drawing, for example with
 * ContextCompat.getColor(context, ColorRes.white).
 */
package com.brividor;

/** Color resource IDs, as aapt numbers them in R.color. */
public final class ColorRes {
  /**
   * Passing this ID straight to a setter that takes a colour int, such as setBackgroundColor,
   * paints the ID's bits as a colour instead of the resource's colour.
   */
  public static final int black = R.color.black;
  /**
   * Like every field here this is only an ID. Whether it resolves to one colour or to a state list
   * depends on the resource file, so the caller must choose getColor or getColorStateList to
   * match.
   */
  public static final int cf_actionbar_right_text_color_selector = R.color.cf_actionbar_right_text_color_selector;
  public static final int color_08FFC2 = R.color.color_08FFC2;
  public static final int color_3d3d3d = R.color.color_3d3d3d;
  public static final int color_5dbe6d = R.color.color_5dbe6d;
  public static final int color_777777 = R.color.color_777777;
  public static final int color_999999 = R.color.color_999999;
  public static final int color_A173F7 = R.color.color_A173F7;
  public static final int color_A1A1A1 = R.color.color_A1A1A1;
  public static final int color_B9B9B9 = R.color.color_B9B9B9;
  public static final int color_EC572D = R.color.color_EC572D;
  public static final int color_F0346C = R.color.color_F0346C;
  public static final int color_FF7B9A = R.color.color_FF7B9A;
  public static final int color_FF8B33 = R.color.color_FF8B33;
  public static final int color_eb415d = R.color.color_eb415d;
  public static final int color_f25e3d = R.color.color_f25e3d;
  public static final int color_ff666666 = R.color.color_ff666666;
  public static final int color_ffffffff = R.color.color_ffffffff;
  public static final int color_yh_youwan = R.color.color_yh_youwan;
  public static final int default_activity_bg = R.color.default_activity_bg;
  public static final int image_prview_btn_text_color = R.color.image_prview_btn_text_color;
  public static final int indicatorlinear_layout = R.color.indicatorlinear_layout;
  public static final int qmui_config_color_gray_6 = R.color.qmui_config_color_gray_6;
  public static final int tab_text_color_selector = R.color.tab_text_color_selector;
  public static final int title_bg = R.color.title_bg;
  public static final int title_bg_press = R.color.title_bg_press;
  public static final int transparent = R.color.transparent;
  public static final int white = R.color.white;
}
