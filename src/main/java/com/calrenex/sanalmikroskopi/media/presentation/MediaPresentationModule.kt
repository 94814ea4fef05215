/*
 * Koin module that binds PausableTimer to a new PausableTimerImpl on each request, so every
 * injection point gets its own timer instance.
 */
package com.calrenex.sanalmikroskopi.media.presentation

import com.calrenex.sanalmikroskopi.media.presentation.videoRecord.PausableTimer
import com.calrenex.sanalmikroskopi.media.presentation.videoRecord.PausableTimerImpl
import org.koin.dsl.module

val mediaPresentationModule = module {
    factory<PausableTimer> { PausableTimerImpl() }
}
