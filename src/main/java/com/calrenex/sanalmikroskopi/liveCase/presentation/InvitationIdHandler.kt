/*
 * Records an invitation id as the current pending call and shows a waiting dialog. The dialog's
 * callback tells the server the call was cancelled and closes the activity if nobody answered. Any
 * existing session wrapper is disconnected.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showLoadingDialogWithText

class InvitationIdHandler(
    private val activity: ImgTransferActivity
) : Function1<Int, Unit> {
    override fun invoke(invitationId: Int) {
        activity.currentInvitationId = invitationId
        activity.waitingForAnswer = true

        activity.showLoadingDialogWithText(R.string.waiting_for_expert_to_answer) {
            if (activity.waitingForAnswer && activity.noOneAnswered) {
                activity.sendCallerCancelledCallEventToServer()
                // Clearing the flag here makes the guard above skip a second run of this callback,
                // so the cancel event is not sent twice.
                activity.waitingForAnswer = false

                activity.finish()
            }
        }

        if (activity.mWrapper != null) activity.disconnect(true)
    }
}
