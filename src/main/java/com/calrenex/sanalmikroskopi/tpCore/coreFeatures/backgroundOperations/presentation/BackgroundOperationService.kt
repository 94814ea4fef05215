/*
 * Shows a foreground notification while background operations run and stops itself once the
 * repository reports that none are active. onCreate posts the notification through
 * startForeground, then starts a loop on the Default dispatcher that asks ConsultationRepository
 * about active operations. An intent with the FINISH_SERVICE action also stops the service.
 * onDestroy cancels serviceScope, which ends the loop. The repository is looked up from Koin only
 * when it is first used.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

class BackgroundOperationService : Service() {
    /**
     * The polling loop never breaks by itself, so cancelling this scope in onDestroy is the only
     * thing that ends it.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main)

    /**
     * Clients can only start this service; returning null means they cannot bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundNotification()

        // Polls every second and stops the service once no background operation is active
        serviceScope.launch(Dispatchers.Default){
            // The first check runs one second after creation rather than right away.
            delay(1000)
            while(true){
                // The first call here resolves the lazy repository from Koin, on a Default
                // dispatcher thread.
                val isThereActiveBgProcess = consultationRepository.isThereAnyActiveOperation()
                LogHelper.d("checkActiveBgOp", isThereActiveBgProcess.toString())
                if(!isThereActiveBgProcess)
                    // stopSelf leads to onDestroy, whose scope cancellation ends this loop at its
                    // next delay.
                    stopSelf()
                delay(1000)

            }
        }

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let{
            // Only the FINISH_SERVICE action stops the service here; any other action, or a null
            // intent, goes straight to the default return value.
            if(it.action != null && it.action.equals(FINISH_SERVICE)){
                stopSelf()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    /**
     * Tapping the notification body opens BackgroundOperationsActivity, and its "cancel all"
     * action starts CancelAllBackgroundOperationsIntentService.
     */
    private fun showForegroundNotification() {
        val mainIntent = Intent(this, BackgroundOperationsActivity::class.java)
        val goToBackgroundOperationsActivityIntent = PendingIntent.getActivity(this, 0, mainIntent, 0)

        val cancelBackgroundOperations = Intent(this, CancelAllBackgroundOperationsIntentService::class.java)
        val pendingCancelBackgroundOperationsIntent = PendingIntent.getService(this, 0, cancelBackgroundOperations, 0)

        // Only the first notification after the shared flag is cleared uses NOTIFICATION_CHANNEL.
        // For example, if the service is created twice, the first creation uses
        // NOTIFICATION_CHANNEL and the second uses BG_NOT_FIRST_TIME_CHANNEL.
        val notificationChannel = if(!AppDataHolder.bgOperationNotificationShowedOnce){
            AppDataHolder.bgOperationNotificationShowedOnce = true
            Constants.NOTIFICATION_CHANNEL
        }else{
            Constants.BG_NOT_FIRST_TIME_CHANNEL
        }

        val notification = NotificationCompat.Builder(this, notificationChannel)
                .setContentTitle(getString(R.string.telepath_background_processes))
                .setContentText(getString(R.string.click_to_see_details))
                .setSmallIcon(R.drawable.telepathmobile1)
                .addAction(R.drawable.crop__ic_cancel, getString(R.string.cancel_all), pendingCancelBackgroundOperationsIntent)
                .setContentIntent(goToBackgroundOperationsActivityIntent)
                .build()

        // The id is the same on every creation.
        startForeground(BACKGROUND_PROCESS_NOTIFICATION_ID, notification)
    }

    private val consultationRepository: ConsultationRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()._scopeRegistry.rootScope.get<ConsultationRepository>()
    }


    companion object{
        /**
         * constant for notifications
         * choose a number that is not used by the app in any other place as a notification id
         */
        const val BACKGROUND_PROCESS_NOTIFICATION_ID = 666

        /**
         * This action value is compared in onStartCommand.
         */
        const val FINISH_SERVICE = "FINISH_SERVICE"

    }
}
