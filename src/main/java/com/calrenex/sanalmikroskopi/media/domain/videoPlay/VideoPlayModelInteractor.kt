/*
 * Domain use case that loads a VideoPlayModel by id. It hands the call straight to the injected
 * VideoPlayRepository and returns that repository's DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.media.domain.videoPlay

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.media.domain.model.VideoPlayModel
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class VideoPlayModelInteractor(
    private val videoPlayRepository: VideoPlayRepository
) : BaseInteractor(), Interactor.SingleInteractor<VideoPlayModelInteractor.Params, VideoPlayModel> {
    /**
     * Carries only the id that is passed on to the repository.
     */
    class Params(val id: Long) : Interactor.Params()

    override suspend fun execute(params: Params): DataHolder<VideoPlayModel> {
        return videoPlayRepository.getVideoPlayModel(params.id)
    }
}
