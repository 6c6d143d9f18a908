/*
 * Gathers style resource IDs, each read from the same-named R.style field when the class is first
 * initialized, so renaming a style resource without changing its field here stops compilation.
 */
package com.brividor;

/** Style resource IDs, as aapt numbers them in R.style. */
public final class StyleIds {
  public static final int AgePickerTheme = R.style.AgePickerTheme;
  public static final int alert_dialog = R.style.alert_dialog;
  public static final int anim_popup_dir = R.style.anim_popup_dir;
  public static final int dialog_translucent = R.style.dialog_translucent;
  public static final int image_selector_right_btn_enable_style = R.style.image_selector_right_btn_enable_style;
  public static final int title_bar_left2_btn_style = R.style.title_bar_left2_btn_style;
}
