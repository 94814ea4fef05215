/*
 * Gives callers the live list of wrapped telepath files for background operations by passing the
 * call on to the repository unchanged.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain

import androidx.lifecycle.LiveData
import com.sylerex.cabdomain.Interactor
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class BackgroundOperationsTpFilesInteractor(
    private val backgroundOperationsRepository: BackgroundOperationsRepository
) :
    Interactor.SingleSyncPlainRetrieveInteractor<LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>> {



    override fun execute(): LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>> {
        // The caller gets the repository's LiveData as it is, so it sees the same updates the
        // repository publishes.
        return backgroundOperationsRepository.getTelepathFilesLiveData()
    }
}
