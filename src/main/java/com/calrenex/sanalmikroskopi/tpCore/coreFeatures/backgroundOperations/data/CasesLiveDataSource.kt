/*
 * Exposes the consultation repository's case list as LiveData by mapping each emitted value to its
 * data field.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class CasesLiveDataSource(
    private val consultationRepository: ConsultationRepository
) : DataSource.RamDataSource.FetchRamPlainDataSource<LiveData<ArrayList<GenericListItemWrapper<Consultation>>>> {
    override fun fetch(): LiveData<ArrayList<GenericListItemWrapper<Consultation>>> {
        // The map is lazy: it runs only while the result has an active observer, and each fetch
        // creates a separate mapped LiveData.
        return Transformations.map(consultationRepository.localCasesMutableLiveData) {
            it.data
        }
    }
}
