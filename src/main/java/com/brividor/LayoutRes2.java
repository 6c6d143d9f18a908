/*
 * One int ID, loading, assigned 0x7f0f0000 when the class initializes.
 */
package com.brividor;

public final class LayoutRes2 {
  public static final int loading;

  static {
    loading = 0x7f0f0000;
  }
}
