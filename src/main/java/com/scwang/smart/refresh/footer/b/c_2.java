/*
 * Seven integer resource id constants for footer messages, from srl_footer_failed to
 * srl_footer_release; their values are consecutive, each one greater than the last.
 */
package com.scwang.smart.refresh.footer.b;

public final class c_2 {
  public static final int srl_footer_failed = 2131755279;

  public static final int srl_footer_finish = 2131755280;

  public static final int srl_footer_loading = 2131755281;

  public static final int srl_footer_nothing = 2131755282;

  public static final int srl_footer_pulling = 2131755283;

  public static final int srl_footer_refreshing = 2131755284;

  public static final int srl_footer_release = 2131755285;
}
