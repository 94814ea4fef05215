/*
 * Sends an answer-call request to the live case service and returns the image transfer session,
 * wrapped in a DataHolder by the shared call adapter.
 */
package com.calrenex.sanalmikroskopi.liveCase.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.model.AnswerCallRequestModel
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

/**
 * AcceptCall data source - handles accept call API
 */
class AcceptCallDataSource(
    private val liveCaseService: LiveCaseService,
    private val apiCallAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<AnswerCallRequestModel, ImgTransferSession> {

    override suspend fun getResult(request: AnswerCallRequestModel): DataHolder<ImgTransferSession> {
        // The service call goes to the adapter as a block, so the adapter decides how its result
        // or error becomes the DataHolder.
        return apiCallAdapter.adapt {
            liveCaseService.acceptCall(request)
        }
    }
}
