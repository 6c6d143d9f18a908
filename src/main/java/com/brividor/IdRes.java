/*
 * Gathers view ID resources, each read from the same-named R.id field when the class is first
 * initialized, for looking views up with findViewById. That lookup returns null when the view tree
 * it runs on has no view with the ID, so each ID only works on a layout that declares it.
 */
package com.brividor;

/** Id resource IDs, as aapt numbers them in R.id. */
public final class IdRes {
  public static final int desc_text_view = R.id.desc_text_view;
  public static final int iv_pop_msg_image = R.id.iv_pop_msg_image;
  public static final int iv_pop_video_image = R.id.iv_pop_video_image;
  public static final int nick_name = R.id.nick_name;
  public static final int rl_pop_msg = R.id.rl_pop_msg;
  public static final int tv_chat = R.id.tv_chat;
  public static final int tv_pop_msg_content = R.id.tv_pop_msg_content;
  public static final int tv_pop_msg_name = R.id.tv_pop_msg_name;
  public static final int tv_pop_video_age = R.id.tv_pop_video_age;
  public static final int tv_pop_video_cons = R.id.tv_pop_video_cons;
  public static final int tv_pop_video_height = R.id.tv_pop_video_height;
  public static final int tv_pop_video_name = R.id.tv_pop_video_name;
  public static final int tv_pop_video_one = R.id.tv_pop_video_one;
  public static final int tv_pop_video_two = R.id.tv_pop_video_two;
  public static final int user_icon = R.id.user_icon;
}
