/*
 * For each intent it gets, on the IntentService worker thread, resolves ConsultationRepository
 * from Koin and cancels all case files and then all cases; the intent itself, even null, is never
 * read.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import android.app.IntentService
import android.content.Intent
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import org.koin.android.ext.android.inject

class CancelAllBackgroundOperationsIntentService:IntentService("CancelAllBackgroundOperationsIntentService") {
    override fun onHandleIntent(intent: Intent?) {
        val consultationRepository: ConsultationRepository by inject()

        consultationRepository.cancelAllCaseFiles()
        consultationRepository.cancelAllCases()
    }

}
