package com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain

import com.sylerex.cabdomain.Interactor
import com.calrenex.sanalmikroskopi.consultation.domain.casebodydetaildomain.model.CaseReply
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Both interactors share the SingleInteractor type, so each is registered under its own class qualifier
val caseDetailBodyDomainModule = module {
    // The cast makes the interface the bound type, so consumers must inject the interface plus
    // this qualifier. Each get() makes a new instance.
    factory(named<CaseRepliesInteractor>()) { CaseRepliesInteractor(get()) as Interactor.SingleInteractor<CaseRepliesInteractor.Params, List<CaseReply>> }
    factory(named<ReplyCaseInteractor>()) { ReplyCaseInteractor(get()) as Interactor.SingleInteractor<ReplyCaseInteractor.Params, Any> }
}
