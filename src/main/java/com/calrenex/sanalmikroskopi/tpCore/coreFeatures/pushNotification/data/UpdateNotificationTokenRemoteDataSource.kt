/*
 * Implements the request data source contract by posting a notification token request through
 * TpServerNotificationService and returning the outcome as a DataHolder.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain.UpdateNotificationTokenRequest

/**
 * This class is responsible to push notification token to TP.
 */
class UpdateNotificationTokenRemoteDataSource(
    private val callAdapter: ApiCallAdapter,
    private val tpServerNotificationService: TpServerNotificationService
) : DataSource.RemoteDataSource.RequestDataSource<UpdateNotificationTokenRequest, Int> {

    /**
     * The service call runs inside callAdapter.adapt, which turns the
     * Response<TPServerResponse<Int>> into a DataHolder<Int>.
     */
    override suspend fun getResult(request: UpdateNotificationTokenRequest): DataHolder<Int> =
        callAdapter.adapt { tpServerNotificationService.updateNotificationToken(request) }

}
