/*
 * Links TelepathFile media on disk with their database rows and annotation data, all through the
 * shared AppDatabase.appDatabase DAOs and FileHelper paths. Deletion removes annotation images,
 * then the media file, then its row. Lookup rebuilds a TelepathFile via ModelFactory. Annotation
 * loading finds an AnnotationVideoConfig from the database, from a JSON file beside the video, or
 * from FileHelper's search, and maps its images to AnnotationFile objects.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.calrenex.sanalmikroskopi.consultation.ModelFactory
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationFile
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationVideoConfig
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import java.io.File
import java.io.FileReader
import java.io.FilenameFilter

class TpFileRealFileHelper {

    /**
     * Dosyayı diskten ve veritabanından siler
     * Returns 0 on failure
     */
    fun deleteTPFileFromSystemAndDisk(telepathFile: TelepathFile): Int {

        // Annotation images are removed only for a positive local id, and only from the doctor
        // folder; errors here escape the try below.
        if (telepathFile.telepathFileRealFileDbModelLocalDbId > 0) {
            //Eğer varsa detected goruntuleri de sil
            val annoVideoModel = AppDatabase.appDatabase.annotedVideoDbModelDAO()
                .findAnnotatedVideoDbModelForTpRealFileDbId(telepathFile.telepathFileRealFileDbModelLocalDbId)

            if (annoVideoModel != null) {
                val doctorFolderPath = FileHelper.getDoctorFolderPath()
                val annotationConfig = annoVideoModel.annotationConfig
                if (annotationConfig != null) {
                    for (imgFile in annotationConfig.annotationImages) {
                        FileHelper.deleteFile(doctorFolderPath + "/" + imgFile.image_name)
                    }
                }
            }
        }

        // The disk file is deleted before the row lookup, so it is gone even when no row matches
        // and 0 is returned.
        try {
            val realFile = telepathFile.file
            //Remove real File from disk
            FileHelper.deleteFile(realFile.absolutePath)


            val dao = AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
            val fileName = FileHelper.getFileNameFromFullPath(realFile.absolutePath)
            // The row is found by the bare file name taken from the absolute path, not by the
            // local id; the DAO's delete count is returned.
            val tpFileRealFileDbModel = dao.findByRealFileName(fileName)
            if (tpFileRealFileDbModel != null) {
                return dao.delete(tpFileRealFileDbModel)
            }
            return 0

        } catch (e: Exception) {
            // Any exception in deletion or lookup ends in 0, the same value as no match.
            e.printStackTrace()
            return 0
        }

    }

    /**
     * Dbye kayıtlı olan bir real file modelinden TelepathFile Modeli üretir
     */
    fun getTpFileWithDbId(dbId: Long): TelepathFile? {
        // The real-file row must exist for dbId; otherwise the !! below throws rather than
        // returning null.
        val realFileDbModel =
            AppDatabase.appDatabase.telepathFileRealFileDbModelDAO().findById(dbId)
        val annotedVideoDbModel =
            AppDatabase.appDatabase.annotedVideoDbModelDAO()
                .findAnnotedModelByTpRealFileLocalId(dbId)
        // Annotations count as present when an annotated-video row references this local id; the
        // file's content is not checked.
        val hasAnnotations = annotedVideoDbModel != null

        val tFile = ModelFactory.getInstance().createMediaFileToUpload(
            FileHelper.getFullPathForFileName(realFileDbModel!!.realFileName),
            realFileDbModel.tpModelName, dbId)
        tFile.setHas_annotations(hasAnnotations)

        if (tFile != null) {
            tFile.telepathFileRealFileDbModelLocalDbId = dbId
        }

        return tFile
    }

    /**
     * ArrayList of AnnotationFile objects stored inside the folder.
     */
    fun getAnnotationFilesFromFolder(consId: Int,
                                     fileRemoteDbId: Int,
                                     videoFullPath: String
    ): ArrayList<AnnotationFile> {
        var annotationDbModel: AnnotedVideoDbModel? = null
        var annotationFiles = ArrayList<AnnotationFile>()

        var annotationVideoConfig: AnnotationVideoConfig? = null
        val realAnnotatedFileName = FileHelper.getFileNameFromFullPath(videoFullPath)

        val annotedDbDAO = AppDatabase.appDatabase.annotedVideoDbModelDAO()

        // Lookup precedence: a positive consId wins, then a positive remote file id, and the video
        // file name is used only when both are zero or negative.
        if (consId > 0) {
            annotationDbModel = annotedDbDAO.findByConsId(consId)
        } else if (fileRemoteDbId > 0) {
            //Dosyanın remote idsine göre bak
            annotationDbModel = annotedDbDAO.findByFileRemoteDbId(fileRemoteDbId)
        } else {
            annotationDbModel = annotedDbDAO.findByVideoName(realAnnotatedFileName)
        }

        if (annotationDbModel == null) {
            // Without a DB row, the video's folder is scanned for JSON files named after the
            // video; listFiles order is unspecified, so any match may be read.
            val annotationConfigFileList = File(FileHelper.getFolderPathFromFullPath(videoFullPath)).listFiles(FilenameFilter { dir, filename ->
                filename.startsWith(realAnnotatedFileName) && filename.endsWith(
                    ".json"
                )
            })

            //Dosyadaki Jsonu okur
            if (annotationConfigFileList != null && annotationConfigFileList.size > 0) {
                //Dosyadan okuyabildik
                //Get the json object from the file
                val gson = Gson()
                val listType = object : TypeToken<AnnotationVideoConfig>() {}.type

                try {
                    // Read or parse failures are logged and leave the config null; use closes the
                    // reader either way.
                    annotationVideoConfig = JsonReader(FileReader(annotationConfigFileList[0])).use { reader ->
                        gson.fromJson<AnnotationVideoConfig>(reader, listType)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {

                try {
                    // A null pair makes !! throw inside the try, which is caught, so the config
                    // stays null.
                    val pair = FileHelper.findAnnotationVideoConfigAndFileFromVideoName(
                        videoFullPath,
                        realAnnotatedFileName
                    )
                    annotationVideoConfig =
                        pair!!.second as AnnotationVideoConfig?

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else {
            //Annotation dbde kayıtlı
            //Json dosyasını oku
            val jsonPath =
                FileHelper.getFolderPathFromFullPath(videoFullPath) + "/" + annotationDbModel.jsonName
            // A DB row supplies only the JSON file name; the file is read from the video's own
            // folder.
            annotationVideoConfig =
                FileHelper.getAnnotationVideoConfigFromJsonPath(jsonPath)

        }

        //Jsondan gelen bilgileri model listesine ekle
        if (annotationVideoConfig != null && annotationVideoConfig.annotationImages != null) {
            //Read the json objects to convert them to app models
            for (image in annotationVideoConfig.annotationImages) {

                // Each image path is resolved against the video's folder, so folder /x and
                // image_name a.jpg give /x/a.jpg, paired with the image's time.
                val folderPath = FileHelper.getFolderPathFromFullPath(videoFullPath)
                val imageFileAbsPath = folderPath + "/" + image.image_name
                val annotationFile = AnnotationFile(File(imageFileAbsPath), image.time)
                annotationFiles.add(annotationFile)
            }
        }

        return annotationFiles
    }
}
