/*
 * Gives each drawable a named int ID, so other code can pass a constant instead of a raw number.
 * There are no methods and no mutable state, as every field is public static final. Most fields
 * take their value where declared and so become compile-time constants whose value the language
 * copies into the code that reads them. The rest are declared blank and set once in the static
 * block at the end, so readers fetch them from the field after the class is initialized. In
 * declared order the names sort by character code and the IDs climb by one per name, with the
 * blank fields filling the slots between inline neighbours.
 */
package com.brividor;

/** Drawable resource IDs. */
public final class DrawableIds {
  /**
   * Lowest ID and the base of the count: the name at zero-based position k in declared order holds
   * 2131230726 + k. So abc_vector_test, 86 names on, holds 2131230812, and the last of the 963
   * names, zaijian, holds 2131230726 + 962 = 2131231688.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  public static final int abc_btn_check_material_anim = 2131230730;

  /**
   * The digit suffixes do not drive the numbering: _000 here and _015 next are adjacent IDs,
   * 2131230731 and 2131230732, because only the sorted place of the whole name counts.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;

  public static final int abc_btn_colored_material = 2131230733;

  public static final int abc_btn_default_mtrl_shape = 2131230734;

  public static final int abc_btn_radio_material = 2131230735;

  public static final int abc_btn_radio_material_anim = 2131230736;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;

  /**
   * Likewise _00001 here holds 2131230739 and _00012 next holds 2131230740, one step apart
   * whatever their digits.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;

  public static final int abc_cab_background_internal_bg = 2131230741;

  public static final int abc_cab_background_top_material = 2131230742;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230743;

  public static final int abc_control_background_material = 2131230744;

  public static final int abc_dialog_bg = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_star_black_16dp = 2131230760;

  public static final int abc_ic_star_black_36dp = 2131230761;

  public static final int abc_ic_star_black_48dp = 2131230762;

  public static final int abc_ic_star_half_black_16dp = 2131230763;

  public static final int abc_ic_star_half_black_36dp = 2131230764;

  public static final int abc_ic_star_half_black_48dp = 2131230765;

  public static final int abc_ic_voice_search_api_material = 2131230766;

  public static final int abc_item_background_holo_dark = 2131230767;

  public static final int abc_item_background_holo_light = 2131230768;

  public static final int abc_list_divider_material = 2131230769;

  public static final int abc_list_divider_mtrl_alpha = 2131230770;

  public static final int abc_list_focused_holo = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230772;

  public static final int abc_list_pressed_holo_dark = 2131230773;

  public static final int abc_list_pressed_holo_light = 2131230774;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

  public static final int abc_list_selector_background_transition_holo_light = 2131230776;

  public static final int abc_list_selector_disabled_holo_dark = 2131230777;

  public static final int abc_list_selector_disabled_holo_light = 2131230778;

  public static final int abc_list_selector_holo_dark = 2131230779;

  public static final int abc_list_selector_holo_light = 2131230780;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

  public static final int abc_popup_background_mtrl_mult = 2131230782;

  public static final int abc_ratingbar_indicator_material = 2131230783;

  public static final int abc_ratingbar_material = 2131230784;

  public static final int abc_ratingbar_small_material = 2131230785;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

  public static final int abc_seekbar_thumb_material = 2131230791;

  public static final int abc_seekbar_tick_mark_material = 2131230792;

  public static final int abc_seekbar_track_material = 2131230793;

  public static final int abc_spinner_mtrl_am_alpha = 2131230794;

  public static final int abc_spinner_textfield_background_material = 2131230795;

  public static final int abc_switch_thumb_material = 2131230796;

  public static final int abc_switch_track_mtrl_alpha = 2131230797;

  public static final int abc_tab_indicator_material = 2131230798;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

  public static final int abc_text_cursor_material = 2131230800;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

  public static final int abc_textfield_default_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_material = 2131230811;

  public static final int abc_vector_test = 2131230812;

  /**
   * Follows the last abc_ name (2131230812) at 2131230813, since "abc" sorts before "acc" at the
   * second letter.
   */
  public static final int account_list_item_bg_selector = 2131230813;

  public static final int action_bar_refresh_icon = 2131230814;

  /**
   * The next inline ID, arrow_reg_icon's 2131230818, is three above this 2131230815. The two blank
   * fields in between, add_photo_im and aixin, take 2131230816 and 2131230817 from the static
   * block.
   */
  public static final int action_bar_refresh_icon_fs = 2131230815;

  /**
   * Blank final: with no initializer, its 2131230816 comes from the static block. It is therefore
   * not a constant variable and cannot appear as a switch case label or as an annotation element
   * value, unlike its inline neighbours.
   */
  public static final int add_photo_im;

  /**
   * A reference from another class is a real field read, so reading this field starts
   * initialization of DrawableIds if that has not run yet. Reading an inline neighbour such as
   * arrow_reg_icon does not, because its value is already copied into the reader.
   */
  public static final int aixin;

  public static final int arrow_reg_icon = 2131230818;

  public static final int arrow_right = 2131230819;

  public static final int avd_hide_password = 2131230820;

  public static final int avd_show_password = 2131230821;

  public static final int banner_item_nian_bg = 2131230822;

  /**
   * Read at run time, so a changed value in the static block reaches callers without recompiling
   * them. A changed inline value, such as the next field's 2131230824, only reaches callers once
   * they are recompiled, since they hold a copy.
   */
  public static final int base_defult_bg_image;

  public static final int bind_facebook_im = 2131230824;

  public static final int brvah_sample_footer_loading = 2131230825;

  public static final int brvah_sample_footer_loading_progress = 2131230826;

  /**
   * Blank and set to 2131230827, while btn_back_fs right after is the inline 2131230828. The
   * numbers are adjacent, but only the second can label a switch case.
   */
  public static final int btn_back;

  public static final int btn_back_fs = 2131230828;

  /**
   * Fills the single slot 2131230829 between the inline btn_back_fs at 2131230828 and
   * btn_back_white at 2131230830.
   */
  public static final int btn_back_selector;

  public static final int btn_back_white = 2131230830;

  public static final int btn_checkbox_checked_mtrl = 2131230831;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230832;

  public static final int btn_checkbox_unchecked_mtrl = 2131230833;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230834;

  public static final int btn_clear = 2131230835;

  public static final int btn_msg_bg_nor = 2131230836;

  public static final int btn_msg_bg_pre = 2131230837;

  public static final int btn_radio_off_mtrl = 2131230838;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230839;

  public static final int btn_radio_on_mtrl = 2131230840;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230841;

  /**
   * Gets 2131230842 in the static block, between btn_radio_on_to_off_mtrl_animation at 2131230841
   * and btn_save_enable_shape at 2131230843.
   */
  public static final int btn_refresh_selector;

  public static final int btn_save_enable_shape = 2131230843;

  public static final int bubble_icon = 2131230844;

  public static final int button_nor = 2131230845;

  public static final int button_pre = 2131230846;

  /**
   * First of two blank fields in a row: with buy_selected_icon it takes 2131230847 and 2131230848,
   * the gap between button_pre at 2131230846 and buy_svip_btn_bg at 2131230849.
   */
  public static final int buy_diamond_item_selected_bg;

  public static final int buy_selected_icon;

  public static final int buy_svip_btn_bg = 2131230849;

  public static final int buy_svip_tag_bg = 2131230850;

  /**
   * Set to 2131230851. With cahan after it at 2131230852, it fills the two slots between
   * buy_svip_tag_bg at 2131230850 and call_chat_hangup_selector at 2131230853.
   */
  public static final int buy_unselect_icon;

  public static final int cahan;

  public static final int call_chat_hangup_selector = 2131230853;

  public static final int call_chat_listen_selector = 2131230854;

  public static final int call_end_phone = 2131230855;

  public static final int call_end_zuanshi = 2131230856;

  public static final int camera_change = 2131230857;

  public static final int camera_close = 2131230858;

  public static final int camera_close_icon = 2131230859;

  /**
   * camera_ic and card_item_credit_bg get 2131230860 and 2131230861 in the static block, between
   * camera_close_icon at 2131230859 and card_item_identity_icon at 2131230862.
   */
  public static final int camera_ic;

  public static final int card_item_credit_bg;

  public static final int card_item_identity_icon = 2131230862;

  public static final int card_item_video_icon = 2131230863;

  /**
   * Gets 2131230864, between card_item_video_icon at 2131230863 and change_buy_inter_btn_no_bg at
   * 2131230865.
   */
  public static final int cf_actionbar_right_bg;

  public static final int change_buy_inter_btn_no_bg = 2131230865;

  public static final int change_buy_inter_btn_yes_bg = 2131230866;

  public static final int change_diamond_btn_bg = 2131230867;

  /**
   * First of three blank fields, orange, pink and purple, at 2131230868 to 2131230870. The related
   * change_violet_bg further on is the inline 2131230872, so of the four only violet can serve as
   * a case label.
   */
  public static final int change_orange_bg;

  public static final int change_pink_bg;

  public static final int change_purple_bg;

  public static final int change_second_btn_bg = 2131230871;

  public static final int change_violet_bg = 2131230872;

  public static final int charm_diamonds = 2131230873;

  public static final int charm_hint_back = 2131230874;

  public static final int charm_me_paiming_click_bg = 2131230875;

  public static final int charm_my_ranking_bg = 2131230876;

  public static final int charm_new_two_bg = 2131230877;

  public static final int charm_one_back = 2131230878;

  public static final int charm_right_im = 2131230879;

  public static final int charm_three_back = 2131230880;

  public static final int charm_top_bg = 2131230881;

  public static final int charm_two_back = 2131230882;

  public static final int charm_vip_go_bg = 2131230883;

  public static final int chat_float_view_bg = 2131230884;

  public static final int chat_follow_btn_default = 2131230885;

  public static final int chat_video_icon = 2131230886;

  /**
   * Set to 2131230887 in the static block, the slot between chat_video_icon at 2131230886 and
   * check_ins_hint_icon at 2131230888.
   */
  public static final int check_head_big_g;

  public static final int check_ins_hint_icon = 2131230888;

  public static final int checkbox_checked_ic = 2131230889;

  public static final int checkbox_disable_ic = 2131230890;

  public static final int checkbox_select = 2131230891;

  public static final int choose_sex_men = 2131230892;

  public static final int choose_sex_women = 2131230893;

  public static final int close_dialog_icon = 2131230894;

  public static final int close_video_history_dialog = 2131230895;

  public static final int collapse = 2131230896;

  /**
   * Start of a run of 24 names sharing this prefix, numbered 2131230897 through 2131230920. There
   * is no blank field among them, so all 24 are compile-time constants.
   */
  public static final int com_facebook_auth_dialog_background = 2131230897;

  public static final int com_facebook_auth_dialog_cancel_background = 2131230898;

  public static final int com_facebook_auth_dialog_header_background = 2131230899;

  public static final int com_facebook_button_background = 2131230900;

  public static final int com_facebook_button_icon = 2131230901;

  public static final int com_facebook_button_icon_blue = 2131230902;

  public static final int com_facebook_button_icon_white = 2131230903;

  public static final int com_facebook_button_like_background = 2131230904;

  public static final int com_facebook_button_like_icon_selected = 2131230905;

  public static final int com_facebook_button_login_background = 2131230906;

  public static final int com_facebook_button_login_logo = 2131230907;

  public static final int com_facebook_button_login_silver_background = 2131230908;

  public static final int com_facebook_close = 2131230909;

  public static final int com_facebook_favicon_blue = 2131230910;

  public static final int com_facebook_profile_picture_blank_portrait = 2131230911;

  public static final int com_facebook_profile_picture_blank_square = 2131230912;

  public static final int com_facebook_tooltip_black_background = 2131230913;

  public static final int com_facebook_tooltip_black_bottomnub = 2131230914;

  public static final int com_facebook_tooltip_black_topnub = 2131230915;

  public static final int com_facebook_tooltip_black_xout = 2131230916;

  public static final int com_facebook_tooltip_blue_background = 2131230917;

  public static final int com_facebook_tooltip_blue_bottomnub = 2131230918;

  public static final int com_facebook_tooltip_blue_topnub = 2131230919;

  public static final int com_facebook_tooltip_blue_xout = 2131230920;

  /**
   * Both dialog selectors here are blank and take 2131230921 and 2131230922, right after the run
   * ending at 2131230920 and before common_full_open_on_phone at 2131230923.
   */
  public static final int common_dialog_left_btn_selector;

  public static final int common_dialog_right_btn_selector;

  public static final int common_full_open_on_phone = 2131230923;

  /**
   * First of 18 inline names sharing this prefix, 2131230924 to 2131230941. Inside the run, each
   * _focused name sits one below its _normal name, because "f" sorts before "n".
   */
  public static final int common_google_signin_btn_icon_dark = 2131230924;

  public static final int common_google_signin_btn_icon_dark_focused = 2131230925;

  public static final int common_google_signin_btn_icon_dark_normal = 2131230926;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230927;

  public static final int common_google_signin_btn_icon_disabled = 2131230928;

  public static final int common_google_signin_btn_icon_light = 2131230929;

  public static final int common_google_signin_btn_icon_light_focused = 2131230930;

  public static final int common_google_signin_btn_icon_light_normal = 2131230931;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131230932;

  public static final int common_google_signin_btn_text_dark = 2131230933;

  public static final int common_google_signin_btn_text_dark_focused = 2131230934;

  public static final int common_google_signin_btn_text_dark_normal = 2131230935;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131230936;

  public static final int common_google_signin_btn_text_disabled = 2131230937;

  public static final int common_google_signin_btn_text_light = 2131230938;

  public static final int common_google_signin_btn_text_light_focused = 2131230939;

  public static final int common_google_signin_btn_text_light_normal = 2131230940;

  public static final int common_google_signin_btn_text_light_normal_background = 2131230941;

  public static final int compla_submit_bg = 2131230942;

  public static final int complaint_edit_bg = 2131230943;

  public static final int compound_normal_ic = 2131230944;

  public static final int country_pop_bg = 2131230945;

  /**
   * Gets 2131230946 in the static block, between country_pop_bg at 2131230945 and
   * custom_tab_indicator at 2131230947.
   */
  public static final int custom_loading_icon;

  /**
   * Base of seven indicator names, 2131230947 to 2131230953. The selected ones come before the
   * unselected ones because "s" sorts before "u". A bare _selected precedes its _focused and
   * _pressed forms because a prefix sorts first.
   */
  public static final int custom_tab_indicator = 2131230947;

  public static final int custom_tab_indicator_selected = 2131230948;

  public static final int custom_tab_indicator_selected_focused = 2131230949;

  public static final int custom_tab_indicator_selected_pressed = 2131230950;

  public static final int custom_tab_indicator_unselected = 2131230951;

  public static final int custom_tab_indicator_unselected_focused = 2131230952;

  public static final int custom_tab_indicator_unselected_pressed = 2131230953;

  public static final int default_favor = 2131230954;

  /**
   * Both head defaults are blank: 2131230955 here and 2131230956 for default_head_round, which
   * follows because a name that is a prefix of another sorts first.
   */
  public static final int default_head;

  public static final int default_head_round;

  public static final int del_msg_txt_bg_select = 2131230957;

  public static final int delet_zhaopian_1x = 2131230958;

  /**
   * Blank at 2131230959, one above delet_zhaopian_1x at 2131230958. "delet_" sorts before "delete"
   * because "_" has a lower character code than "e".
   */
  public static final int delete_smiley;

  public static final int design_bottom_navigation_item_background = 2131230960;

  public static final int design_fab_background = 2131230961;

  public static final int design_ic_visibility = 2131230962;

  public static final int design_ic_visibility_off = 2131230963;

  public static final int design_password_eye = 2131230964;

  public static final int design_snackbar_background = 2131230965;

  public static final int dialog_break_im = 2131230966;

  public static final int dialog_charm_pai_back = 2131230967;

  public static final int dialog_close_bg = 2131230968;

  public static final int dialog_delete = 2131230969;

  public static final int dialog_okey_age_bg = 2131230970;

  public static final int dialog_rounded_corner_bg = 2131230971;

  public static final int dialog_video_report_bg = 2131230972;

  public static final int dialog_videoreport_item_bg = 2131230973;

  public static final int diamond_icon_num = 2131230974;

  public static final int diamond_item_btn_bg = 2131230975;

  public static final int diamond_line_bg = 2131230976;

  /**
   * Gets 2131230977 in the static block, the slot between diamond_line_bg at 2131230976 and
   * diamond_v_item_icon at 2131230978.
   */
  public static final int diamond_pay;

  public static final int diamond_v_item_icon = 2131230978;

  public static final int diamonds_dialog_bg = 2131230979;

  public static final int diamonds_dialog_break_im = 2131230980;

  public static final int diamonds_icon_1;

  public static final int diamonds_icon_2;

  public static final int diamonds_icon_3;

  public static final int diamonds_icon_4;

  public static final int diamonds_icon_5;

  public static final int diamonds_log_item_googls_bg = 2131230986;

  public static final int diamonds_log_item_ptm_bg = 2131230987;

  public static final int dimonds_ptm_im = 2131230988;

  /**
   * Set to 2131230989, between dimonds_ptm_im at 2131230988 and distance at 2131230990.
   */
  public static final int dir_choose;

  public static final int distance = 2131230990;

  /**
   * The edit backgrounds are both blank, 2131230991 for the default and 2131230992 for the pressed
   * form, ahead of the inline run that begins at 2131230993.
   */
  public static final int edit_bg_default;

  public static final int edit_bg_press;

  /**
   * Start of 28 inline names sharing this prefix, 2131230993 through 2131231020, all usable as
   * compile-time constants.
   */
  public static final int exo_controls_fastforward = 2131230993;

  public static final int exo_controls_fullscreen_enter = 2131230994;

  public static final int exo_controls_fullscreen_exit = 2131230995;

  public static final int exo_controls_next = 2131230996;

  public static final int exo_controls_pause = 2131230997;

  public static final int exo_controls_play = 2131230998;

  public static final int exo_controls_previous = 2131230999;

  public static final int exo_controls_repeat_all = 2131231000;

  public static final int exo_controls_repeat_off = 2131231001;

  public static final int exo_controls_repeat_one = 2131231002;

  public static final int exo_controls_rewind = 2131231003;

  public static final int exo_controls_shuffle = 2131231004;

  public static final int exo_edit_mode_logo = 2131231005;

  public static final int exo_icon_fastforward = 2131231006;

  public static final int exo_icon_next = 2131231007;

  public static final int exo_icon_pause = 2131231008;

  public static final int exo_icon_play = 2131231009;

  public static final int exo_icon_previous = 2131231010;

  public static final int exo_icon_rewind = 2131231011;

  public static final int exo_icon_stop = 2131231012;

  public static final int exo_notification_fastforward = 2131231013;

  public static final int exo_notification_next = 2131231014;

  public static final int exo_notification_pause = 2131231015;

  public static final int exo_notification_play = 2131231016;

  public static final int exo_notification_previous = 2131231017;

  public static final int exo_notification_rewind = 2131231018;

  public static final int exo_notification_small_icon = 2131231019;

  public static final int exo_notification_stop = 2131231020;

  public static final int face_icon_default = 2131231021;

  public static final int face_icon_press = 2131231022;

  public static final int face_icon_selector = 2131231023;

  public static final int fate_height_icon = 2131231024;

  /**
   * feedback_report_icon and fennu get 2131231025 and 2131231026 in the static block, between
   * fate_height_icon at 2131231024 and float_hot_remind_view_bg at 2131231027.
   */
  public static final int feedback_report_icon;

  public static final int fennu;

  public static final int float_hot_remind_view_bg = 2131231027;

  public static final int float_super_light_icon = 2131231028;

  public static final int float_super_like_title_bg = 2131231029;

  public static final int float_super_like_top_bg = 2131231030;

  public static final int gift_arrow = 2131231031;

  /**
   * Set to 2131231032, between gift_arrow at 2131231031 and gift_button_vip_im at 2131231033.
   */
  public static final int gift_back_color;

  public static final int gift_button_vip_im = 2131231033;

  public static final int gift_dialog_icon = 2131231034;

  public static final int gift_diamonds = 2131231035;

  /**
   * Three blank names in a row, gift_dot_normal, gift_dot_selected and gift_frame, at 2131231036
   * to 2131231038, just before the inline gift_layout_bg at 2131231039.
   */
  public static final int gift_dot_normal;

  public static final int gift_dot_selected;

  public static final int gift_frame;

  public static final int gift_layout_bg = 2131231039;

  /**
   * Four blank names at 2131231040 to 2131231043. "onsetwo" sorts before "oseone" at its second
   * letter, so it holds the lower ID, 2131231041 against 2131231042.
   */
  public static final int gift_me_tob_left_bg;

  public static final int gift_me_tob_onsetwo_bg;

  public static final int gift_me_tob_oseone_bg;

  public static final int gift_me_tob_right_bg;

  public static final int gift_pager_nodata_im = 2131231044;

  public static final int gift_recharge_btn_bg = 2131231045;

  public static final int gift_roll_item_bg = 2131231046;

  /**
   * Set to 2131231047, between gift_roll_item_bg at 2131231046 and gifts_send_list_send_item_bg at
   * 2131231048. "gift_" sorts before "gifts" because "_" is lower than "s".
   */
  public static final int gift_shappe;

  public static final int gifts_send_list_send_item_bg = 2131231048;

  public static final int girl_money_icon = 2131231049;

  public static final int girl_text_back = 2131231050;

  public static final int girl_wd_text_back = 2131231051;

  public static final int google_plus = 2131231052;

  public static final int googleg_disabled_color_18 = 2131231053;

  public static final int googleg_standard_color_18 = 2131231054;

  public static final int greet_dialog_button_bg = 2131231055;

  /**
   * Gets 2131231056, between greet_dialog_button_bg at 2131231055 and hangup_default at
   * 2131231057.
   */
  public static final int haixiu;

  public static final int hangup_default = 2131231057;

  public static final int hangup_press = 2131231058;

  /**
   * head_back_orange and the two head_menu_icon_ names are blank, 2131231059 to 2131231061, while
   * head_menu_layout_bg after them is the inline 2131231062.
   */
  public static final int head_back_orange;

  public static final int head_menu_icon_notification;

  public static final int head_menu_icon_visitor;

  public static final int head_menu_layout_bg = 2131231062;

  /**
   * Of the three hint icons only this one is blank, at 2131231063. hint_error_ic at 2131231064 and
   * hint_nerwork_ic at 2131231065 are inline.
   */
  public static final int hint_empty_ic;

  public static final int hint_error_ic = 2131231064;

  public static final int hint_nerwork_ic = 2131231065;

  public static final int history_hello_icon = 2131231066;

  public static final int history_video_icon = 2131231067;

  public static final int home_bottom_tab_shadow_bg = 2131231068;

  public static final int home_country_im_bg = 2131231069;

  /**
   * home_draw_item_bg, home_draw_item_select_bg and home_image_defauct_bg take 2131231070 to
   * 2131231072 from the static block.
   */
  public static final int home_draw_item_bg;

  public static final int home_draw_item_select_bg;

  public static final int home_image_defauct_bg;

  public static final int home_item = 2131231073;

  public static final int home_messaage_number_tvbg = 2131231074;

  public static final int home_ne_vip_im = 2131231075;

  /**
   * Set to 2131231076. "home_page_" sorts before "home_pager_" because "_" is lower than "r", so
   * it precedes home_pager_address_bg at 2131231077.
   */
  public static final int home_page_senmess_im;

  public static final int home_pager_address_bg = 2131231077;

  public static final int home_pager_address_im = 2131231078;

  public static final int home_pager_botton_im = 2131231079;

  public static final int home_pager_botton_item_bg = 2131231080;

  /**
   * home_pager_boy_im, home_pager_hi_im and home_pager_indicator are blank at 2131231081 to
   * 2131231083. home_pager_mess_no_im after them is the inline 2131231084.
   */
  public static final int home_pager_boy_im;

  public static final int home_pager_hi_im;

  public static final int home_pager_indicator;

  public static final int home_pager_mess_no_im = 2131231084;

  public static final int home_pager_rankinglist = 2131231085;

  /**
   * "viceo" sorts just ahead of "video" at the third letter. That gives this name 2131231086 and
   * home_pager_video_im 2131231087, both blank.
   */
  public static final int home_pager_viceo_im;

  public static final int home_pager_video_im;

  public static final int home_pager_white_im = 2131231088;

  public static final int home_shape_gradient = 2131231089;

  /**
   * home_tab_icon_N holds 2131231089 + N and home_tab_select_N holds 2131231094 + N, for N from 1
   * to 5. Each select ID is therefore its icon ID plus 5, e.g. 2131231092 + 5 = 2131231097 for N =
   * 3.
   */
  public static final int home_tab_icon_1 = 2131231090;

  public static final int home_tab_icon_2 = 2131231091;

  public static final int home_tab_icon_3 = 2131231092;

  public static final int home_tab_icon_4 = 2131231093;

  public static final int home_tab_icon_5 = 2131231094;

  public static final int home_tab_select_1 = 2131231095;

  public static final int home_tab_select_2 = 2131231096;

  public static final int home_tab_select_3 = 2131231097;

  public static final int home_tab_select_4 = 2131231098;

  public static final int home_tab_select_5 = 2131231099;

  /**
   * Gets 2131231100, between home_tab_select_5 at 2131231099 and hot_banner_dialog_icon at
   * 2131231101.
   */
  public static final int hongchun;

  public static final int hot_banner_dialog_icon = 2131231101;

  public static final int hot_banner_dialog_title_bg = 2131231102;

  public static final int hot_banner_hello_button = 2131231103;

  public static final int hot_banner_item_add = 2131231104;

  public static final int hot_banner_item_icon = 2131231105;

  public static final int hot_tv_view_border = 2131231106;

  /**
   * Set to 2131231107, between hot_tv_view_border at 2131231106 and ic_calendar_black_24dp at
   * 2131231108.
   */
  public static final int ic_add_image;

  public static final int ic_calendar_black_24dp = 2131231108;

  public static final int ic_clear_black_24dp = 2131231109;

  public static final int ic_edit_black_24dp = 2131231110;

  public static final int ic_keyboard_arrow_left_black_24dp = 2131231111;

  public static final int ic_keyboard_arrow_right_black_24dp = 2131231112;

  /**
   * Blank at 2131231113, between ic_keyboard_arrow_right_black_24dp at 2131231112 and
   * ic_menu_arrow_down_black_24dp at 2131231114. So it cannot label a switch case, while both
   * neighbours can.
   */
  public static final int ic_launcher;

  public static final int ic_menu_arrow_down_black_24dp = 2131231114;

  public static final int ic_menu_arrow_up_black_24dp = 2131231115;

  public static final int ic_mtrl_checked_circle = 2131231116;

  public static final int ic_mtrl_chip_checked_black = 2131231117;

  public static final int ic_mtrl_chip_checked_circle = 2131231118;

  public static final int ic_mtrl_chip_close_circle = 2131231119;

  /**
   * Gets 2131231120, between ic_mtrl_chip_close_circle at 2131231119 and ic_rating_empty at
   * 2131231121.
   */
  public static final int ic_notify_icon;

  public static final int ic_rating_empty = 2131231121;

  public static final int ic_rating_full = 2131231122;

  public static final int icon_admin = 2131231123;

  public static final int icon_angle = 2131231124;

  public static final int icon_app_start_bg = 2131231125;

  public static final int icon_chat_match = 2131231126;

  public static final int icon_checked = 2131231127;

  public static final int icon_facebook_login = 2131231128;

  public static final int icon_fate_today = 2131231129;

  public static final int icon_google_login = 2131231130;

  public static final int icon_head_checked_man = 2131231131;

  /**
   * icon_head_girl and icon_head_man are blank, 2131231132 and 2131231133, directly after the
   * inline icon_head_checked_man at 2131231131.
   */
  public static final int icon_head_girl;

  public static final int icon_head_man;

  /**
   * The six heart names are blank. The left _b, _m and _s take 2131231134 to 2131231136 and the
   * right ones 2131231137 to 2131231139, so a right ID is the left ID with the same suffix plus 3.
   */
  public static final int icon_heart_left_b;

  public static final int icon_heart_left_m;

  public static final int icon_heart_left_s;

  public static final int icon_heart_right_b;

  public static final int icon_heart_right_m;

  public static final int icon_heart_right_s;

  public static final int icon_it_is_match = 2131231140;

  public static final int icon_lately = 2131231141;

  public static final int icon_match_dialog_bg = 2131231142;

  public static final int icon_match_success_bg = 2131231143;

  /**
   * Set to 2131231144, between icon_match_success_bg at 2131231143 and icon_men_none at
   * 2131231145.
   */
  public static final int icon_matching_gif;

  public static final int icon_men_none = 2131231145;

  public static final int icon_men_select = 2131231146;

  /**
   * Gets 2131231147, between icon_men_select at 2131231146 and icon_online_match_bg at 2131231148.
   */
  public static final int icon_num_bg;

  public static final int icon_online_match_bg = 2131231148;

  public static final int icon_pwd = 2131231149;

  public static final int icon_spinner = 2131231150;

  public static final int icon_trink_u = 2131231151;

  public static final int icon_visitor_register = 2131231152;

  /**
   * Set to 2131231153, between icon_visitor_register at 2131231152 and icon_women_none at
   * 2131231154.
   */
  public static final int icon_voice_matching;

  public static final int icon_women_none = 2131231154;

  public static final int icon_women_select = 2131231155;

  public static final int image_placeholder = 2131231156;

  /**
   * The two image_prview_ backgrounds are blank, del at 2131231157 and set at 2131231158, because
   * "d" sorts before "s".
   */
  public static final int image_prview_del_img_bg;

  public static final int image_prview_set_img_bg;

  public static final int india_im = 2131231159;

  /**
   * indicator_tab_bg at 2131231160 and its _press form at 2131231161 are both blank, the shorter
   * name first.
   */
  public static final int indicator_tab_bg;

  public static final int indicator_tab_bg_press;

  public static final int inform_default_icon = 2131231162;

  public static final int inform_text_back = 2131231163;

  public static final int item_background_holo_dark = 2131231164;

  /**
   * The complaint selectors _one and _two take 2131231165 and 2131231166 from the static block.
   */
  public static final int item_complaint_select_one;

  public static final int item_complaint_select_two;

  public static final int item_selector_white_gray = 2131231167;

  /**
   * Three blank names in a row, kafei, keai and kuaikule, at 2131231168 to 2131231170, directly
   * before the inline run that begins at 2131231171.
   */
  public static final int kafei;

  public static final int keai;

  public static final int kuaikule;

  /**
   * These six names are numbered by spelling, not by the number word. lefteight holds the lowest,
   * 2131231171, leftone 2131231173, and lefttwo the highest, 2131231176.
   */
  public static final int lefteight = 2131231171;

  public static final int leftfive = 2131231172;

  public static final int leftone = 2131231173;

  public static final int leftsix = 2131231174;

  public static final int leftthree = 2131231175;

  public static final int lefttwo = 2131231176;

  public static final int list_focused_holo = 2131231177;

  public static final int list_item_user_photoicon = 2131231178;

  public static final int list_longpressed_holo = 2131231179;

  public static final int list_pressed_holo_dark = 2131231180;

  public static final int list_selector_background_transition_holo_dark = 2131231181;

  public static final int list_selector_disabled_holo_dark = 2131231182;

  public static final int listenphone_default = 2131231183;

  public static final int listenphone_press = 2131231184;

  /**
   * liwu and lock are blank at 2131231185 and 2131231186, between listenphone_press at 2131231184
   * and login_account_list_bg at 2131231187.
   */
  public static final int liwu;

  public static final int lock;

  public static final int login_account_list_bg = 2131231187;

  public static final int login_action_area_login_btn_bg_selector = 2131231188;

  public static final int login_input_area_pull_down_item_delete_icon = 2131231189;

  public static final int login_shape = 2131231190;

  /**
   * Gets 2131231191, between login_shape at 2131231190 and map_msg_icon at 2131231192.
   */
  public static final int map_image_default;

  public static final int map_msg_icon = 2131231192;

  public static final int map_msg_my_icon = 2131231193;

  public static final int match_msg_top_heart_bg = 2131231194;

  public static final int match_msg_top_help_bg = 2131231195;

  public static final int match_msg_top_love_bg = 2131231196;

  public static final int match_success_title_bg = 2131231197;

  public static final int me_bianji_icon = 2131231198;

  public static final int me_right_icon = 2131231199;

  public static final int me_small_bell_white = 2131231200;

  public static final int meetu_home_dialog_im = 2131231201;

  public static final int meetu_home_efresh = 2131231202;

  public static final int meetu_home_live = 2131231203;

  public static final int meetu_home_love_one = 2131231204;

  /**
   * Set to 2131231205, between meetu_home_love_one at 2131231204 and member_sapce_top_bg at
   * 2131231206.
   */
  public static final int meigui;

  public static final int member_sapce_top_bg = 2131231206;

  public static final int member_space_dialog_bg = 2131231207;

  public static final int message_chat_distance_bg = 2131231208;

  public static final int message_chat_help_item_bg = 2131231209;

  public static final int message_chat_list_item_receive_bg = 2131231210;

  /**
   * Gets 2131231211, between message_chat_list_item_receive_bg at 2131231210 and
   * message_content_online_bg at 2131231212.
   */
  public static final int message_chat_time_bg;

  public static final int message_content_online_bg = 2131231212;

  public static final int message_edit_bg = 2131231213;

  public static final int message_emj_icon = 2131231214;

  public static final int message_gift_icon = 2131231215;

  public static final int message_like_me_head_bg = 2131231216;

  public static final int message_likeme_nodata_image = 2131231217;

  public static final int message_new_left = 2131231218;

  public static final int message_new_right = 2131231219;

  public static final int message_online_bg = 2131231220;

  public static final int message_photo = 2131231221;

  public static final int message_photo_icon = 2131231222;

  /**
   * Both voice animation lists are blank. The _right_ one at 2131231223 comes first because "r"
   * sorts before "v", and message_play_voice_anim_list follows at 2131231224.
   */
  public static final int message_play_right_voice_anim_list;

  public static final int message_play_voice_anim_list;

  public static final int message_qa_list_bg = 2131231225;

  public static final int message_quickly_matching_bg = 2131231226;

  public static final int message_top_head_bg = 2131231227;

  /**
   * Set to 2131231228, between message_top_head_bg at 2131231227 and message_video_history_bg at
   * 2131231229.
   */
  public static final int message_top_horn;

  public static final int message_video_history_bg = 2131231229;

  public static final int message_video_history_text = 2131231230;

  public static final int message_video_history_video = 2131231231;

  /**
   * Gets 2131231232. messgae_break_image follows at 2131231233 because "messa" sorts before
   * "messg".
   */
  public static final int message_voice_icon;

  public static final int messgae_break_image = 2131231233;

  /**
   * microphone_N holds microphone_0 + N, that is 2131231234 + N, for N from 0 to 4. One step past,
   * 2131231239 belongs to mine_add_photo_icon rather than another microphone name.
   */
  public static final int microphone_0;

  public static final int microphone_1;

  public static final int microphone_2;

  public static final int microphone_3;

  public static final int microphone_4;

  public static final int mine_add_photo_icon = 2131231239;

  public static final int mine_vip_icon = 2131231240;

  public static final int msg_box_from_icon_enga = 2131231241;

  public static final int msg_box_from_icon_map = 2131231242;

  public static final int msg_box_from_icon_voice = 2131231243;

  public static final int msg_box_from_match_bg = 2131231244;

  public static final int msg_box_super_light_bg = 2131231245;

  public static final int msg_box_super_like_bg = 2131231246;

  /**
   * The four clip groups share one pattern, clip_N = base + N for N from 1 to 4. The bases are
   * 2131231246 for enga, 2131231261 for map, 2131231265 for qa and 2131231274 for voice.
   */
  public static final int msg_enga_clip_1 = 2131231247;

  public static final int msg_enga_clip_2 = 2131231248;

  public static final int msg_enga_clip_3 = 2131231249;

  public static final int msg_enga_clip_4 = 2131231250;

  public static final int msg_heart_icon = 2131231251;

  public static final int msg_hint_bg = 2131231252;

  public static final int msg_image_bg = 2131231253;

  /**
   * Seven of the eight msg_item_ names are blank and take values in 2131231254 to 2131231261 from
   * the static block. Only msg_item_red_wrap_bg, at 2131231259, is inline.
   */
  public static final int msg_item_enga_anim;

  public static final int msg_item_exposure_icon;

  public static final int msg_item_love_icon;

  public static final int msg_item_map_anim;

  public static final int msg_item_qa_anim;

  public static final int msg_item_red_wrap_bg = 2131231259;

  public static final int msg_item_vip_icon;

  public static final int msg_item_voice_anim;

  public static final int msg_map_clip_1 = 2131231262;

  public static final int msg_map_clip_2 = 2131231263;

  public static final int msg_map_clip_3 = 2131231264;

  public static final int msg_map_clip_4 = 2131231265;

  public static final int msg_qa_clip_1 = 2131231266;

  public static final int msg_qa_clip_2 = 2131231267;

  public static final int msg_qa_clip_3 = 2131231268;

  public static final int msg_qa_clip_4 = 2131231269;

  public static final int msg_recommend_bg = 2131231270;

  public static final int msg_recommend_title_bg = 2131231271;

  public static final int msg_recommend_user_age_bg = 2131231272;

  public static final int msg_recommend_user_height = 2131231273;

  public static final int msg_video_btn_icon = 2131231274;

  public static final int msg_voice_clip_1 = 2131231275;

  public static final int msg_voice_clip_2 = 2131231276;

  public static final int msg_voice_clip_3 = 2131231277;

  public static final int msg_voice_clip_4 = 2131231278;

  public static final int msg_voice_icon = 2131231279;

  public static final int mtrl_dialog_background = 2131231280;

  public static final int mtrl_dropdown_arrow = 2131231281;

  public static final int mtrl_ic_arrow_drop_down = 2131231282;

  public static final int mtrl_ic_arrow_drop_up = 2131231283;

  public static final int mtrl_ic_cancel = 2131231284;

  public static final int mtrl_ic_error = 2131231285;

  public static final int mtrl_popupmenu_background = 2131231286;

  public static final int mtrl_popupmenu_background_dark = 2131231287;

  public static final int mtrl_tabs_default_indicator = 2131231288;

  public static final int my_data_im = 2131231289;

  public static final int my_data_vip_im = 2131231290;

  public static final int my_inform_item_bg = 2131231291;

  public static final int my_rangking_dialog_whrite_bg = 2131231292;

  public static final int my_ranking_big_star_icon = 2131231293;

  public static final int my_ranking_guang_bg = 2131231294;

  public static final int my_ranking_name_bg = 2131231295;

  public static final int my_ranking_small_star_icon = 2131231296;

  public static final int my_space_add_photo_bg = 2131231297;

  public static final int my_space_bind_im = 2131231298;

  public static final int my_space_card_bg = 2131231299;

  public static final int my_space_card_meun_b = 2131231300;

  public static final int my_space_card_meun_c = 2131231301;

  public static final int my_space_diamond_im = 2131231302;

  public static final int my_space_head_bg = 2131231303;

  public static final int my_space_head_shape = 2131231304;

  public static final int my_space_hi_im_bg = 2131231305;

  public static final int my_space_mess_im_bg = 2131231306;

  public static final int my_space_photo_commit_im = 2131231307;

  public static final int my_space_setting_im = 2131231308;

  public static final int my_space_top_bg = 2131231309;

  public static final int my_space_update_autograph_im = 2131231310;

  public static final int my_space_video_im = 2131231311;

  public static final int my_tab_top_bubble_bg = 2131231312;

  public static final int my_top_bg = 2131231313;

  public static final int mytab_huangguan_icon = 2131231314;

  public static final int mytab_item_bg = 2131231315;

  /**
   * nanguo and nav_back_normal are blank at 2131231316 and 2131231317, between mytab_item_bg at
   * 2131231315 and navigation_empty_icon at 2131231318.
   */
  public static final int nanguo;

  public static final int nav_back_normal;

  public static final int navigation_empty_icon = 2131231318;

  /**
   * Five blank nearby_ names follow, 2131231319 to 2131231323, ending just before the inline
   * new_comment_man at 2131231324.
   */
  public static final int nearby_boy_icon;

  public static final int nearby_item_sex_boy_bg;

  public static final int nearby_photo_anim_bg;

  public static final int nearby_say_default_bg;

  public static final int nearby_say_played_bg;

  public static final int new_comment_man = 2131231324;

  public static final int notification_action_background = 2131231325;

  public static final int notification_bg = 2131231326;

  public static final int notification_bg_low = 2131231327;

  public static final int notification_bg_low_normal = 2131231328;

  public static final int notification_bg_low_pressed = 2131231329;

  public static final int notification_bg_normal = 2131231330;

  public static final int notification_bg_normal_pressed = 2131231331;

  /**
   * Set to 2131231332, between notification_bg_normal_pressed at 2131231331 and
   * notification_icon_background at 2131231333.
   */
  public static final int notification_frame;

  public static final int notification_icon_background = 2131231333;

  public static final int notification_template_icon_bg = 2131231334;

  public static final int notification_template_icon_low_bg = 2131231335;

  public static final int notification_tile_bg = 2131231336;

  public static final int notify_panel_notification_icon_bg = 2131231337;

  public static final int online_call_back = 2131231338;

  /**
   * Blank at 2131231339, while online_call_icon2 one above at 2131231340 is inline. The shorter
   * name sorts first because it is a prefix of the longer one.
   */
  public static final int online_call_icon;

  public static final int online_call_icon2 = 2131231340;

  public static final int online_on_green_bg = 2131231341;

  public static final int online_play_comment_bg = 2131231342;

  public static final int online_play_icon_comment = 2131231343;

  public static final int online_play_icon_location = 2131231344;

  /**
   * The two praise icons are blank: 2131231345 here and 2131231346 for the _per form.
   */
  public static final int online_play_icon_praise;

  public static final int online_play_icon_praise_per;

  public static final int online_play_item_online_bg = 2131231347;

  public static final int online_play_more_dialog_bg = 2131231348;

  public static final int online_private_layer_bg = 2131231349;

  public static final int online_private_play_icon = 2131231350;

  /**
   * online_private_video_icon, its _praise and _praised forms, and online_video_icon are blank at
   * 2131231351 to 2131231354. "online_private" sorts before "online_video" at the first differing
   * letter.
   */
  public static final int online_private_video_icon;

  public static final int online_private_video_icon_praise;

  public static final int online_private_video_icon_praised;

  public static final int online_video_icon;

  public static final int pair_love_icon = 2131231355;

  public static final int pair_love_text_icon = 2131231356;

  public static final int pairing_back = 2131231357;

  public static final int pairing_icon = 2131231358;

  public static final int pay_dialog_bg = 2131231359;

  /**
   * Gets 2131231360, between pay_dialog_bg at 2131231359 and pay_dialog_left_btn_selector at
   * 2131231361.
   */
  public static final int pay_dialog_bg_reg;

  public static final int pay_dialog_left_btn_selector = 2131231361;

  public static final int pay_dialog_right_btn_selector = 2131231362;

  public static final int pay_intercept_top_bg = 2131231363;

  public static final int pay_voice_btn = 2131231364;

  public static final int personal_letter_list_item_selector = 2131231365;

  public static final int personal_letter_list_item_selector_white = 2131231366;

  public static final int phone_account_icon = 2131231367;

  /**
   * Set to 2131231368, between phone_account_icon at 2131231367 and phone_pwd_icon at 2131231369.
   */
  public static final int phone_im_bg;

  public static final int phone_pwd_icon = 2131231369;

  public static final int pic_dir = 2131231370;

  /**
   * picture_ico, picture_unselected and pictures_selected take 2131231371 to 2131231373.
   * "picture_" sorts before "pictures" because "_" is lower than "s".
   */
  public static final int picture_ico;

  public static final int picture_unselected;

  public static final int pictures_selected;

  public static final int pop_bottom_window = 2131231374;

  public static final int pop_one_bg = 2131231375;

  public static final int pop_three_bg = 2131231376;

  public static final int pop_two_bg = 2131231377;

  /**
   * poster_vip_N holds 2131231377 + N for N from 1 to 6, all six set in the static block.
   */
  public static final int poster_vip_1;

  public static final int poster_vip_2;

  public static final int poster_vip_3;

  public static final int poster_vip_4;

  public static final int poster_vip_5;

  public static final int poster_vip_6;

  public static final int pro_loding_icon = 2131231384;

  public static final int probar = 2131231385;

  public static final int progressbar_mini = 2131231386;

  public static final int ptm_new_im = 2131231387;

  public static final int pull_refresh_arrow_down = 2131231388;

  public static final int pull_refresh_arrow_up = 2131231389;

  public static final int push_back = 2131231390;

  public static final int push_back_purple = 2131231391;

  public static final int push_charm_remind_bg = 2131231392;

  public static final int push_super_light_bg = 2131231393;

  public static final int qa_item_btn_shape = 2131231394;

  public static final int qa_left_im_bg = 2131231395;

  /**
   * Gets 2131231396, between qa_left_im_bg at 2131231395 and the prefixed run that starts at
   * 2131231397.
   */
  public static final int qinqin;

  /**
   * Start of 33 inline names sharing this prefix, 2131231397 through 2131231429, all usable as
   * case labels.
   */
  public static final int qmui_divider = 2131231397;

  public static final int qmui_divider_bottom_bitmap = 2131231398;

  public static final int qmui_divider_top_bitmap = 2131231399;

  public static final int qmui_icon_checkbox_checked = 2131231400;

  public static final int qmui_icon_checkbox_normal = 2131231401;

  public static final int qmui_icon_checkmark = 2131231402;

  public static final int qmui_icon_chevron = 2131231403;

  public static final int qmui_icon_notify_done = 2131231404;

  public static final int qmui_icon_notify_error = 2131231405;

  public static final int qmui_icon_notify_info = 2131231406;

  public static final int qmui_icon_popup_close = 2131231407;

  public static final int qmui_icon_popup_close_with_bg = 2131231408;

  public static final int qmui_icon_pull_down = 2131231409;

  public static final int qmui_icon_quick_action_more_arrow_left = 2131231410;

  public static final int qmui_icon_quick_action_more_arrow_right = 2131231411;

  public static final int qmui_icon_scroll_bar = 2131231412;

  public static final int qmui_icon_switch_checked = 2131231413;

  public static final int qmui_icon_switch_normal = 2131231414;

  public static final int qmui_icon_tip_new = 2131231415;

  public static final int qmui_icon_topbar_back = 2131231416;

  public static final int qmui_popup_arrow_down = 2131231417;

  public static final int qmui_popup_bg = 2131231418;

  public static final int qmui_s_checkbox = 2131231419;

  public static final int qmui_s_icon_switch = 2131231420;

  public static final int qmui_s_list_item_bg_1 = 2131231421;

  public static final int qmui_s_list_item_bg_2 = 2131231422;

  public static final int qmui_s_switch_thumb = 2131231423;

  public static final int qmui_s_switch_track = 2131231424;

  public static final int qmui_switch_thumb = 2131231425;

  public static final int qmui_switch_thumb_checked = 2131231426;

  public static final int qmui_switch_track = 2131231427;

  public static final int qmui_switch_track_checked = 2131231428;

  public static final int qmui_tips_point = 2131231429;

  public static final int quick_reply_item_selector = 2131231430;

  /**
   * quickly_matchN holds 2131231430 + N for N from 1 to 9, and all nine are blank. With single
   * digits only, the sorted order and the numeric order agree.
   */
  public static final int quickly_match1;

  public static final int quickly_match2;

  public static final int quickly_match3;

  public static final int quickly_match4;

  public static final int quickly_match5;

  public static final int quickly_match6;

  public static final int quickly_match7;

  public static final int quickly_match8;

  public static final int quickly_match9;

  public static final int radiobutton_checked_ic = 2131231440;

  public static final int radiobutton_disable_ic = 2131231441;

  public static final int radiobutton_selector = 2131231442;

  /**
   * ranking_boy_icon and ranking_girl_icon are blank at 2131231443 and 2131231444.
   */
  public static final int ranking_boy_icon;

  public static final int ranking_girl_icon;

  public static final int ranking_handsome_checked_bg = 2131231445;

  public static final int ranking_handsome_unchecked_bg = 2131231446;

  public static final int ranking_light_bg = 2131231447;

  public static final int ranking_one_bg = 2131231448;

  public static final int ranking_one_crown = 2131231449;

  public static final int ranking_queenslist_checked_bg = 2131231450;

  public static final int ranking_queenslist_unchecked_bg = 2131231451;

  public static final int ranking_three_bg = 2131231452;

  public static final int ranking_three_crown = 2131231453;

  public static final int ranking_title_all_bg = 2131231454;

  public static final int ranking_two_bg = 2131231455;

  public static final int ranking_two_crown = 2131231456;

  public static final int receive_voice_icon_1 = 2131231457;

  public static final int receive_voice_icon_2 = 2131231458;

  /**
   * Only the third receive icon is blank, at 2131231459, while _1 and _2 at 2131231457 and
   * 2131231458 are inline. So the three do not behave alike in case labels.
   */
  public static final int receive_voice_icon_3;

  public static final int red_wrap_tear_icon = 2131231460;

  public static final int reg_page_one_btn = 2131231461;

  public static final int regist_age_picker_bg = 2131231462;

  /**
   * Set to 2131231463, between regist_age_picker_bg at 2131231462 and
   * regist_age_picker_selector_title_line at 2131231464.
   */
  public static final int regist_age_picker_btn_ok_bg_selector;

  public static final int regist_age_picker_selector_title_line = 2131231464;

  public static final int regist_btn_age_picker_down_default = 2131231465;

  public static final int regist_btn_age_picker_down_focus = 2131231466;

  public static final int regist_btn_age_picker_down_selector = 2131231467;

  public static final int regist_btn_age_picker_up_default = 2131231468;

  public static final int regist_btn_age_picker_up_focus = 2131231469;

  public static final int regist_btn_age_picker_up_selector = 2131231470;

  public static final int regist_btn_bg_select = 2131231471;

  /**
   * Blank at 2131231472. As a prefix of the six other register_bak names it sorts first, ahead of
   * register_bak_bg at 2131231473.
   */
  public static final int register_bak;

  public static final int register_bak_bg = 2131231473;

  public static final int register_bak_blue = 2131231474;

  public static final int register_bak_heibian = 2131231475;

  public static final int register_bak_hui_circle = 2131231476;

  /**
   * Gets 2131231477, between register_bak_hui_circle at 2131231476 and register_bak_white at
   * 2131231478.
   */
  public static final int register_bak_qianhui_circle;

  public static final int register_bak_white = 2131231478;

  public static final int register_go_bg = 2131231479;

  /**
   * Set to 2131231480, between register_go_bg at 2131231479 and reply_selector at 2131231481.
   */
  public static final int remen_girl_icon;

  public static final int reply_selector = 2131231481;

  public static final int reson_arrow = 2131231482;

  public static final int right_nor = 2131231483;

  public static final int round_bg = 2131231484;

  public static final int round_half_shadow_bg = 2131231485;

  /**
   * round_orange_bg, round_pink_bg and round_purple_bg are blank at 2131231486 to 2131231488.
   * round_shadow_bg at 2131231489 is inline, and round_white_bg at 2131231490 is blank again.
   */
  public static final int round_orange_bg;

  public static final int round_pink_bg;

  public static final int round_purple_bg;

  public static final int round_shadow_bg = 2131231489;

  public static final int round_white_bg;

  public static final int rounded_layout = 2131231491;

  /**
   * Gets 2131231492, between rounded_layout at 2131231491 and search_view_top at 2131231493.
   */
  public static final int say_hello_completed_icon;

  public static final int search_view_top = 2131231493;

  public static final int select_img_dir = 2131231494;

  public static final int selector_pickerview_btn = 2131231495;

  public static final int send_btn_selector = 2131231496;

  public static final int send_failed = 2131231497;

  public static final int send_voice_icon_1 = 2131231498;

  public static final int send_voice_icon_2 = 2131231499;

  /**
   * Same split as the receive icons: send_voice_icon_3 is blank at 2131231500, while _1 and _2 at
   * 2131231498 and 2131231499 are inline.
   */
  public static final int send_voice_icon_3;

  /**
   * The double underscore puts this name at 2131231501, one below shape_chat_up_bg at 2131231502,
   * because "_" has a lower character code than "b".
   */
  public static final int shape_chat_up__btn_bg = 2131231501;

  public static final int shape_chat_up_bg = 2131231502;

  public static final int shape_continue_matching_border = 2131231503;

  public static final int shape_delete_notification_bg = 2131231504;

  public static final int shape_login_bg = 2131231505;

  public static final int shape_match_header_bg = 2131231506;

  public static final int shape_match_success_two = 2131231507;

  public static final int shape_match_video_btn = 2131231508;

  public static final int shape_register_bg = 2131231509;

  public static final int shape_register_btn_select = 2131231510;

  public static final int shape_round_bg = 2131231511;

  public static final int shape_round_pre = 2131231512;

  /**
   * shape_round_theme_bg, shoot_camerafre_nor and soft_icon_bg_selector are blank at 2131231513 to
   * 2131231515.
   */
  public static final int shape_round_theme_bg;

  public static final int shoot_camerafre_nor;

  public static final int soft_icon_bg_selector;

  public static final int soft_icon_default = 2131231516;

  public static final int soft_icon_press = 2131231517;

  public static final int some_love_small = 2131231518;

  public static final int space_base_info_item_bg = 2131231519;

  /**
   * Set to 2131231520, between space_base_info_item_bg at 2131231519 and space_highcredit at
   * 2131231521.
   */
  public static final int space_btn_voice_selector;

  public static final int space_highcredit = 2131231521;

  public static final int space_icon_idcard = 2131231522;

  public static final int space_look_press_bg = 2131231523;

  public static final int space_midcredit = 2131231524;

  public static final int space_qa_item_bg = 2131231525;

  public static final int space_title_shadow = 2131231526;

  public static final int splash = 2131231527;

  public static final int stroke_theme_white_bg = 2131231528;

  /**
   * Gets 2131231529, between stroke_theme_white_bg at 2131231528 and suer_info_about_me at
   * 2131231530.
   */
  public static final int succeed_ic;

  /**
   * "sue" sorts before "sup", so the seven suer_info_ names, 2131231530 to 2131231536, come ahead
   * of super_light_hint_icon at 2131231537.
   */
  public static final int suer_info_about_me = 2131231530;

  public static final int suer_info_album = 2131231531;

  public static final int suer_info_infor = 2131231532;

  public static final int suer_info_interest = 2131231533;

  public static final int suer_info_myvideos = 2131231534;

  public static final int suer_info_questions = 2131231535;

  public static final int suer_info_suo = 2131231536;

  public static final int super_light_hint_icon = 2131231537;

  public static final int super_love = 2131231538;

  /**
   * switchbg_dot, switchbg_gray and switchbg_pink are blank at 2131231539 to 2131231541.
   */
  public static final int switchbg_dot;

  public static final int switchbg_gray;

  public static final int switchbg_pink;

  /**
   * tab_N_selector holds 2131231541 + N for N from 1 to 5, but only tab_2_selector is inline. A
   * switch over these five IDs can use just that one as a case label.
   */
  public static final int tab_1_selector;

  public static final int tab_2_selector = 2131231543;

  public static final int tab_3_selector;

  public static final int tab_4_selector;

  public static final int tab_5_selector;

  public static final int tab_hump_bottom = 2131231547;

  public static final int tab_icon_middle_default = 2131231548;

  public static final int tab_icon_middle_focused = 2131231549;

  public static final int tab_icon_middle_selector = 2131231550;

  /**
   * tab_msg_num_bg (2131231551) and tablayout_new_indicator_bg (2131231552) are both blank. "tab_"
   * sorts before "tabl" because "_" is lower than "l".
   */
  public static final int tab_msg_num_bg;

  public static final int tablayout_new_indicator_bg;

  public static final int tag_add_checkbox_selector = 2131231553;

  /**
   * Set to 2131231554, between tag_add_checkbox_selector at 2131231553 and test_custom_background
   * at 2131231555.
   */
  public static final int tag_back_color;

  public static final int test_custom_background = 2131231555;

  public static final int theme_round_bg = 2131231556;

  /**
   * Gets 2131231557, between theme_round_bg at 2131231556 and tooltip_frame_dark at 2131231558.
   */
  public static final int toast_bg;

  public static final int tooltip_frame_dark = 2131231558;

  public static final int tooltip_frame_light = 2131231559;

  public static final int transparent_change_white_bg = 2131231560;

  public static final int unread_voice_messages_icon = 2131231561;

  public static final int up_commit_head = 2131231562;

  public static final int up_head_one = 2131231563;

  public static final int up_head_three = 2131231564;

  public static final int up_head_two = 2131231565;

  public static final int upload_head_guide_head_bg = 2131231566;

  public static final int upload_picture_dialog_btn_down_selector = 2131231567;

  public static final int upload_picture_dialog_btn_up_selector = 2131231568;

  public static final int uploadpicture_dialog_btn_down_default = 2131231569;

  public static final int uploadpicture_dialog_btn_down_icon = 2131231570;

  public static final int uploadpicture_dialog_btn_down_press = 2131231571;

  public static final int uploadpicture_dialog_btn_up_default = 2131231572;

  public static final int uploadpicture_dialog_btn_up_icon = 2131231573;

  public static final int uploadpicture_dialog_btn_up_press = 2131231574;

  /**
   * user_icon_default and user_space_botton_one_bg are blank at 2131231575 and 2131231576, while
   * user_space_botton_two_bg at 2131231577 is inline.
   */
  public static final int user_icon_default;

  public static final int user_space_botton_one_bg;

  public static final int user_space_botton_two_bg = 2131231577;

  /**
   * Set to 2131231578, between user_space_botton_two_bg at 2131231577 and user_space_icon_lock at
   * 2131231579.
   */
  public static final int user_space_chat_bg;

  public static final int user_space_icon_lock = 2131231579;

  public static final int user_space_icon_play = 2131231580;

  public static final int user_space_tag_item_bg = 2131231581;

  public static final int uvv_back_btn = 2131231582;

  public static final int uvv_common_ic_loading_icon = 2131231583;

  /**
   * Gets 2131231584, between uvv_common_ic_loading_icon at 2131231583 and uvv_on_error at
   * 2131231585.
   */
  public static final int uvv_itv_player_play;

  public static final int uvv_on_error = 2131231585;

  /**
   * uvv_player_player_btn and uvv_player_scale_btn are blank at 2131231586 and 2131231587.
   */
  public static final int uvv_player_player_btn;

  public static final int uvv_player_scale_btn;

  public static final int uvv_progress_rotate = 2131231588;

  public static final int uvv_seek_dot = 2131231589;

  public static final int uvv_star_play_progress_seek = 2131231590;

  /**
   * uvv_star_zoom_in and uvv_stop_btn are blank at 2131231591 and 2131231592, because "sta" sorts
   * before "sto".
   */
  public static final int uvv_star_zoom_in;

  public static final int uvv_stop_btn;

  public static final int video_answer_nor = 2131231593;

  public static final int video_answer_pre = 2131231594;

  public static final int video_back_bg = 2131231595;

  public static final int video_back_item_bottom_bg = 2131231596;

  public static final int video_back_item_top_bg = 2131231597;

  public static final int video_bottom_bg = 2131231598;

  /**
   * Set to 2131231599, between video_bottom_bg at 2131231598 and video_btn_answer_selector at
   * 2131231600.
   */
  public static final int video_boy_im;

  public static final int video_btn_answer_selector = 2131231600;

  public static final int video_btn_refuse_selector = 2131231601;

  public static final int video_btn_switch_camera_selector = 2131231602;

  public static final int video_call_switch = 2131231603;

  public static final int video_card_age_bg = 2131231604;

  public static final int video_card_age_bg_personage = 2131231605;

  /**
   * Gets 2131231606, between video_card_age_bg_personage at 2131231605 and
   * video_history_bottom_button_bg at 2131231607.
   */
  public static final int video_grid_im;

  public static final int video_history_bottom_button_bg = 2131231607;

  public static final int video_history_dialog_bg = 2131231608;

  /**
   * Set to 2131231609, between video_history_dialog_bg at 2131231608 and video_invitation_bg at
   * 2131231610.
   */
  public static final int video_history_head_item_bg;

  public static final int video_invitation_bg = 2131231610;

  public static final int video_item_head_bg = 2131231611;

  public static final int video_load_line_1 = 2131231612;

  /**
   * video_mute_close and video_mute_open are blank at 2131231613 and 2131231614.
   */
  public static final int video_mute_close;

  public static final int video_mute_open;

  public static final int video_onlline_bg = 2131231615;

  /**
   * Blank at 2131231616, while video_refuse_pre at 2131231617 is inline. The video_answer_ pair,
   * at 2131231593 and 2131231594, are both inline.
   */
  public static final int video_refuse_nor;

  public static final int video_refuse_pre = 2131231617;

  public static final int video_sendmsg_icon = 2131231618;

  public static final int video_space_bg = 2131231619;

  public static final int video_switch_camera_nor = 2131231620;

  public static final int video_switch_camera_pre = 2131231621;

  public static final int video_top_bg = 2131231622;

  public static final int vip_buy_crad_bg = 2131231623;

  public static final int vip_card_icon_huangguan = 2131231624;

  public static final int vip_dialog_bg = 2131231625;

  public static final int vip_item_icon_discount = 2131231626;

  public static final int vip_item_icon_huangguang = 2131231627;

  public static final int vip_open_hint_bg = 2131231628;

  public static final int vip_open_hint_icon = 2131231629;

  /**
   * vip_privilege_icon_N holds 2131231629 + N for N from 1 to 6, all inline and so all usable as
   * case labels.
   */
  public static final int vip_privilege_icon_1 = 2131231630;

  public static final int vip_privilege_icon_2 = 2131231631;

  public static final int vip_privilege_icon_3 = 2131231632;

  public static final int vip_privilege_icon_4 = 2131231633;

  public static final int vip_privilege_icon_5 = 2131231634;

  public static final int vip_privilege_icon_6 = 2131231635;

  public static final int vip_renew_hint_bg = 2131231636;

  /**
   * The corner backgrounds split: _de_bg at 2131231637 and _select_bg at 2131231639 are blank,
   * while _de_tv_bg between them at 2131231638 is inline.
   */
  public static final int vip_service_corners_de_bg;

  public static final int vip_service_corners_de_tv_bg = 2131231638;

  public static final int vip_service_corners_select_bg;

  public static final int vip_white_icon = 2131231640;

  public static final int visitor_button_one_bg = 2131231641;

  public static final int visitor_button_two_bg = 2131231642;

  public static final int visitor_item_bg = 2131231643;

  public static final int visitor_no_data_image = 2131231644;

  public static final int voice_back_icon = 2131231645;

  /**
   * voice_bg_selector, voice_btn_nospeaker and voice_btn_speaker are blank at 2131231646 to
   * 2131231648.
   */
  public static final int voice_bg_selector;

  public static final int voice_btn_nospeaker;

  public static final int voice_btn_speaker;

  public static final int voice_chat_minimize_nor = 2131231649;

  public static final int voice_default = 2131231650;

  public static final int voice_online_icon_bg = 2131231651;

  public static final int voice_press = 2131231652;

  public static final int voice_star_white = 2131231653;

  public static final int voicechart_back_bg = 2131231654;

  public static final int wait_dialog_left_btn_selector = 2131231655;

  public static final int wait_dialog_right_btn_selector = 2131231656;

  /**
   * wd_item_default_bg, wd_item_selected_bg and weiqu are blank at 2131231657 to 2131231659,
   * because "wd" sorts before "we".
   */
  public static final int wd_item_default_bg;

  public static final int wd_item_selected_bg;

  public static final int weiqu;

  public static final int welcome_bg = 2131231660;

  public static final int white_fillet_bg = 2131231661;

  public static final int white_shadow_btn_bg = 2131231662;

  public static final int window_close = 2131231663;

  /**
   * Set to 2131231664, between window_close at 2131231663 and write_bj at 2131231665.
   */
  public static final int withdraw_bak_gray;

  public static final int write_bj = 2131231665;

  public static final int write_button_bg_default = 2131231666;

  public static final int write_button_bg_press = 2131231667;

  /**
   * Five blank names in a row, xiaokelian through yihuo, at 2131231668 to 2131231672. "yh" sorts
   * before "yi", which puts yh_boy_icon and yh_girl_icon between xihuan and yihuo.
   */
  public static final int xiaokelian;

  public static final int xihuan;

  public static final int yh_boy_icon;

  public static final int yh_girl_icon;

  public static final int yihuo;

  public static final int yome_report_im_bg = 2131231673;

  /**
   * yongbao and yuan_card_age_bg are blank at 2131231674 and 2131231675. They come just after the
   * inline yome_report_im_bg at 2131231673, because "yom" sorts before "yon".
   */
  public static final int yongbao;

  public static final int yuan_card_age_bg;

  public static final int yuan_card_close_bg = 2131231676;

  public static final int yuan_card_constell_bg = 2131231677;

  public static final int yuan_card_height_bg = 2131231678;

  public static final int yuan_card_warn_bg = 2131231679;

  public static final int yuan_warn_age_bg = 2131231680;

  /**
   * Gets 2131231681, between yuan_warn_age_bg at 2131231680 and yuanfen_green_bg at 2131231682.
   */
  public static final int yuanfen_default;

  public static final int yuanfen_green_bg = 2131231682;

  public static final int yuanfen_hot_icon = 2131231683;

  /**
   * Set to 2131231684, between yuanfen_hot_icon at 2131231683 and yuanfen_item_bg at 2131231685.
   */
  public static final int yuanfen_img_default;

  public static final int yuanfen_item_bg = 2131231685;

  public static final int yuanfen_item_sex_bg = 2131231686;

  public static final int yuanfen_live_bg = 2131231687;

  /**
   * Highest ID, 2131231688, set in the static block. It is 16251959 below Integer.MAX_VALUE
   * (2147483647), so every value here is a positive int.
   */
  public static final int zaijian;

  static {
    // Runs once, when DrawableIds is first initialized. It must assign each blank field exactly
    // once, since the compiler rejects a blank static final left unassigned or assigned twice.
    // Code that reads only inline constants never runs it, because those values are already copied
    // into the reading code.
    add_photo_im = 2131230816;
    // Each line assigns a literal and none reads another field, so the order of these lines has no
    // effect on the results. They follow the declared name order, which keeps each value beside
    // the neighbours it sits between.
    aixin = 2131230817;
    base_defult_bg_image = 2131230823;
    btn_back = 2131230827;
    btn_back_selector = 2131230829;
    btn_refresh_selector = 2131230842;
    buy_diamond_item_selected_bg = 2131230847;
    buy_selected_icon = 2131230848;
    buy_unselect_icon = 2131230851;
    cahan = 2131230852;
    camera_ic = 2131230860;
    card_item_credit_bg = 2131230861;
    cf_actionbar_right_bg = 2131230864;
    change_orange_bg = 2131230868;
    change_pink_bg = 2131230869;
    change_purple_bg = 2131230870;
    check_head_big_g = 2131230887;
    common_dialog_left_btn_selector = 2131230921;
    common_dialog_right_btn_selector = 2131230922;
    custom_loading_icon = 2131230946;
    default_head = 2131230955;
    default_head_round = 2131230956;
    delete_smiley = 2131230959;
    diamond_pay = 2131230977;
    // diamonds_icon_N gets 2131230980 + N for N from 1 to 5. One step past, 2131230986 is the next
    // name in sort order rather than a sixth icon.
    diamonds_icon_1 = 2131230981;
    diamonds_icon_2 = 2131230982;
    diamonds_icon_3 = 2131230983;
    diamonds_icon_4 = 2131230984;
    diamonds_icon_5 = 2131230985;
    dir_choose = 2131230989;
    edit_bg_default = 2131230991;
    edit_bg_press = 2131230992;
    feedback_report_icon = 2131231025;
    fennu = 2131231026;
    gift_back_color = 2131231032;
    gift_dot_normal = 2131231036;
    gift_dot_selected = 2131231037;
    gift_frame = 2131231038;
    gift_me_tob_left_bg = 2131231040;
    gift_me_tob_onsetwo_bg = 2131231041;
    gift_me_tob_oseone_bg = 2131231042;
    gift_me_tob_right_bg = 2131231043;
    gift_shappe = 2131231047;
    haixiu = 2131231056;
    head_back_orange = 2131231059;
    head_menu_icon_notification = 2131231060;
    head_menu_icon_visitor = 2131231061;
    hint_empty_ic = 2131231063;
    home_draw_item_bg = 2131231070;
    home_draw_item_select_bg = 2131231071;
    home_image_defauct_bg = 2131231072;
    home_page_senmess_im = 2131231076;
    home_pager_boy_im = 2131231081;
    home_pager_hi_im = 2131231082;
    home_pager_indicator = 2131231083;
    home_pager_viceo_im = 2131231086;
    home_pager_video_im = 2131231087;
    hongchun = 2131231100;
    ic_add_image = 2131231107;
    ic_launcher = 2131231113;
    ic_notify_icon = 2131231120;
    icon_head_girl = 2131231132;
    icon_head_man = 2131231133;
    icon_heart_left_b = 2131231134;
    icon_heart_left_m = 2131231135;
    icon_heart_left_s = 2131231136;
    icon_heart_right_b = 2131231137;
    icon_heart_right_m = 2131231138;
    icon_heart_right_s = 2131231139;
    icon_matching_gif = 2131231144;
    icon_num_bg = 2131231147;
    icon_voice_matching = 2131231153;
    image_prview_del_img_bg = 2131231157;
    image_prview_set_img_bg = 2131231158;
    indicator_tab_bg = 2131231160;
    indicator_tab_bg_press = 2131231161;
    item_complaint_select_one = 2131231165;
    item_complaint_select_two = 2131231166;
    kafei = 2131231168;
    keai = 2131231169;
    kuaikule = 2131231170;
    liwu = 2131231185;
    lock = 2131231186;
    map_image_default = 2131231191;
    meigui = 2131231205;
    message_chat_time_bg = 2131231211;
    message_play_right_voice_anim_list = 2131231223;
    message_play_voice_anim_list = 2131231224;
    message_top_horn = 2131231228;
    message_voice_icon = 2131231232;
    microphone_0 = 2131231234;
    microphone_1 = 2131231235;
    microphone_2 = 2131231236;
    microphone_3 = 2131231237;
    microphone_4 = 2131231238;
    msg_item_enga_anim = 2131231254;
    msg_item_exposure_icon = 2131231255;
    msg_item_love_icon = 2131231256;
    msg_item_map_anim = 2131231257;
    msg_item_qa_anim = 2131231258;
    msg_item_vip_icon = 2131231260;
    msg_item_voice_anim = 2131231261;
    nanguo = 2131231316;
    nav_back_normal = 2131231317;
    nearby_boy_icon = 2131231319;
    nearby_item_sex_boy_bg = 2131231320;
    nearby_photo_anim_bg = 2131231321;
    nearby_say_default_bg = 2131231322;
    nearby_say_played_bg = 2131231323;
    notification_frame = 2131231332;
    online_call_icon = 2131231339;
    online_play_icon_praise = 2131231345;
    online_play_icon_praise_per = 2131231346;
    online_private_video_icon = 2131231351;
    online_private_video_icon_praise = 2131231352;
    online_private_video_icon_praised = 2131231353;
    online_video_icon = 2131231354;
    pay_dialog_bg_reg = 2131231360;
    phone_im_bg = 2131231368;
    picture_ico = 2131231371;
    picture_unselected = 2131231372;
    pictures_selected = 2131231373;
    poster_vip_1 = 2131231378;
    poster_vip_2 = 2131231379;
    poster_vip_3 = 2131231380;
    poster_vip_4 = 2131231381;
    poster_vip_5 = 2131231382;
    poster_vip_6 = 2131231383;
    qinqin = 2131231396;
    quickly_match1 = 2131231431;
    quickly_match2 = 2131231432;
    quickly_match3 = 2131231433;
    quickly_match4 = 2131231434;
    quickly_match5 = 2131231435;
    quickly_match6 = 2131231436;
    quickly_match7 = 2131231437;
    quickly_match8 = 2131231438;
    quickly_match9 = 2131231439;
    ranking_boy_icon = 2131231443;
    ranking_girl_icon = 2131231444;
    receive_voice_icon_3 = 2131231459;
    regist_age_picker_btn_ok_bg_selector = 2131231463;
    register_bak = 2131231472;
    register_bak_qianhui_circle = 2131231477;
    remen_girl_icon = 2131231480;
    round_orange_bg = 2131231486;
    round_pink_bg = 2131231487;
    round_purple_bg = 2131231488;
    round_white_bg = 2131231490;
    say_hello_completed_icon = 2131231492;
    send_voice_icon_3 = 2131231500;
    shape_round_theme_bg = 2131231513;
    shoot_camerafre_nor = 2131231514;
    soft_icon_bg_selector = 2131231515;
    space_btn_voice_selector = 2131231520;
    succeed_ic = 2131231529;
    switchbg_dot = 2131231539;
    switchbg_gray = 2131231540;
    switchbg_pink = 2131231541;
    tab_1_selector = 2131231542;
    tab_3_selector = 2131231544;
    tab_4_selector = 2131231545;
    tab_5_selector = 2131231546;
    tab_msg_num_bg = 2131231551;
    tablayout_new_indicator_bg = 2131231552;
    tag_back_color = 2131231554;
    toast_bg = 2131231557;
    user_icon_default = 2131231575;
    user_space_botton_one_bg = 2131231576;
    user_space_chat_bg = 2131231578;
    uvv_itv_player_play = 2131231584;
    uvv_player_player_btn = 2131231586;
    uvv_player_scale_btn = 2131231587;
    uvv_star_zoom_in = 2131231591;
    uvv_stop_btn = 2131231592;
    video_boy_im = 2131231599;
    video_grid_im = 2131231606;
    video_history_head_item_bg = 2131231609;
    video_mute_close = 2131231613;
    video_mute_open = 2131231614;
    video_refuse_nor = 2131231616;
    vip_service_corners_de_bg = 2131231637;
    vip_service_corners_select_bg = 2131231639;
    voice_bg_selector = 2131231646;
    voice_btn_nospeaker = 2131231647;
    voice_btn_speaker = 2131231648;
    wd_item_default_bg = 2131231657;
    wd_item_selected_bg = 2131231658;
    weiqu = 2131231659;
    withdraw_bak_gray = 2131231664;
    xiaokelian = 2131231668;
    xihuan = 2131231669;
    yh_boy_icon = 2131231670;
    yh_girl_icon = 2131231671;
    yihuo = 2131231672;
    yongbao = 2131231674;
    yuan_card_age_bg = 2131231675;
    yuanfen_default = 2131231681;
    yuanfen_img_default = 2131231684;
    // Last assignment and highest value. Once this line has run every blank field holds its ID,
    // and a read from another class waits for initialization to finish, so it sees these values.
    zaijian = 2131231688;
  }
}
