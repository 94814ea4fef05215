/*
 * Sends list item clicks and the cancel and retry buttons to BackgroundOperationsViewModel,
 * picking the call by item type. Consultations use their id. Files open their case through caseId,
 * and they are cancelled or retried by their own id. Items of any other type are ignored.
 * glfHolderViewModel is cast to BackgroundOperationsViewModel on every action.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class BackgroundOperationsGLFAH(viewModel: ViewModel) : GenericListFragmentActionHandler<Any>(viewModel) {

    /**
     * A file item opens its parent case, so the value passed is caseId and not the file id.
     */
    override fun onItemClicked(position: Int, item: GenericListItemWrapper<Any>) {
        when (item.item) {
            is Consultation -> (glfHolderViewModel as BackgroundOperationsViewModel).itemClicked((item.item as Consultation).id)
            is TelepathFile -> (glfHolderViewModel as BackgroundOperationsViewModel).itemClicked((item.item as TelepathFile).caseId)
        }
    }

    /**
     * A consultation cancels the whole case, while a file item cancels only that file.
     */
    override fun onCancelProgressButtonClicked(position: Int, item: GenericListItemWrapper<Any>) {
        when (item.item) {
            is Consultation -> (glfHolderViewModel as BackgroundOperationsViewModel).cancelCase((item.item as Consultation).id)
            is TelepathFile -> (glfHolderViewModel as BackgroundOperationsViewModel).cancelCaseFile((item.item as TelepathFile).id)
        }
    }

    /**
     * Retry splits the same way as cancel: consultations retry the case and file items retry the
     * file.
     */
    override fun onRetryProgressButtonClicked(position: Int, item: GenericListItemWrapper<Any>) {
        when (item.item) {
            is Consultation -> (glfHolderViewModel as BackgroundOperationsViewModel).retryCase((item.item as Consultation).id)
            is TelepathFile -> (glfHolderViewModel as BackgroundOperationsViewModel).retryCaseFile((item.item as TelepathFile).id)
        }
    }

}
