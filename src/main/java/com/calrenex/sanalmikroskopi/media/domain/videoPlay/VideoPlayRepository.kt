/*
 * Contract that the interactor relies on to fetch a VideoPlayModel by id, wrapped in a DataHolder.
 */
package com.calrenex.sanalmikroskopi.media.domain.videoPlay

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.media.domain.model.VideoPlayModel

interface VideoPlayRepository {
    suspend fun getVideoPlayModel(id: Long): DataHolder<VideoPlayModel>
}
