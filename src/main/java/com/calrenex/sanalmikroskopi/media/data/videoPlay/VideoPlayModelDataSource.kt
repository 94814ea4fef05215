/*
 * Builds a VideoPlayModel from a real-file database id. The real-file record supplies the video
 * file, and an annotated-video record, when one exists, supplies annotation images with their
 * times. The result is wrapped in a DataHolder: Success when the real file is found, and Fail when
 * it is missing or an exception occurs.
 */
package com.calrenex.sanalmikroskopi.media.data.videoPlay

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.media.data.AnnotatedVideoDbModelDAO
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationFile
import com.calrenex.sanalmikroskopi.media.domain.model.VideoPlayModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreData.TelepathFileRealFileDbModelDAO
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper

class VideoPlayModelDataSource(
    val annotatedFileDAO: AnnotatedVideoDbModelDAO,
    val telepathFileRealFileDbModelDAO: TelepathFileRealFileDbModelDAO
) : DataSource.DBDataSource.RequestDBDataSource<Long, VideoPlayModel> {
    override suspend fun getResult(request: Long): DataHolder<VideoPlayModel> {
        return try {
            // The same request id is used for both lookups: here to find the real file, and below
            // to find its annotation record.
            val realFile = telepathFileRealFileDbModelDAO.findById(request)
            if (realFile != null) {
                val annotationFile =
                    annotatedFileDAO.findAnnotatedVideoDbModelForTpRealFileDbId(request)
                val model = if (annotationFile != null) {
                    // A null image list falls through the elvis below to a model with only the
                    // video file, as when no annotation record exists. An empty list gives a model
                    // with an empty annotation list.
                    annotationFile.annotationConfig.annotationImages?.let {
                        val list = mutableListOf<AnnotationFile>()
                        // Each image name is resolved through FileHelper in the same way as the
                        // video name, and keeps its time.
                        it.forEach { image ->
                            list.add(
                                AnnotationFile(
                                    FileHelper.getFileForFileName(image.image_name),
                                    image.time
                                )
                            )
                        }
                        VideoPlayModel(
                            FileHelper.getFileForFileName(realFile.realFileName),
                            list
                        )
                    }
                        ?: VideoPlayModel(FileHelper.getFileForFileName(realFile.realFileName))
                } else {
                    VideoPlayModel(FileHelper.getFileForFileName(realFile.realFileName))
                }
                DataHolder.Success(model)
            } else {
                DataHolder.Fail()
            }
        } catch (e: Exception) {
            // An exception from either lookup or from file resolution becomes a plain Fail, so its
            // cause is dropped.
            DataHolder.Fail()
        }
    }
}
