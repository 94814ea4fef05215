/*
 * Builds and posts system notifications for push events: a new consultation, an incoming live
 * consultation and a forced logout. Each wraps an explicit Intent in a PendingIntent that fires on
 * tap or as a full-screen call screen. Each is then posted through NotificationManager under an ID
 * that decides what it replaces. Case notifications use the case ID, so each case has at most one
 * at a time. The live-call and logout ones use fixed IDs, so a newer one replaces the older.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.views

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.CaseIdType
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferSubscriberBridgeActivity
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain.LoggedOutPushDataModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity

object PushNotificationHelper {

    /**
     * Shows a tappable notification for one consultation. The collapsed view shows senderName, and
     * the big-text style shows the full message when expanded.
     */
    fun makeNewConsNotification(
        senderName: String,
        consId: Int,
        consType: ConsultationType,
        notificationMessage: String,
        context: Context
    ) {
        val consOpenActivityIntent = Intent(
            context,
            CaseDetailActivity::class.java
            // it will open CaseDetailActivity, must start with given consultation ID
        ).apply {
            putExtra(Constant.CONS_ID_KEY, consId)
            // The mode extra CaseIdType.ID marks consId as being of the ID kind.
            putExtra(Constant.CONS_ID_MODE_KEY, CaseIdType.ID)
            putExtra(Constant.CONS_DETAIL_TYPE_KEY, consType)

        }

        // The consultation ID is the request code, so each case's notification keeps its own
        // pending intent; FLAG_UPDATE_CURRENT refreshes the extras of that case's one only.
        val consOpenActivityPendingIntent = PendingIntent.getActivity(
            context,
            consId,
            consOpenActivityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The notification is posted on NOTIFICATION_CHANNEL at high priority, and auto-cancel
        // removes it once tapped.
        val notification =
            NotificationCompat.Builder(context, Constants.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.telepathmobile1)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationMessage))
                .setContentText(senderName)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(consOpenActivityPendingIntent)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Cancel and notify both use consId, so a second message for case 42 replaces the first
        // instead of adding another entry.
        notificationManager.cancel(consId)
        notificationManager.notify(consId, notification.build())
    }

    /**
     * Alerts the user to a live consultation invitation and passes the session JSON, untouched, to
     * ImgTransferSubscriberBridgeActivity.
     */
    fun makeNewLiveConsNotification(transferSessionJson: String, context: Context) {
        // From Android 10 (Q), the bridge activity is reached through a full-screen intent on a
        // call-category notification. Below that version, it is started directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val notification =
                NotificationCompat.Builder(context, Constants.LIVE_CONS_CHANNEL)
                    .setSmallIcon(R.drawable.telepathmobile1)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.live_consultation))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setAutoCancel(true)

            val fullScreenIntent = Intent(context, ImgTransferSubscriberBridgeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("USER_MODE_KEY", "USER_MODE_SUBSCRIBER")
                putExtra("SESSION_JSON_INVITATION_KEY", transferSessionJson)
            }
            // With request code 0 and FLAG_UPDATE_CURRENT, a newer invitation overwrites the
            // session JSON in the existing pending intent, so only the latest session is opened.
            val fullScreenPendingIntent = PendingIntent.getActivity(
                context, 0, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            notification.setFullScreenIntent(fullScreenPendingIntent, true)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // With the fixed CALL_NOTIFICATION_ID, at most one live-call notification shows, and
            // it is always the latest.
            notificationManager.cancel(Constant.CALL_NOTIFICATION_ID)
            notificationManager.notify(Constant.CALL_NOTIFICATION_ID, notification.build())
        } else {
            val fullScreenIntent = Intent(context, ImgTransferSubscriberBridgeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("USER_MODE_KEY", "USER_MODE_SUBSCRIBER")
                putExtra("SESSION_JSON_INVITATION_KEY", transferSessionJson)
            }
            // Below Q, no notification is posted and the call screen opens at once. NEW_TASK lets
            // a non-Activity context start it.
            context.startActivity(fullScreenIntent)
        }
    }

    /**
     * Tells the user they were logged out. Tapping opens MainActivity in a fresh task with the
     * login action, like TpNavigator.navigateToLoginPage but without the popup extra.
     */
    fun showLoggedOutNotification(jsonLoad: String, context: Context) {
        val consOpenActivityIntent = Intent(
            context,
            MainActivity::class.java
        ).apply {
            action = MainActivity.NAVIGATE_TO_LOGIN
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Request code 0 is also used by the live-call pending intent, but the two intents differ
        // in component and action, so neither overwrites the other.
        val consOpenActivityPendingIntent = PendingIntent.getActivity(
            context,
            0,
            consOpenActivityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val gson = Gson()
        val type = object : TypeToken<LoggedOutPushDataModel>() {}.type
        // The payload is parsed with Gson through a TypeToken and only its message field is used.
        // Malformed JSON throws here, before anything is posted.
        val jsonObj = gson.fromJson<LoggedOutPushDataModel>(jsonLoad, type)

        val notification =
            NotificationCompat.Builder(context, Constants.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.telepathmobile1)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(jsonObj.message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(consOpenActivityPendingIntent)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // There is no cancel here: notify under the fixed LOGGED_OUT_NOTF_ID replaces any earlier
        // logout notification in place.
        notificationManager.notify(Constants.LOGGED_OUT_NOTF_ID, notification.build())

    }
}
