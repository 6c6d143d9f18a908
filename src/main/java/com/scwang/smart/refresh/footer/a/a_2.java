/*
 * Holds an array of three attribute ids for BallPulseFooter, plus constants giving each
 * attribute's index 0 to 2 in it.
 */
package com.scwang.smart.refresh.footer.a;

public final class a_2 {
  public static final int[] BallPulseFooter = {
      2130969849,
      2130969851,
      2130969898
  };

  public static final int BallPulseFooter_srlAnimatingColor = 0;

  public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;

  public static final int BallPulseFooter_srlNormalColor = 2;
}
