/*
 * Turns the DataHolder result of a send into UI feedback: handleDataHolderResult routes the
 * result, and only its success branch shows the "sent" info dialog.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.sylerex.cabpresentation.handleDataHolderResult
import com.sylerex.dataholder.DataHolder
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog

import com.calrenex.sanalmikroskopi.R

class SendResultHandler(
    private val activity: ImgTransferActivity
) : Function1<DataHolder<out Any>, Unit> {
    override fun invoke(result: DataHolder<out Any>) {
        activity.handleDataHolderResult(result) {
            activity.showInfoDialog(R.string.sent)
        }
    }
}
