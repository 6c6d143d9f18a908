package com.brividor;

/**
 * Each value is an int ID unique within this class, numbered from 0x7f010000 to 0x7f01005a with no
 * gaps. A new entry takes the next free number, 0x7f01005b, and must not reuse an existing one.
 */
public final class AnimRes {
  /**
   * Fields given a literal here are compile-time constants, so javac copies their values into
   * calling classes; changing one means recompiling every caller.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  /**
   * Blank finals like this one are not constant expressions. Callers read them when this class is
   * initialized, and they cannot be used as switch case labels.
   */
  public static final int account_delete_anim;
  public static final int activity_no_anim;
  public static final int activity_slide_in_right;
  public static final int activity_slide_out_right;
  public static final int anim_small;
  public static final int bottom_in_window = 0x7f010011;
  public static final int bottom_out_window = 0x7f010012;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010013;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010014;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010015;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010016;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010017;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010018;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010019;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001a;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001b;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001c;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001d;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001e;
  /**
   * Sits between btn_radio_to_on_mtrl_ring_outer_path_animation at 0x7f01001e and cycle at
   * 0x7f010020, so its value is 0x7f01001f.
   */
  public static final int close_account_list;
  public static final int cycle = 0x7f010020;
  public static final int decelerate_factor_interpolator = 0x7f010021;
  public static final int decelerate_low_factor_interpolator = 0x7f010022;
  public static final int design_bottom_sheet_slide_in = 0x7f010023;
  public static final int design_bottom_sheet_slide_out = 0x7f010024;
  public static final int design_snackbar_in = 0x7f010025;
  public static final int design_snackbar_out = 0x7f010026;
  public static final int fall_down_item = 0x7f010027;
  public static final int fall_down_layout;
  public static final int from_bottom_item = 0x7f010029;
  public static final int from_bottom_layout = 0x7f01002a;
  public static final int from_right_item = 0x7f01002b;
  public static final int from_right_layout;
  public static final int grow_from_bottom = 0x7f01002d;
  public static final int grow_from_bottomleft_to_topright = 0x7f01002e;
  public static final int grow_from_bottomright_to_topleft = 0x7f01002f;
  public static final int grow_from_top = 0x7f010030;
  public static final int grow_from_topleft_to_bottomright = 0x7f010031;
  public static final int grow_from_topright_to_bottomleft = 0x7f010032;
  public static final int head_scale;
  public static final int in_from_right;
  public static final int in_from_up;
  public static final int ios_in_window = 0x7f010036;
  public static final int ios_out_window = 0x7f010037;
  public static final int itemanimation = 0x7f010038;
  public static final int layoutanimation = 0x7f010039;
  public static final int left_in_window = 0x7f01003a;
  public static final int left_out_window = 0x7f01003b;
  public static final int menu_icon_scale;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f01003d;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f01003e;
  public static final int mtrl_card_lowers_interpolator = 0x7f01003f;
  public static final int open_account_list;
  public static final int out_from_up;
  public static final int out_to_right;
  public static final int pickerview_dialog_scale_in = 0x7f010043;
  public static final int pickerview_dialog_scale_out = 0x7f010044;
  public static final int pickerview_slide_in_bottom = 0x7f010045;
  public static final int pickerview_slide_out_bottom = 0x7f010046;
  public static final int right_in_window = 0x7f010047;
  public static final int right_out_window = 0x7f010048;
  public static final int scale_in_center = 0x7f010049;
  public static final int scale_in_window = 0x7f01004a;
  public static final int scale_out_center = 0x7f01004b;
  public static final int scale_out_window = 0x7f01004c;
  public static final int shake_x;
  public static final int shrink_from_bottom = 0x7f01004e;
  public static final int shrink_from_bottomleft_to_topright = 0x7f01004f;
  public static final int shrink_from_bottomright_to_topleft = 0x7f010050;
  public static final int shrink_from_top = 0x7f010051;
  public static final int shrink_from_topleft_to_bottomright = 0x7f010052;
  public static final int shrink_from_topright_to_bottomleft = 0x7f010053;
  public static final int slide_in = 0x7f010054;
  public static final int slide_out = 0x7f010055;
  public static final int tab_icon_scale;
  public static final int top_in_window = 0x7f010057;
  public static final int top_out_window = 0x7f010058;
  public static final int zoom_enter;
  public static final int zoom_exit;

  static {
    // Each blank final must be assigned exactly once here or compilation fails. These values fill
    // the gaps in the sequence, for example 0x7f01000c to 0x7f010010 between abc_tooltip_exit and
    // bottom_in_window.
    account_delete_anim = 0x7f01000c;
    activity_no_anim = 0x7f01000d;
    activity_slide_in_right = 0x7f01000e;
    activity_slide_out_right = 0x7f01000f;
    anim_small = 0x7f010010;
    close_account_list = 0x7f01001f;
    fall_down_layout = 0x7f010028;
    from_right_layout = 0x7f01002c;
    head_scale = 0x7f010033;
    in_from_right = 0x7f010034;
    in_from_up = 0x7f010035;
    menu_icon_scale = 0x7f01003c;
    open_account_list = 0x7f010040;
    out_from_up = 0x7f010041;
    out_to_right = 0x7f010042;
    shake_x = 0x7f01004d;
    tab_icon_scale = 0x7f010056;
    // zoom_enter and zoom_exit hold the two highest values in this class.
    zoom_enter = 0x7f010059;
    zoom_exit = 0x7f01005a;
  }
}
