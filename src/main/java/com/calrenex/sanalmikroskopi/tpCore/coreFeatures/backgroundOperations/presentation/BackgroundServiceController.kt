/*
 * Starts BackgroundOperationService through the Application provided by Koin, and asks it to stop
 * by sending another start intent with action FINISH_SERVICE rather than calling stopService.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import android.app.Application
import android.content.Intent
import org.koin.core.KoinComponent
import org.koin.core.inject

object BackgroundServiceController:KoinComponent{
    fun startService(){
            val app: Application by inject()
            app.startService(Intent(app, BackgroundOperationService::class.java))
    }
    fun stopService(){
        val app: Application by inject()

        // The stop request reaches the running service as an ordinary start command.
        Intent(app, BackgroundOperationService::class.java)
            .apply { action = "FINISH_SERVICE" }
            .let { app.startService(it) }
    }
}
