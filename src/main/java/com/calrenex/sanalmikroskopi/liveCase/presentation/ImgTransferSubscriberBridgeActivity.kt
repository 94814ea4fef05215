/*
 * Launches ImgTransferActivity once per fresh creation and waits for its result. It forwards the
 * user mode, the manual-session flags and the invitation JSON from its own intent, under request
 * code 218. The result decides between finishing at once and arming a popup text. onResume then
 * shows that popup, and its OK finishes the activity. Other code can close this activity through
 * the static handler by sending a message whose "messageType" is CLOSE_CODE.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.sylerex.dataholder.DataHolder
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.liveCase.data.LiveCaseService
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.apiCreate
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.dismissCurrentDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.handleNetwork
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity

class ImgTransferSubscriberBridgeActivity : TelepathBaseAppCompatActivity() {
    /**
     * Set by onActivityResult, read by onResume and cleared by onStop, so the popup appears on the
     * resume that follows a result but not again after the activity has been stopped.
     */
    private var popupWillBeShown: Boolean = false
    /**
     * Replaced by the no-answer text, a duration line or the data usage summary before
     * popupWillBeShown is set to true.
     */
    private var popupString = "Ok"
    /**
     * Filled only from a subscriber intent, and forwarded only when not null.
     */
    var transferSessionJson: String? = null
    /**
     * Sent with every launch, and stays false unless the subscriber intent carries the key.
     */
    private var isEnteringManualSession: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a fresh creation launches the transfer screen, so a recreation does not start a
        // second one; the extras!! calls throw if the intent has no extras.
        if (savedInstanceState == null) intent?.also {
            // Only the presence of the manual-session key is checked, not its value, and it wins
            // over any user mode.
            if (it.extras!!.containsKey("IS_MANUAL_SESSION_KEY")) {
                openImgTransferActivity("", true)
            } else if (it.extras!!.getString("USER_MODE_KEY") == "USER_MODE_SUBSCRIBER") {
                if (it.extras!!.containsKey("IS_ENTERING_MANUEL_SESSION_KEY"))
                    this.isEnteringManualSession = it.extras!!.getBoolean("IS_ENTERING_MANUEL_SESSION_KEY")
                this.transferSessionJson = it.extras!!.getString("SESSION_JSON_INVITATION_KEY")
                openImgTransferActivity("USER_MODE_SUBSCRIBER", false)
            } else {
                // Any user mode other than subscriber, including a missing one, launches as
                // publisher.
                openImgTransferActivity("USER_MODE_PUBLISHER", false)
            }
        }
        // Only CLOSE_CODE messages act: they dismiss the current dialog and finish, and other
        // types are ignored. Returning false lets the Handler's own handleMessage run as well.
        mHandler = Handler(Handler.Callback { msg ->
            val newMsg = Message.obtain(msg)
            when (newMsg.data.getString("messageType")) {
                CLOSE_CODE -> {
                        dismissCurrentDialog()
                    this@ImgTransferSubscriberBridgeActivity.finish()
                }
            }
            false
        })
    }

    override fun onPermissionsGiven() {}

    override fun onResume() {
        super.onResume()
        if (popupWillBeShown)
            showInfoDialog(okText = R.string.ok, onOk = { finish() }, message = popupString)
    }

    override fun onStop() {
        super.onStop()
        popupWillBeShown = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler?.also { mHandler = null }
    }

    /**
     * Manual sessions always launch as publisher and ignore userMode and the invitation JSON.
     */
    private fun openImgTransferActivity(userMode: String, isManualSession: Boolean) {
        val openDelayIntent = Intent(this, ImgTransferActivity::class.java)

        if (isManualSession) {
            openDelayIntent.putExtra("IS_MANUAL_SESSION_KEY", true)
            openDelayIntent.putExtra("USER_MODE_KEY", "USER_MODE_PUBLISHER")
        } else {
            openDelayIntent.putExtra("USER_MODE_KEY", userMode)
            transferSessionJson?.let { openDelayIntent.putExtra("SESSION_JSON_INVITATION_KEY", it) }
        }

        openDelayIntent.putExtra(
            "IS_ENTERING_MANUEL_SESSION_KEY",
            isEnteringManualSession
        )
        // The request code must match the 218 checked in onActivityResult, or the result is not
        // handled.
        startActivityForResult(openDelayIntent, 218)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK finishes without a popup.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 218) {
                // The static flag is cleared before the extras are examined, so every OK result
                // for 218 resets it.
                ImgTransferActivity.imgTransferIsActive = false
                if (data!!.extras == null) {
                    closePopup()
                    return
                }
                if (data.extras!!.containsKey("noAnswer")) {
                    // A "subscriber" value closes silently, and any other value arms the no-answer
                    // popup.
                    if (data.extras!!.get("noAnswer") == "subscriber") {
                        closePopup()
                    } else {
                        popupWillBeShown = true
                        popupString = getString(R.string.no_answer)
                    }
                } else if (data.extras!!.containsKey("callerClosed")) {
                    createUnansweredCallNotification()
                    closePopup()
                } else if (data.extras!!.containsKey("justShowDuration")) {
                    try {
                        val durationForTherapist =
                            data.extras!!.getString("totalDurationText")
                        val durationText = getString(R.string.total_duration) + " " + durationForTherapist

                        popupWillBeShown = true
                        popupString = durationText

                    } catch (e: Exception) {
                        e.printStackTrace()
                        closePopup()
                    }
                }
                else {
                    // These defaults hold when the extras are missing: two zeros lead to
                    // closePopup, and -1 skips the service call.
                    var arrayOfTotalConsumedData: LongArray? = LongArray(2)
                    var totalDuration: String? = null
                    var durationInMsecs = -1L
                    try {
                        arrayOfTotalConsumedData = data.extras!!.getLongArray("totalConsumedMobileBytesInActivity") ?: LongArray(2)
                        totalDuration = data.extras!!.getString("totalDurationText")
                        durationInMsecs = data.extras!!.getLong("durationInMsecs")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A positive duration is sent to the service, and the data usage popup follows.
                    if (durationInMsecs > 0) {
                        // Only a failed call finishes here; on success the popup decided below is
                        // kept.
                        handleNetwork({apiCreate(LiveCaseService::class.java).sendConsumedRTCDuration(durationInMsecs)}, callback = { if (it is DataHolder.Fail) closePopup() })
                    }
                    run {
                        // A received count of zero or less closes without a popup, whatever was
                        // sent. For example, 2,500,000 received and 500,000 sent give 2.50, 0.50
                        // and 3.00 MB.
                        if (arrayOfTotalConsumedData!![0] > 0) {
                            val totalReceivedData = arrayOfTotalConsumedData[0].toDouble() / (1000 * 1000)
                            val totalSentData = arrayOfTotalConsumedData[1].toDouble() / (1000 * 1000)

                            val receivedDataText = getString(R.string.received) + String.format(" %.2f MB \n\n", totalReceivedData)
                            val sendDataText = getString(R.string.sent) + String.format(" %.2f MB \n\n", totalSentData)
                            val totalSumDataText = getString(R.string.total) + String.format(" %.2f MB \n\n", (totalReceivedData + totalSentData))
                            // The duration line is empty when no duration text was returned.
                            val totalDurationText = totalDuration?.let {
                                "\n" + getString(R.string.total_duration) + " " + totalDuration
                            } ?: ""
                            popupWillBeShown = true
                            popupString = """
                                $receivedDataText$sendDataText$totalSumDataText${getString(R.string.mobile_data_consumed)}
                                $totalDurationText
                                """.trimIndent()
                        } else {
                            closePopup()
                        }
                    }

                }
            }
        } else {
            closePopup()
        }
    }

    /**
     * All silent exit paths go through here and finish without showing a popup.
     */
    private fun closePopup() {
        finish()
    }

    private fun createUnansweredCallNotification() {
    }

    companion object {
        /**
         * Assigned in each onCreate and set to null in onDestroy.
         */
        var mHandler: Handler? = null
        const val CLOSE_CODE = "finishSelf"
    }
}
