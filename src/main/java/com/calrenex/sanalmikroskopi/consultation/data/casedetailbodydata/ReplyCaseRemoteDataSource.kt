/*
 * Posts a reply to a consultation case. getResult packs the case id and the reply text into a
 * multipart form and sends it through replyCase. TPApiCallAdapter wraps the outcome in a
 * DataHolder.
 */
package com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.ReplyCaseRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import okhttp3.MultipartBody

class ReplyCaseRemoteDataSource(
    private val caseBodyApiService: CaseBodyApiService,
) : DataSource,
    DataSource.RemoteDataSource.RequestDataSource<ReplyCaseRequest, Any> {
    override suspend fun getResult(request: ReplyCaseRequest): DataHolder<Any> {
        return TPApiCallAdapter().adapt {
            caseBodyApiService.replyCase(
                MultipartBody.Builder().apply {
                    // FORM makes the body multipart/form-data, so each addFormDataPart is a named
                    // text field. For example, caseId 42 is sent as "42".
                    this.setType(MultipartBody.FORM)
                    addFormDataPart("id", request.caseId.toString())
                    addFormDataPart("message", request.replyMessage)
                }.build()
            )
        }
    }
}
