/*
 * Sets the contract for the two live lists that background operations read: wrapped consultations
 * and wrapped telepath files.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain

import androidx.lifecycle.LiveData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

interface BackgroundOperationsRepository {
    /**
     * Backs BackgroundOperationsCasesInteractor.execute.
     */
    fun getCasesLiveData():LiveData<ArrayList<GenericListItemWrapper<Consultation>>>
    /**
     * Backs BackgroundOperationsTpFilesInteractor.execute.
     */
    fun getTelepathFilesLiveData():LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>
}
