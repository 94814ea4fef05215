/*
 * Registers a Koin module that builds the video-play data source from two DAOs of the shared
 * AppDatabase instance. Both bindings are factories, so every injection creates a new object.
 */
package com.calrenex.sanalmikroskopi.media.data

import com.calrenex.sanalmikroskopi.media.data.videoPlay.VideoPlayModelDataSource
import com.calrenex.sanalmikroskopi.media.data.videoPlay.VideoPlayRepositoryImpl
import com.calrenex.sanalmikroskopi.media.domain.videoPlay.VideoPlayRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import org.koin.dsl.module

val mediaDataModule = module {
    factory<VideoPlayModelDataSource> {
        VideoPlayModelDataSource(
            AppDatabase.appDatabase.annotedVideoDbModelDAO(),
            AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
        )
    }

    // get() resolves the VideoPlayModelDataSource factory declared above.
    factory<VideoPlayRepository> { VideoPlayRepositoryImpl(get()) }
}
