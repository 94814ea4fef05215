/*
 * Stores a login session, or null on logout, through DbHelper.addSessionToSP and returns its
 * Boolean result.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers

import android.content.Context

object AccountHelper {
    fun loginLocal(session: String?, context: Context): Boolean {
        return DbHelper.addSessionToSP(session, context)
    }

    fun logOutLocal(context: Context): Boolean {
        return DbHelper.addSessionToSP(null, context)
    }
}
