/*
 * Fetches one doctor's profile by numeric id, handing the ProfileService call to the injected
 * ApiCallAdapter so the response comes back as a DataHolder of the raw network DTO.
 */
package com.calrenex.sanalmikroskopi.profile.data

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.data.model.DoctorInfoNetworkDto
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class ProfileInfoDataSource(
    private val service: ProfileService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<Int, DoctorInfoNetworkDto> {

    override suspend fun getResult(request: Int): DataHolder<DoctorInfoNetworkDto> {
        return callAdapter.adapt { service.getDoctorInfo(request) }
    }
}
