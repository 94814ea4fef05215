/*
 * Sends debug and error messages to Android Log under a "tplog "-prefixed tag, only while
 * GeneralHelper.isAppInDebugMode is true.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers

import android.util.Log
import kotlin.jvm.JvmStatic

object LogHelper {
    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (GeneralHelper.isAppInDebugMode)
            Log.d("tplog $tag", msg)
    }

    fun e(tag: String, msg: String?) {
        if (GeneralHelper.isAppInDebugMode)
            Log.e("tplog $tag", msg)
    }
}
