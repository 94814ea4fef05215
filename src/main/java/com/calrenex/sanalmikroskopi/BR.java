/*
 * Fixed integer ids for binding variable names, which DataBinderMapperImpl maps back to their
 * names.
 */
package com.calrenex.sanalmikroskopi;

public class BR {
  public static final int _all = 0;

  public static final int caseInfoHolder = 1;

  public static final int config = 2;

  public static final int model = 3;

  public static final int viewModel = 4;
}
