/*
 * Sends file-list item events to the case detail view model. The events are item clicks and taps
 * on a progress item's cancel or retry button. The consultation type given at construction is
 * attached to each call. Each handler casts the item to TelepathFileGenericModelWrapper, so the
 * list must hold only that wrapper type.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.TelepathFileGenericModelWrapper
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailViewModel
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class CaseDetailFilesActions(
    val viewModel: CaseDetailViewModel,
    val consultationType: ConsultationType
) :
    GenericListFragmentActionHandler<TelepathFile>(viewModel) {
    companion object {
        /**
         * String key for this handler. It is used wherever the handler is registered or looked up.
         */
        val KEY = "CaseDetailFilesActionsX"
    }


    override fun onItemClicked(
        position: Int,
        item: GenericListItemWrapper<TelepathFile>
    ) {
        // The cast throws if the list holds any other GenericListItemWrapper subtype.
        viewModel.caseDetailFileItemClicked(
            item as TelepathFileGenericModelWrapper,
            consultationType
        )
    }

    override fun onCancelProgressButtonClicked(
        position: Int,
        item: GenericListItemWrapper<TelepathFile>
    ) {
        // Same cast and consultation type as the click handler, but passed to the cancel action.
        viewModel.caseDetailFileCancelClicked(
            item as TelepathFileGenericModelWrapper,
            consultationType
        )
    }

    override fun onRetryProgressButtonClicked(
        position: Int,
        item: GenericListItemWrapper<TelepathFile>
    ) {
        // Retry passes the same wrapper and consultation type to the view model's retry action.
        viewModel.caseDetailFileRetryClicked(
            item as TelepathFileGenericModelWrapper,
            consultationType
        )
    }

}
