/*
 * Koin module whose factories build the list data source and the action handler for a ViewModel
 * passed in as a parameter. The data source's two interactors are resolved by qualifier name.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import androidx.lifecycle.ViewModel

import org.koin.core.qualifier.named
import org.koin.dsl.module

val backgroundOperationsPresentationModule = module {
    //  GenericDataSource
    factory { (vm: ViewModel) ->
        BackgroundOperationsGenericDataSource(
            vm,
            get(named("BackgroundOperationsCasesInteractor")),
            get(named("BackgroundOperationsTpFilesInteractor"))
            )
    }
    //  GenericListActionHandler
    factory { (vm: ViewModel) ->
        BackgroundOperationsGLFAH(
            vm,
        )
    }
}
