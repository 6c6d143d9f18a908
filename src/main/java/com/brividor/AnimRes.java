/*
 * Gives each named entry a fixed int ID in one run from 0x7f020000 to 0x7f02005a. Entries are
 * sorted by name and IDs rise by one down that order, so an entry's value follows from its
 * position, whether it is set inline or in the static block. Most fields are constant expressions
 * that the compiler copies into callers. The nineteen blank finals get their values only when the
 * class is initialized, and callers read them at run time. Reading one of them from another class
 * triggers that initialization first.
 */
package com.brividor;

/**
 * Each value is an int ID unique within this class, numbered from 0x7f020000 to 0x7f02005a with no
 * gaps. A new entry takes the next free number, 0x7f02005b, and must not reuse an existing one.
 */
public final class AnimRes {
  /**
   * abc_fade_in holds the lowest value, 0x7f020000; each following entry adds one.
   */
  public static final int abc_fade_in = 0x7f020000;
  public static final int abc_fade_out = 0x7f020001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f020002;
  public static final int abc_popup_enter = 0x7f020003;
  public static final int abc_popup_exit = 0x7f020004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f020005;
  public static final int abc_slide_in_bottom = 0x7f020006;
  public static final int abc_slide_in_top = 0x7f020007;
  public static final int abc_slide_out_bottom = 0x7f020008;
  public static final int abc_slide_out_top = 0x7f020009;
  public static final int abc_tooltip_enter = 0x7f02000a;
  public static final int abc_tooltip_exit = 0x7f02000b;
  /**
   * This field and the four below it are blank finals, so they are not constant variables: they
   * cannot serve as switch case labels or annotation values, and a changed value reaches callers
   * without recompiling them.
   */
  public static final int account_delete_anim;
  public static final int activity_no_anim;
  public static final int activity_slide_in_right;
  public static final int activity_slide_out_right;
  public static final int anim_small;
  /**
   * Numbering resumes at 0x7f020011, one past anim_small's 0x7f020010, which is set in the static
   * block.
   */
  public static final int bottom_in_window = 0x7f020011;
  public static final int bottom_out_window = 0x7f020012;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f020013;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f020014;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f020015;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f020016;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f020017;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f020018;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f020019;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f02001a;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f02001b;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f02001c;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f02001d;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f02001e;
  /**
   * Sits between btn_radio_to_on_mtrl_ring_outer_path_animation at 0x7f02001e and cycle at
   * 0x7f020020, so its value is 0x7f02001f.
   */
  public static final int close_account_list;
  public static final int cycle = 0x7f020020;
  public static final int decelerate_factor_interpolator = 0x7f020021;
  public static final int decelerate_low_factor_interpolator = 0x7f020022;
  public static final int design_bottom_sheet_slide_in = 0x7f020023;
  public static final int design_bottom_sheet_slide_out = 0x7f020024;
  public static final int design_snackbar_in = 0x7f020025;
  public static final int design_snackbar_out = 0x7f020026;
  public static final int fall_down_item = 0x7f020027;
  /**
   * Set to 0x7f020028 in the static block, between fall_down_item and from_bottom_item.
   */
  public static final int fall_down_layout;
  public static final int from_bottom_item = 0x7f020029;
  public static final int from_bottom_layout = 0x7f02002a;
  public static final int from_right_item = 0x7f02002b;
  /**
   * Set to 0x7f02002c later, filling the slot after from_right_item's 0x7f02002b.
   */
  public static final int from_right_layout;
  public static final int grow_from_bottom = 0x7f02002d;
  public static final int grow_from_bottomleft_to_topright = 0x7f02002e;
  public static final int grow_from_bottomright_to_topleft = 0x7f02002f;
  public static final int grow_from_top = 0x7f020030;
  public static final int grow_from_topleft_to_bottomright = 0x7f020031;
  public static final int grow_from_topright_to_bottomleft = 0x7f020032;
  /**
   * head_scale, in_from_right and in_from_up take 0x7f020033 to 0x7f020035 from the static block,
   * continuing after grow_from_topright_to_bottomleft.
   */
  public static final int head_scale;
  public static final int in_from_right;
  public static final int in_from_up;
  public static final int ios_in_window = 0x7f020036;
  public static final int ios_out_window = 0x7f020037;
  public static final int itemanimation = 0x7f020038;
  public static final int layoutanimation = 0x7f020039;
  public static final int left_in_window = 0x7f02003a;
  public static final int left_out_window = 0x7f02003b;
  /**
   * Gets 0x7f02003c, the slot between left_out_window and mtrl_bottom_sheet_slide_in.
   */
  public static final int menu_icon_scale;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f02003d;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f02003e;
  public static final int mtrl_card_lowers_interpolator = 0x7f02003f;
  /**
   * This field and the next two take 0x7f020040 to 0x7f020042, bridging
   * mtrl_card_lowers_interpolator and pickerview_dialog_scale_in.
   */
  public static final int open_account_list;
  public static final int out_from_up;
  public static final int out_to_right;
  public static final int pickerview_dialog_scale_in = 0x7f020043;
  public static final int pickerview_dialog_scale_out = 0x7f020044;
  public static final int pickerview_slide_in_bottom = 0x7f020045;
  public static final int pickerview_slide_out_bottom = 0x7f020046;
  public static final int right_in_window = 0x7f020047;
  public static final int right_out_window = 0x7f020048;
  public static final int scale_in_center = 0x7f020049;
  public static final int scale_in_window = 0x7f02004a;
  public static final int scale_out_center = 0x7f02004b;
  public static final int scale_out_window = 0x7f02004c;
  /**
   * Gets 0x7f02004d, between scale_out_window and shrink_from_bottom.
   */
  public static final int shake_x;
  public static final int shrink_from_bottom = 0x7f02004e;
  public static final int shrink_from_bottomleft_to_topright = 0x7f02004f;
  public static final int shrink_from_bottomright_to_topleft = 0x7f020050;
  public static final int shrink_from_top = 0x7f020051;
  public static final int shrink_from_topleft_to_bottomright = 0x7f020052;
  public static final int shrink_from_topright_to_bottomleft = 0x7f020053;
  public static final int slide_in = 0x7f020054;
  public static final int slide_out = 0x7f020055;
  /**
   * Gets 0x7f020056, between slide_out and top_in_window.
   */
  public static final int tab_icon_scale;
  public static final int top_in_window = 0x7f020057;
  public static final int top_out_window = 0x7f020058;
  /**
   * zoom_enter and zoom_exit hold the two highest values, 0x7f020059 and 0x7f02005a.
   */
  public static final int zoom_enter;
  public static final int zoom_exit;

  static {
    // Each blank final must be assigned exactly once here or compilation fails. These values fill
    // the gaps in the sequence, for example 0x7f02000c to 0x7f020010 between abc_tooltip_exit and
    // bottom_in_window.
    account_delete_anim = 0x7f02000c;
    // The statements run once, in text order, during class initialization; their order does not
    // change the result because no assignment reads another field.
    activity_no_anim = 0x7f02000d;
    activity_slide_in_right = 0x7f02000e;
    activity_slide_out_right = 0x7f02000f;
    anim_small = 0x7f020010;
    close_account_list = 0x7f02001f;
    fall_down_layout = 0x7f020028;
    from_right_layout = 0x7f02002c;
    head_scale = 0x7f020033;
    in_from_right = 0x7f020034;
    in_from_up = 0x7f020035;
    menu_icon_scale = 0x7f02003c;
    open_account_list = 0x7f020040;
    out_from_up = 0x7f020041;
    out_to_right = 0x7f020042;
    shake_x = 0x7f02004d;
    tab_icon_scale = 0x7f020056;
    zoom_enter = 0x7f020059;
    // A duplicate value added to either the fields or this block would still compile, so
    // uniqueness depends on keeping the run contiguous by hand.
    zoom_exit = 0x7f02005a;
  }
}
