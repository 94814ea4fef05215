/*
 * Sends a profile update through the adapter, flattening the request model into the six form
 * fields that ProfileService.updateDoctorProfileInfo requires.
 */
package com.calrenex.sanalmikroskopi.profile.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorUpdateRequestModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class UpdateProfileDataSource (
    private val service: ProfileService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<DoctorUpdateRequestModel,Any> {

    override suspend fun getResult(request: DoctorUpdateRequestModel): DataHolder<Any> {
        return callAdapter.adapt {
            // Any null property becomes an empty string because the service fields are non-null; a
            // request with only name set still sends title, surname, email, telephone and
            // description as empty values.
            service.updateDoctorProfileInfo(request.title?:"",request.name?:"",request.surname?:"",
                request.email?:"",request.telephone?:"",request.description?:""
            )
        }
    }
}
