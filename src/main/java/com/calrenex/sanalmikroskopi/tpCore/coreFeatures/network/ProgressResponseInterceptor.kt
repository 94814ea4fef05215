/*
 * Passes each response through unchanged except its body, which is wrapped in a
 * ProgressResponseBody so that reading it reports progress to the given listener.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network

import okhttp3.Interceptor
import okhttp3.Response

class ProgressResponseInterceptor(val progressListener: ProgressListener) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
            .body(ProgressResponseBody(progressListener, originalResponse.body))
            .build()
    }
}
