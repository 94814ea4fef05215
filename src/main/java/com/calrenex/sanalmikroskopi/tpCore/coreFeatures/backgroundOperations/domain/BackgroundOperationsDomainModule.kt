/*
 * Binds the two background operation interactors in a Koin module, each as a factory, so every
 * injection builds a new interactor. Both take the repository from the Koin graph.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import androidx.lifecycle.LiveData
import org.koin.core.qualifier.named
import org.koin.dsl.module

val backgroundOperationsDomainModule= module {

    // Generic type arguments are erased at runtime, so both bindings share the same interface
    // class, and only these qualifier names keep them from clashing.
    factory<Interactor.SingleSyncPlainRetrieveInteractor<LiveData<ArrayList<GenericListItemWrapper<Consultation>>>>>(named("BackgroundOperationsCasesInteractor")) {
        BackgroundOperationsCasesInteractor(get<BackgroundOperationsRepository>())
    }

    // This binding is injected by the name BackgroundOperationsTpFilesInteractor, which is
    // separate from the cases binding above.
    factory<Interactor.SingleSyncPlainRetrieveInteractor<LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>>>(named("BackgroundOperationsTpFilesInteractor")) {
        BackgroundOperationsTpFilesInteractor(get<BackgroundOperationsRepository>())
    }



}
