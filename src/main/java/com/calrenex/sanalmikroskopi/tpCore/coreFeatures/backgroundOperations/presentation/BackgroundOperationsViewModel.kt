/*
 * ViewModel for the background operations list. It hands the list library a data source and an
 * action handler that are built through Koin with this ViewModel as their parameter. It passes
 * cancel and retry requests to the repository. It posts an event to open a case's detail when a
 * clicked case is found locally.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sylerex.eventforlivedata.Event
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

class BackgroundOperationsViewModel(
    private val consultationRepository: ConsultationRepository
): BaseViewModel(), GenericListHolder, KoinComponent{
    /**
     * The mutable holder stays private, and observers only see the read-only LiveData below.
     */
    private val _caseDetailMustBeOpenedLiveData = MutableLiveData<Event<ConsultationGenericModelWrapper>>()
    val caseDetailMustBeOpenedLiveData: LiveData<Event<ConsultationGenericModelWrapper>> get() = _caseDetailMustBeOpenedLiveData
    // GenericListHolder
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T> {
        // The key is not used. Because the module registers a factory, each call builds a new data
        // source bound to this ViewModel, and the cast to T is unchecked.
        return   (get { parametersOf(this) }as BackgroundOperationsGenericDataSource) as GenericDataSource<T>
    }

    override fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T>{
        // Like the data source, each call resolves a new handler from the factory, whatever the
        // key is.
        return  (get { parametersOf(this) } as BackgroundOperationsGLFAH) as GenericItemActionInterface<T>
    }
    override fun genericViewModelCleared(key: String) {
    }
    /**
     * Returns the repository's Boolean result as it is.
     */
    fun cancelCase(caseId:Int): Boolean{
        return consultationRepository.cancelCase(caseId)
    }
    fun cancelCaseFile(caseFileId: Int){
        consultationRepository.cancelActiveCaseFile(caseFileId)
    }
    fun retryCaseFile(caseFileId: Int){
        consultationRepository.retryCaseFileOperation(caseFileId)
    }
    fun retryCase(caseId: Int){
        consultationRepository.retryCase(caseId)
    }
    /**
     * If the repository finds no local case for this id, nothing is posted and the click has no
     * effect.
     */
    fun itemClicked(caseId:Int){
        val caseGMW = consultationRepository.findLocalCaseGMWByCaseId(caseId)
        caseGMW?.let {
            // postValue lets this run off the main thread, and the value is delivered to observers
            // on the main thread.
            _caseDetailMustBeOpenedLiveData.postValue(Event(caseGMW))
        }
    }
}
