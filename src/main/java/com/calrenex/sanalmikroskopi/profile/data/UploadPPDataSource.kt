/*
 * Uploads a local image file as the doctor's profile photo. getResult derives a MIME type from the
 * file and wraps the file as a multipart part named "photo". It then sends that part through
 * ProfileService using a TPApiCallAdapter. A missing type, a null adapter result or any thrown
 * exception each becomes a plain DataHolder.Fail.
 */
package com.calrenex.sanalmikroskopi.profile.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.profile.domain.model.ImageUploadRequest
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadPPDataSource(
    val profileService: ProfileService,
    private val context: Context
) : DataSource.RemoteDataSource.RequestDataSource<ImageUploadRequest, Any> {
    override suspend fun getResult(request: ImageUploadRequest): DataHolder<Any> {
        return try {

            // Uri.fromFile gives a file-scheme URI, so the type comes from the file extension; a
            // file whose extension maps to no known type fails here before any request is built.
            val mediaType: String? = getMimeType(Uri.fromFile(request.imageFile))
                ?: return DataHolder.Fail()

            // The request body reads from the file itself rather than from a byte array loaded
            // beforehand.
            val requestBodyFile = request.imageFile.asRequestBody(
                mediaType?.toMediaTypeOrNull()
            )
            val body: MultipartBody.Part = MultipartBody.Part.createFormData(
                "photo",
                request.imageFile.name,
                requestBodyFile
            )

            // The response is adapted by a TPApiCallAdapter created here, and a null result from
            // adapt is also turned into Fail.
            TPApiCallAdapter().adapt({
                profileService.uploadDoctorProfilePhoto(
                    body
                )
            }) ?: DataHolder.Fail()
        } catch (e: Exception) {
            // Any exception while building or sending the request is caught and reported as a Fail
            // carrying no details.
            DataHolder.Fail()
        }
    }

    private fun getMimeType(uri: Uri): String? {
        val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cr: ContentResolver = context.contentResolver
            cr.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            // Locale-independent so that e.g. "GIF" maps to "gif" on any device locale
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
        }
        return mimeType
    }
}
