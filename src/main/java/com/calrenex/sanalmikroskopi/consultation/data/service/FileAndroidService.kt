/*
 * A lifecycle-aware Android service that owns a coroutine scope on the IO dispatcher. The scope is
 * bound to one Job, which onDestroy cancels, so work launched in it stops with the service.
 */
package com.calrenex.sanalmikroskopi.consultation.data.service

import androidx.lifecycle.LifecycleService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class FileAndroidService : LifecycleService() {

    private val serviceJob = Job()
    private val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)

    override fun onCreate() {
        super.onCreate()
        serviceJob.isCompleted
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceJob.cancel()
    }
}
