/*
 * Contract for a timer that can pause and resume, reporting elapsed milliseconds and formatted
 * text on each tick and at finish.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoRecord

interface PausableTimer {
    var secondCallback: (elapsedTimeInMSecs: Long, formattedTime: String) -> Unit
    var finishedCallback: (elapsedTimeInMSecs: Long, formattedTime: String) -> Unit
    var elapsedTimeInMSecs: Long

    fun start()
    fun pause()
    fun resume()
    fun cancel()

    fun getMinuteSecondString(): String
}
