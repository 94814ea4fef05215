/*
 * Callback contract for reporting integer progress values and a final success flag.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.zip;

public interface ZipProgressInterface {
    void onProgressChange(int value);
    void onFinished(boolean status);
}
