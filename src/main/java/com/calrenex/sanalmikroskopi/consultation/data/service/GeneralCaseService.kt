/*
 * Deletes a live case through the CasesService API and converts the adapter's DataHolder into
 * GenericStateData holding a Boolean.
 */
package com.calrenex.sanalmikroskopi.consultation.data.service

import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.GenericStateData
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

class GeneralCaseService {

    suspend fun deleteLiveCase(caseId: Int): GenericStateData<Boolean> = TPApiCallAdapter().adapt {
        RetrofitTelepathClient.createApi(CasesService::class.java).deleteLiveCase(caseId)
    }.let {
        // On Success the result is true, and the response payload is not read. Fail forwards the
        // adapter's error string. Loading is mapped as well, because the when must cover every
        // DataHolder case.
        when (it) {
            is DataHolder.Success -> GenericStateData<Boolean>().success(true)
            is DataHolder.Fail -> GenericStateData<Boolean>().error(it.errStr)
            is DataHolder.Loading -> GenericStateData<Boolean>().loading()
        }
    }
}
