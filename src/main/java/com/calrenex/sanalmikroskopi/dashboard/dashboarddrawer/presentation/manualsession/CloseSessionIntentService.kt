package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.manualsession

import android.app.IntentService
import android.content.Intent
import com.sylerex.cabdomain.Interactor
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession.CloseSessionInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier

class CloseSessionIntentService: IntentService("CloseSessionIntentService") {

    /**
     * Resolved lazily from Koin by the CloseSessionInteractor type qualifier.
     */
    val closeSessionInteractor: Interactor.SingleRetrieveInteractor<Any> by inject(
        TypeQualifier(CloseSessionInteractor::class)
    )

    override fun onHandleIntent(intent: Intent?) {
        // Runs on the IO dispatcher and waits for the close call to finish, so the service
        // stays alive until it completes.
        runBlocking(Dispatchers.IO){
            closeSessionInteractor.execute()
        }
    }
}
