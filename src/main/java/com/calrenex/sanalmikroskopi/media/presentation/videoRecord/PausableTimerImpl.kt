/*
 * Counts elapsed time on one background thread, ticking every interval milliseconds and stopping
 * by itself once a positive duration is reached. start schedules a fixed-delay task. Each tick
 * reports the time, then adds one interval under the object's lock. pause and cancel take the same
 * lock to stop the task, so elapsedTimeInMSecs survives a pause and resume schedules again from
 * it.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoRecord

import android.text.format.DateUtils
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class PausableTimerImpl(
    private val interval: Long = DateUtils.SECOND_IN_MILLIS,
    private val duration: Long = DURATION_INFINITY.toLong(),
) : PausableTimer {

    override var secondCallback: (elapsedTimeInMSecs: Long, formattedTime: String) -> Unit =
        { _, _ -> }

    override var finishedCallback: (elapsedTimeInMSecs: Long, formattedTime: String) -> Unit =
        { _, _ -> }

    override var elapsedTimeInMSecs: Long = 0L
    private var future: Future<*>? = null

    @Volatile
    var isRunning: Boolean = false
        private set
    private val execService: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    override fun start() {
        if (isRunning) return

        isRunning = true
        // The initial delay of 0 fires the first tick at once, reporting the time before it is
        // advanced. With interval 1000 and duration 3000, ticks report 0, 1000 and 2000, and the
        // third fires finishedCallback at 3000.
        future = execService.scheduleWithFixedDelay(object : Runnable {
            override fun run() {
                secondCallback(
                    elapsedTimeInMSecs,
                    getMinuteSecondString(),
                )

                synchronized(this@PausableTimerImpl) {
                    // A tick already running when pause took the lock must not add time.
                    if (!isRunning) return
                    elapsedTimeInMSecs += interval

                    // Only a positive duration ends the timer on its own
                    if (duration > 0L && elapsedTimeInMSecs >= duration) {
                        finishedCallback(elapsedTimeInMSecs, getMinuteSecondString())
                        future!!.cancel(false)
                        isRunning = false
                    }
                }
            }
        }, 0, interval, TimeUnit.MILLISECONDS)
    }

    override fun pause() {
        synchronized(this) {
            if (!isRunning) return
            future!!.cancel(false)
            isRunning = false
        }
    }

    override fun resume() {
        start()
    }

    override fun cancel() {
        synchronized(this) {
            // pause locks the same monitor again, which Java allows because monitors are
            // reentrant.
            pause()
            elapsedTimeInMSecs = 0L
        }
    }

    override fun getMinuteSecondString(): String {
        // Whole seconds are split into minutes and seconds, so 125000 ms gives "02:05".
        val diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedTimeInMSecs)
        return String.format(
            "%02d:%02d", diffInSeconds / 60, diffInSeconds % 60
        )
    }

    fun getRemainingTime(): Long {
        // DURATION_INFINITY yields -1 instead of a difference.
        return if (duration < 0) -1L else duration - elapsedTimeInMSecs
    }

    companion object {
        const val DURATION_INFINITY = -1
    }
}
