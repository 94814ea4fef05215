/*
 * Streams a file as an OkHttp request body and reports upload percentage to a ProgressListener.
 * writeTo copies the file to the sink in 2048-byte chunks and reports progress before each chunk
 * is written. The file stream is closed whether or not the copy fails, and failures are logged and
 * rethrown.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressRequestBody(private val file: File,var progressListener: ProgressListener,val content_type:String?=null) : RequestBody() {

    private val DEFAULT_BUFFER_SIZE : Int = 2048
    override fun contentType(): MediaType? {
        return content_type?.let { (it+"/*").toMediaTypeOrNull() }
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return file.length()
    }

    companion object{
        var isFailed=false
    }
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val `in` = FileInputStream(file)
        var uploaded: Long = 0

        LogHelper.d("retroProgresx","write begin ")

        try {
            // Any failure while copying stops the upload; the error is logged and rethrown.
            try {
                var read: Int
                read = `in`.read(buffer)
                while (read != -1) {
                    LogHelper.d("retroProgresx","upl= "+uploaded.toString()+" filelen: "+fileLength.toString())
                    // Progress is computed before the current chunk is counted, so it reports what
                    // was already sent: a 4096-byte file reports 0 then 50, and 100 is not
                    // reported here. A zero-length file never enters the loop, so this division is
                    // not reached.
                    progressListener.onProgressUpdate((100 * uploaded / fileLength).toInt())
                    uploaded += read.toLong()
                    sink.write(buffer, 0, read)
                    read = `in`.read(buffer)
                }
            }catch (e:Exception){
                LogHelper.d("retroProgresx","error "+e.message.toString())
                throw e

            }
        } finally {
            `in`.close()
            LogHelper.d("retroProgresx","inputstream closed")

        }
    }


}
