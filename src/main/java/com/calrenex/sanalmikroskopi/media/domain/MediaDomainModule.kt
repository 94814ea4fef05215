/*
 * Koin module that builds a new VideoPlayModelInteractor on each request and resolves its
 * repository through get().
 */
package com.calrenex.sanalmikroskopi.media.domain

import com.calrenex.sanalmikroskopi.media.domain.videoPlay.VideoPlayModelInteractor
import org.koin.dsl.module

val mediaDomainModule = module {
    factory { VideoPlayModelInteractor(get()) }
}
