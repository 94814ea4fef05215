/*
 * Implements the repository by passing each getter straight to a source injected through its
 * constructor; it keeps no state of its own. Because each call goes directly to fetch(), whether
 * callers share one LiveData or get a new one per call depends on that source.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.data

import androidx.lifecycle.LiveData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain.BackgroundOperationsRepository

class BackgroundOperationsRepositoryImpl(
    private val casesLiveDataSource: DataSource.RamDataSource.FetchRamPlainDataSource<LiveData<ArrayList<GenericListItemWrapper<Consultation>>>>,
    private val telepathFilesLiveDataDataSource: DataSource.RamDataSource.FetchRamPlainDataSource<LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>>,
) : BackgroundOperationsRepository {
    /**
     * When wired by backgroundOperationsDataModule, this source is CasesLiveDataSource, so each
     * call returns a new mapped LiveData.
     */
    override fun getCasesLiveData(): LiveData<ArrayList<GenericListItemWrapper<Consultation>>>
        = casesLiveDataSource.fetch()

    override fun getTelepathFilesLiveData(): LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>
        = telepathFilesLiveDataDataSource.fetch()
}
