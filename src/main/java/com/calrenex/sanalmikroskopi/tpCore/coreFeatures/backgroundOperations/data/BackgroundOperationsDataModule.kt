/*
 * Registers Koin factories for two LiveData list sources and for a repository built from them.
 * Both sources are bound to the same FetchRamPlainDataSource interface and differ only in generic
 * type, which erasure hides from Koin at runtime. Each is therefore bound under a string
 * qualifier, and the repository factory resolves each one by that same qualifier.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.data

import androidx.lifecycle.LiveData
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain.BackgroundOperationsRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module

val backgroundOperationsDataModule = module {
    factory<DataSource.RamDataSource.FetchRamPlainDataSource<LiveData<ArrayList<GenericListItemWrapper<Consultation>>>>>(
        named("CasesLiveDataSource")
    ) {
        // A factory builds a new instance on every request, and get() resolves the consultation
        // repository from Koin.
        CasesLiveDataSource(get())
    }

    factory<DataSource.RamDataSource.FetchRamPlainDataSource<LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>>>(
        named("TelepathFilesLiveDataDataSource")
    ) {
        TelepathFilesLiveDataDataSource(get())
    }

    factory<BackgroundOperationsRepository> {
        BackgroundOperationsRepositoryImpl(
            casesLiveDataSource = get(named("CasesLiveDataSource")),
            telepathFilesLiveDataDataSource = get(named("TelepathFilesLiveDataDataSource")),
        )
    }
}
