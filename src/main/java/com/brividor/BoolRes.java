/*
 * Seven int IDs from 0x7f050000 to 0x7f050006 in ASCII name order, uppercase
 * Recently_Visitor_Dialog first; the first and last are blank finals assigned in the static block.
 */
package com.brividor;

public final class BoolRes {
  public static final int Recently_Visitor_Dialog;
  public static final int abc_action_bar_embed_tabs = 0x7f050001;
  public static final int abc_allow_stacked_button_bar = 0x7f050002;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f050003;
  public static final int inputingNow = 0x7f050004;
  public static final int mtrl_btn_textappearance_all_caps = 0x7f050005;
  public static final int personalLetterDistanceShow;

  static {
    Recently_Visitor_Dialog = 0x7f050000;
    personalLetterDistanceShow = 0x7f050006;
  }
}
