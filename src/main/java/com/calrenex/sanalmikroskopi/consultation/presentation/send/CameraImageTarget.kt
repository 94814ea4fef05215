/*
 * Handles Picasso load callbacks for a camera image by turning the image file at path into a
 * downscaled JPEG in portrait orientation, saved in the doctor folder. onPrepareLoad shows the
 * loading state. onBitmapLoaded does the conversion in a coroutine on the Default dispatcher, in
 * the view model's scope. On success it deletes the temp file and asks the view model to open the
 * drawing screen with the new file. A failed decode or write, or a Picasso failure, reports a
 * camera image error instead.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraImageTarget(private val model: SendFilesViewModel, private val path : String, private val tempFile : File) : Target {
    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        model.postLoadingState()
    }
    @SuppressLint("CheckResult")
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        model.viewModelScope.launch(Dispatchers.Default) {
            // The file name comes from FileHelper.decideFileName, which takes the base "image",
            // the source file's extension and the target folder; the folder path and the name are
            // joined with a slash.
            val destinationPath = FileHelper.getDoctorFolderPath() + "/" + FileHelper.decideFileName(
                "image",
                FileHelper.getFileExtension(path),
                FileHelper.getDoctorFolderPath()
            )
            val destination = File(destinationPath)
            val baos = ByteArrayOutputStream()
            // This decodes the file at path, not the bitmap Picasso passed in. inSampleSize 2
            // halves each side, so a 4000x3000 photo decodes to 2000x1500. A null result from
            // decodeFile makes requireNotNull below throw, which leads into the error path.
            val scaledBitmap = BitmapFactory.decodeFile(File(path).absolutePath, BitmapFactory.Options().apply {
                inSampleSize = 2
            })
            scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, 80, baos)
            // Landscape images are rotated to portrait and re-encoded
            val bitmap =
                if (scaledBitmap!= null && scaledBitmap.width > scaledBitmap.height) {
                    // The rotation turns a 2000x1500 image into 1500x2000, so the saved file is
                    // always taller than it is wide or square.
                    val matrix = Matrix()
                    matrix.postRotate(90f)
                    val r =
                        Bitmap.createBitmap(
                            scaledBitmap,
                            0,
                            0,
                            scaledBitmap.width,
                            scaledBitmap.height,
                            matrix,
                            true
                        )
                    // The reset drops the quality-80 bytes written above, so the array holds only
                    // the rotated quality-100 JPEG; without it both encodings would be
                    // concatenated in the file.
                    baos.reset()
                    r?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    r
                } else {
                    scaledBitmap
                }
            val array: ByteArray = baos.toByteArray()
            try {
                requireNotNull(bitmap) { "The image at $path cannot be decoded" }
                val fos = FileOutputStream(destination)
                fos.write(array)
                fos.flush()
                fos.close()
                bitmap?.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
                // target is cleared on both outcomes before the view model is notified.
                model.target = null
                model.cameraImageSelectError()
                return@launch
            }
            // Runs only when the image was decoded and written.
            model.target = null
            // The temporary camera file is deleted only after the copy has been written.
            FileHelper.deleteFile(tempFile.absolutePath)
            model.postIdleState()
            model.showDrawingScreenRequest(destinationPath)

        }
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        model.cameraImageSelectError()
    }
}
