/*
 * Holds one integer resource id constant, srl_classics_footer.
 */
package com.scwang.smart.refresh.footer.b;

public final class b_2 {
  public static final int srl_classics_footer = 2131493217;
}
