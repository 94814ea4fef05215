/*
 * Implements the domain VideoPlayRepository by passing the id straight to
 * VideoPlayModelDataSource.getResult, so its Success or Fail reaches callers unchanged.
 */
package com.calrenex.sanalmikroskopi.media.data.videoPlay

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.media.domain.model.VideoPlayModel
import com.calrenex.sanalmikroskopi.media.domain.videoPlay.VideoPlayRepository

class VideoPlayRepositoryImpl(private val videoPlayModelDataSource :VideoPlayModelDataSource) :
    VideoPlayRepository {
    override suspend fun getVideoPlayModel(id: Long): DataHolder<VideoPlayModel> {
        return videoPlayModelDataSource.getResult(id)
    }
}
