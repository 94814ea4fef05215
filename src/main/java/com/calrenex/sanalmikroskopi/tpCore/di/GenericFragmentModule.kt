/*
 * Registers Koin factories under string qualifiers that build the data sources and action handlers
 * for generic list fragments, each wired to the view model, and sometimes the consultation type,
 * the caller passes in. As factories, they create a fresh instance on every injection. Parameters
 * are destructured by position from the caller's parametersOf, so the order and runtime types
 * passed must match each lambda exactly.
 */
package com.calrenex.sanalmikroskopi.tpCore.di

import androidx.lifecycle.ViewModel
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailViewModel
import com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles.CaseDetailFilesActions
import com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles.CaseDetailFilesGenericDataSource
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationGenericDataSource
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActions
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsViewModel
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation.ExpertGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation.ExpertsGenericListFragmentActions
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyFilesGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyLocalFilesActions
import org.koin.core.qualifier.named
import org.koin.dsl.module

val genericFragmentModule = module {
    factory(named(ExpertGenericDataSource.KEY)) { (model: ViewModel) ->
        ExpertGenericDataSource()
    }
    // Looked up by this literal name rather than a KEY constant, and expects the consultation type
    // first and the view model second, the reverse of the action factories below.
    factory(named("ReceivedConsultationGenericDataSourceX")) { (type: ConsultationType, model: ViewModel) ->
        ConsultationGenericDataSource(consultationType = type, viewModel = model)
    }
    // The first parameter is cast to SendFilesViewModel, so passing any other view model fails
    // when the definition is resolved.
    factory(named(ExpertsGenericListFragmentActions.KEY)) { (model: SendFilesViewModel) ->
        ExpertsGenericListFragmentActions(holder = model)
    }
    factory(named(MyFilesGenericDataSource.KEY)) { (model: ViewModel) ->
        MyFilesGenericDataSource(viewModel = model)
    }
    factory(named(MyLocalFilesActions.KEY)) { (model: SendFilesViewModel) ->
        MyLocalFilesActions(viewModel = model)
    }
    // The view model comes first here; for example parametersOf(viewModel, type) resolves, while
    // parametersOf(type, viewModel) fails the cast.
    factory(named(ConsultationsActions.KEY)) { (model: ConsultationsViewModel, status: ConsultationType) ->
        ConsultationsActions(viewModel = model, consultationType = status)
    }
    factory(named(CaseDetailFilesActions.KEY)) { (model: CaseDetailViewModel, status: ConsultationType) ->
        CaseDetailFilesActions(
            viewModel = model,
            consultationType = status
        )
    }
    // Takes only the view model, while the matching actions factory above also needs the
    // consultation type.
    factory(named(CaseDetailFilesGenericDataSource.KEY)) { (model: CaseDetailViewModel) ->
        CaseDetailFilesGenericDataSource(
            viewModel = model
        )
    }
}
