/*
 * Callback contract for transfer progress: percentage updates, error notification and completion.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network

interface ProgressListener {
    fun onProgressUpdate(percentage:Int)
    fun onError(): Int
    fun onFinish()
}
