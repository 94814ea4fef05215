/*
 * Remote data source that starts an image-transfer session by sending an ImgTransferRequest
 * through LiveCaseService and returning the server's string payload.
 */
package com.calrenex.sanalmikroskopi.liveCase.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class LiveCaseDataSource(
    private val liveCaseService: LiveCaseService,
    private val apiCallAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<ImgTransferRequest, String> {

    /**
     * The service call runs inside apiCallAdapter.adapt, so the Retrofit response is turned into a
     * DataHolder<String> before any caller sees it.
     */
    override suspend fun getResult(request: ImgTransferRequest): DataHolder<String> =
        apiCallAdapter.adapt { liveCaseService.startImgTransferSession(request) }
}
