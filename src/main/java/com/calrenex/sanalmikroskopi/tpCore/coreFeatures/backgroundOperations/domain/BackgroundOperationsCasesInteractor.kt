/*
 * Gives callers the live list of wrapped consultations for background operations, taken straight
 * from the repository with no logic of its own.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain

import androidx.lifecycle.LiveData
import com.sylerex.cabdomain.Interactor
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation

class BackgroundOperationsCasesInteractor(
    private val backgroundOperationsRepository: BackgroundOperationsRepository
) :
    Interactor.SingleSyncPlainRetrieveInteractor<LiveData<ArrayList<GenericListItemWrapper<Consultation>>>> {


    override fun execute(): LiveData<ArrayList<GenericListItemWrapper<Consultation>>> {
        // Each call returns whatever LiveData the repository gives back, with no caching or
        // mapping in between.
        return backgroundOperationsRepository.getCasesLiveData()
    }
}
