/*
 * Integer resource id constants named srl_classics_arrow, srl_classics_progress and
 * srl_classics_title.
 */
package com.scwang.smart.refresh.footer.b;

public final class a_2 {
  public static final int srl_classics_arrow = 2131297621;

  public static final int srl_classics_progress = 2131297623;

  public static final int srl_classics_title = 2131297624;
}
