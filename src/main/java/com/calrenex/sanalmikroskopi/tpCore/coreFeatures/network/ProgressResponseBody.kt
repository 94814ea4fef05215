/*
 * Wraps a response body so that reading it reports download progress to a ProgressListener. The
 * first call to source wraps the inner body's source in a counting ForwardingSource, buffers it
 * and caches the result in bufferedSource, so later calls share one stream and one running total.
 * Each read adds its byte count to that total and reports a percentage. Content type and length
 * come from the inner body.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(var progressListener: ProgressListener, val responseBody: ResponseBody?) : ResponseBody() {
    /**
     * Set on the first source() call; the counting source checks it before it reports.
     */
    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody?.contentType()
    }

    override fun contentLength(): Long {
       // A missing inner body reports length 0.
       return if (responseBody != null) {
            responseBody.contentLength()
        } else {
           0
        }
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null && responseBody != null) {
            val source=responseBody.source()
            if(source!=null) {
                bufferedSource=source(source).buffer()
            }
        }
        // With a null responseBody nothing is assigned, and the !! throws NullPointerException.
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead: Long = 0

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                if (bufferedSource != null && responseBody != null) {
                    // At end of stream this reports 100. Otherwise, when the total is known, it reports
                    // bytes so far over the total, e.g. 512 of 2048 gives 25.
                    val contentLength = responseBody.contentLength()
                    // A length of -1 (unknown) or 0 gives no updates until the end of the stream,
                    // which still reports 100.
                    if (bytesRead == -1L || contentLength > 0) {
                        val progress: Float = if (bytesRead == -1L) 100f else totalBytesRead.toFloat() / contentLength * 100
                        progressListener.onProgressUpdate(progress.toInt())
                    }
                } else {
                    progressListener.onError()
                }
                return bytesRead
            }
        }
    }


}
