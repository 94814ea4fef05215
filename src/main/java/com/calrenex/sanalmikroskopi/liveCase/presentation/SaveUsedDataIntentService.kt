/*
 * Stores a ConsumedMobileData record, sent as a serializable intent extra, in the app database;
 * IntentService handles each intent in turn on a worker thread.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.app.IntentService
import android.content.Intent
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase

class SaveUsedDataIntentService : IntentService("SaveUsedDataIntentService") {
    companion object {
        const val CONSUMED_MOBILE_DATA_KEY = "CONSUMED_MOBILE_DATA_KEY"
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent, a missing extra or an extra of another type inserts nothing, with no
        // error.
        intent?.extras?.getSerializable(CONSUMED_MOBILE_DATA_KEY)?.let {
            val consumedMobileData = it as? ConsumedMobileData
            consumedMobileData?.let {
                AppDatabase.appDatabase.consumedMobileDataDAO().insert(consumedMobileData)
            }
        }
    }

}
