/*
 * Records annotated video by merging recorded MP4 parts into one file with mp4parser, registering
 * that file in the database, and storing the annotation screenshot data as JSON. It also saves
 * single frames as PNG snapshots and deletes leftover parts. Each public method sets Loading
 * synchronously, so it must be called on the main thread. It then works in viewModelScope on a
 * background dispatcher and posts Success or Fail to its own LiveData. mergeVideosAndSaveToDb runs
 * appendVideos, cleanFiles, saveVideoFileToDb and createAnnotationConfigJson in that order.
 * saveVideoSS produces AnnotationFile values of the type mergeVideosAndSaveToDb accepts.
 */
package com.calrenex.sanalmikroskopi.media.presentation.videoRecord

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.cabpresentation.asLiveData
import com.sylerex.dataholder.DataHolder
import com.google.gson.Gson
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationFile
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationImage
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotationVideoConfig
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.util.ArrayList
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class VideoAnntotationRecordViewModel : BaseViewModel() {

    /**
     * Success carries the row id returned when the final video file is inserted.
     */
    private val _saveVideoLiveData = MutableLiveData<DataHolder<Long>>()
    val saveVideoLiveData = _saveVideoLiveData.asLiveData()

    private val _saveVideoSSLiveData = MutableLiveData<DataHolder<AnnotationFile>>()
    val saveVideoSSLiveData= _saveVideoSSLiveData.asLiveData()

    /**
     * Success carries an empty string, so observers only learn whether deletion finished without
     * an exception.
     */
    private val _cleanResultLiveData = MutableLiveData<DataHolder<Any>>()
    val cleanResultLiveData= _cleanResultLiveData.asLiveData()

    fun mergeVideosAndSaveToDb(filePartsList: List<File>, mergedFile: File?, annotationFiles:List<AnnotationFile>){
        _saveVideoLiveData.value = DataHolder.Loading()

        viewModelScope.launch(Dispatchers.IO) {
            var finalFile : File? = null
            // With several parts, the parts are deleted only after a successful merge. If a
            // deletion throws, Fail is reported even though the merged file has already been
            // written.
            if(filePartsList.size > 1){
                val mergedResultFile = try { appendVideos(filePartsList, mergedFile) } catch (ex: Exception) { ex.printStackTrace(); null }
                if(mergedResultFile == null){
                    _saveVideoLiveData.postValue(DataHolder.Fail(R.string.error))
                    return@launch
                }
                try{
                    cleanFiles(filePartsList)
                }catch (ex:Exception){
                    ex.printStackTrace()
                    _saveVideoLiveData.postValue(DataHolder.Fail(R.string.error))
                    return@launch
                }
                finalFile = mergedResultFile
            }else if(filePartsList.size == 1){
                val mergedResultFile = try { appendVideos(filePartsList, mergedFile) } catch (ex: Exception) { ex.printStackTrace(); null }
                finalFile = mergedResultFile
            }
            // An empty parts list also ends here, because finalFile is never set.
            if(finalFile == null){
                _saveVideoLiveData.postValue(DataHolder.Fail(R.string.error))
                return@launch
            }

            val saveResult = saveVideoFileToDb(finalFile)
            // A non-positive insert result counts as failure.
            if(saveResult <= 0){
                _saveVideoLiveData.postValue(DataHolder.Fail(R.string.error))
            }else{
                if(annotationFiles.isNotEmpty()){
                    val jsonAnnotations = createAnnotationConfigJson(finalFile, annotationFiles)
                    // Reaching this line means appendVideos wrote to mergedFile, so it is
                    // non-null. A null mergedFile makes FileOutputStream throw, which
                    // appendVideos' caller turns into null. The row ties the JSON to the video row
                    // id saveResult.
                    val saveAnnotationJsonResult = AppDatabase.appDatabase.annotedVideoDbModelDAO().insert(AnnotedVideoDbModel(mergedFile!!.name, saveResult, jsonAnnotations))
                    if(saveAnnotationJsonResult <= 0){
                        _saveVideoLiveData.postValue(DataHolder.Fail(R.string.error))
                        return@launch
                    }
                }
                // Success is posted only after the file row and, when there are annotations, the
                // annotation row are both stored.
                _saveVideoLiveData.postValue(DataHolder.Success(saveResult))
            }
        }
    }

    /**
     * The file name taken from the path fills both constructor fields.
     */
    private fun saveVideoFileToDb(file: File): Long {
        val realFileName = FileHelper.getFileNameFromFullPath(file.absolutePath)
        return AppDatabase.appDatabase.telepathFileRealFileDbModelDAO()
            .insert(
                TelepathFileRealFileDbModel(
                    realFileName,
                    realFileName
                )
            )
    }

    /**
     * Tracks are split by handler into audio ("soun") and video ("vide"), and tracks of any other
     * handler are dropped. AppendTrack concatenates samples in list order, so the parts must be
     * passed in recording order. Exceptions from MovieCreator.build or from opening the output
     * propagate to the caller. Only write failures are caught here, and they return null.
     */
    private fun appendVideos(filePartsList: List<File>,  mergedFile: File?): File? {
        val inMovies = ArrayList<Movie>()
        for (oneFile in filePartsList)
            inMovies.add(MovieCreator.build(oneFile.absolutePath))

        val audioTracks = LinkedList<Track>()
        val videoTracks = LinkedList<Track>()
        for (m in inMovies) {
            for (t in m.tracks) {
                if (t.handler == "soun")
                    audioTracks.add(t)
                if (t.handler == "vide")
                    videoTracks.add(t)
            }
        }
        val result = Movie()

        // A track kind absent from every part is left out rather than added as an empty
        // AppendTrack.
        if (audioTracks.size > 0)
            result.addTrack(AppendTrack(*audioTracks.toTypedArray()))

        if (videoTracks.size > 0)
            result.addTrack(AppendTrack(*videoTracks.toTypedArray()))

        val out = DefaultMp4Builder().build(result)

        val channel = FileOutputStream(mergedFile).channel
        var resultFile: File? = mergedFile
        try {
            out.writeContainer(channel)
        } catch (e: Exception) {
            e.printStackTrace()
            // a failed write yields no merged file
            resultFile = null
        } finally {
            // Closing in finally releases the channel whether or not the write succeeded.
            channel.close()
        }

        return resultFile
    }

    /**
     * Each AnnotationFile becomes an AnnotationImage holding its name, its time in seconds and its
     * texts. Gson serializes the whole config with video_name set to the merged file's name.
     */
    private fun createAnnotationConfigJson(mergedFile:File, annotationFiles:List<AnnotationFile>): String{
        val videoConfig = AnnotationVideoConfig()
        videoConfig.video_name =mergedFile.name
        annotationFiles.forEach{

            val annotationImage = AnnotationImage(it.name, it.second, it.annotionTexts)
            videoConfig.annotationImages.add(annotationImage)
        }
        return Gson().toJson(videoConfig)
    }

    private fun cleanFiles(filePartsList: List<File>){
        for(file in filePartsList){
            // delete() returns false instead of throwing when a file cannot be removed, so such
            // files stay on disk without an error.
            file.delete()
        }
    }

    /**
     * Annotation files are deleted only if deleting the parts throws nothing.
     */
    fun cleanVideoPartsAndAnnotations(filePartsList: List<File>, annotationFiles:List<File>){
        _cleanResultLiveData.value = DataHolder.Loading()

        viewModelScope.launch(Dispatchers.IO) {
            try{
                cleanFiles(filePartsList)
                cleanFiles(annotationFiles)
                _cleanResultLiveData.postValue(DataHolder.Success(""))
            }catch (ex:Exception){
                _cleanResultLiveData.postValue(DataHolder.Fail())
            }
        }

    }

    fun saveVideoSS(byteArray: ByteArray, videoTimeUntilNowMSecs:Long, timeStampForVideo:String){
        _saveVideoSSLiveData.value = DataHolder.Loading()

        viewModelScope.launch(Dispatchers.Default) {
            var videoSs: Bitmap = BitmapFactory.decodeByteArray(byteArray , 0, byteArray.size)

            // landscape frames are rotated to portrait
            if(videoSs.height < videoSs.width){
                val denseMatrix = Matrix()
                denseMatrix.postRotate(90f)
                videoSs = Bitmap.createBitmap(videoSs, 0, 0, videoSs.width, videoSs.height, denseMatrix, true);
            }

            // The elapsed time becomes seconds with exactly two decimals and no grouping. For
            // example, 12340 ms gives "12.34", or "12,34" in comma-decimal locales.
            val numberFormat = NumberFormat.getNumberInstance()
            numberFormat.isGroupingUsed = false
            numberFormat.minimumFractionDigits = 2
            numberFormat.maximumFractionDigits = 2
            val formatedTime = numberFormat.format(videoTimeUntilNowMSecs / 1000.0)

            val doubleFormatedTime = try{
                formatedTime.replace(',', '.').toDouble()
            }catch (e:Exception){
                _saveVideoSSLiveData.postValue(DataHolder.Fail())
                return@launch
            }

            // Either separator becomes an underscore, so "12.34" turns into "12_34" for the file
            // name.
            val timeStampHtmlSafe = formatedTime.replace('.', '_').replace(',', '_')
            // With a timestamp T, the name reads "ann-0-0-T-12_34".
            val annotationName = "ann-0-0-$timeStampForVideo-$timeStampHtmlSafe"
            val safeFileName = FileHelper.getSafeFileName("$annotationName.png")
            val path = FileHelper.getDoctorFolderPath() + "/" + safeFileName
            val file = File(path)
            try {
                val fOut = FileOutputStream(file)
                // The async result is awaited at once, so compression finishes before flush and
                // close. Its boolean result is not checked, and PNG ignores the quality value.
                val compressResult =  async(Dispatchers.Default) { videoSs.compress(Bitmap.CompressFormat.PNG, 90, fOut)}
                compressResult.await()

                fOut.flush()
                fOut.close()
                // The returned AnnotationFile holds the PNG file, its time in seconds, null, and
                // the sanitized file name.
                _saveVideoSSLiveData.postValue(DataHolder.Success(AnnotationFile(file, doubleFormatedTime, null, safeFileName)))
            } catch (e: Exception) {
                e.printStackTrace()
                _saveVideoSSLiveData.postValue(DataHolder.Fail())
            }

        }

    }

}
