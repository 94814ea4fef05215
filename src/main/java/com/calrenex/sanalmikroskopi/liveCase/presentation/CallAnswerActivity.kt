package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity

/**
 * The incoming-call screen for an invitation from docName. The caller (ImgTransferActivity, request
 * 219) gets RESULT_OK with "result" true (accepted) or false (rejected), with "noAnswer" =
 * "subscriber" when nobody answers in time, or with "callerClosed" when the caller gives up (the
 * "callerClosed" message on mHandler). Back leaves RESULT_CANCELED, which counts as a rejection.
 */
class CallAnswerActivity : TelepathBaseAppCompatActivity() {
    private val noAnswerRunnable = Runnable { finishWithResult("noAnswer", "subscriber") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callIsActive = true
        // Shown over the lock screen and wakes the screen, like the session screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        setContentView(R.layout.call_answer_activity_layout)
        findViewById<TextView>(R.id.callerNameTV).text = intent?.getStringExtra("docName") ?: ""
        findViewById<TextView>(R.id.acceptCallButton).setOnClickListener { finishWithResult("result", true) }
        findViewById<TextView>(R.id.rejectCallButton).setOnClickListener { finishWithResult("result", false) }
        mHandler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
            if (message.data.getString("messageType") == "callerClosed") {
                finishWithResult("callerClosed", true)
            }
            false
        })
        mHandler?.postDelayed(noAnswerRunnable, NO_ANSWER_TIMEOUT_MSECS)
    }

    private fun finishWithResult(key: String, value: Any) {
        val data = Intent()
        when (value) {
            is Boolean -> data.putExtra(key, value)
            else -> data.putExtra(key, value.toString())
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacks(noAnswerRunnable)
        mHandler = null
        callIsActive = false
    }

    companion object {
        private const val NO_ANSWER_TIMEOUT_MSECS = 40000L

        /**
         * True from the moment the screen opens until the call is answered or dropped, so new
         * invitations are not shown meanwhile.
         */
        @JvmField
        var callIsActive = false

        @JvmField
        var mHandler: Handler? = null
    }
}
