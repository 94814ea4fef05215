/*
 * Creating an instance launches a GlobalScope coroutine that wraps a random UUID string in an
 * UpdateNotificationTokenRequest and passes it to the injected remote data source.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.data

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.domain.UpdateNotificationTokenRequest
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class Dummie: KoinComponent {
    /**
     * Koin resolves this lazily on first access, here inside the coroutine, with the same named
     * qualifier the module registers.
     */
    val updateNotificationTokenRemoteDataSource: UpdateNotificationTokenRemoteDataSource by inject(named<UpdateNotificationTokenRemoteDataSource>())

    init {
        // Sends a random token to the server on creation
        GlobalScope.launch {
            val androidToken = UUID.randomUUID().toString()
            val request = UpdateNotificationTokenRequest(androidToken)
            val result = updateNotificationTokenRemoteDataSource.getResult(request)
        }
    }

}
