/*
 * Holds the string key LIVE_CASE_USER_TYPE_MODE as a companion-object value.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain

class Constants {
    companion object {
        val LIVE_CASE_USER_TYPE_MODE = "LIVE_CASE_USER_TYPE_MODE"
    }
}
