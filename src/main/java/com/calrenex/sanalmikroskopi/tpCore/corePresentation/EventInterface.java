/*
 * Single-method callback through which a caller passes a no-argument action.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation;

public interface EventInterface {
    public void onRun();
}
