/*
 * Abstract service whose IO-dispatcher coroutine scope is cancelled in onDestroy, stopping its
 * coroutines; onBind returns null, so it cannot be bound.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import android.app.Service
import android.content.Intent
import android.os.IBinder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class CoroutineService : Service() {

    private val serviceScope = CoroutineScope(Dispatchers.IO)

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
