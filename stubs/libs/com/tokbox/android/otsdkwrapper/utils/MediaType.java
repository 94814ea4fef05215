/*
 * Stand-in for MediaType of the OpenTok accelerator-core wrapper (otsdkwrapper), called members only.
 */
package com.tokbox.android.otsdkwrapper.utils;

public enum MediaType {
    VIDEO
}
