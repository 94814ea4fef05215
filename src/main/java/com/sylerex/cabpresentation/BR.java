/*
 * Integer ids naming the bindable variables and properties that this module's layout bindings
 * refer to.
 */
package com.sylerex.cabpresentation;

public class BR {
    public static final int _all = 0;
    public static final int caseInfoHolder = 1;
    public static final int config = 2;
    public static final int model = 3;
    public static final int viewModel = 4;
}
