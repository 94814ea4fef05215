/*
 * Runs an external audio recorder for a file path passed in the launching intent, then reports the
 * outcome back to its caller. onCreate reads the path, builds a RecordAudioViewModel through the
 * nested factory, and starts the recorder only on first creation. The recorder's result arrives in
 * onActivityResult, which forwards it to the view model. The view model's one-shot events then
 * either finish the screen after a cancel, or return the new database id with RESULT_OK. Without a
 * path, an error dialog is shown and nothing is observed.
 */
package com.calrenex.sanalmikroskopi.media.presentation.audioRecord

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder
import cafe.adriel.androidaudiorecorder.model.AudioChannel
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate

import com.sylerex.eventforlivedata.EventObserver
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity

class RecordAudioActivity : TelepathBaseAppCompatActivity(){

    private lateinit var viewModel:RecordAudioViewModel

    private var fileFullPath: String ?= null

    /**
     * Passes the file path into the view model constructor, which the default factory cannot do
     * because it only calls no-argument constructors; the cast assumes the factory is only asked
     * for RecordAudioViewModel.
     */
    class MyViewModelFactory(val filePath:String): ViewModelProvider.NewInstanceFactory(){

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RecordAudioViewModel(filePath) as T
        }
    }

    override fun onPermissionsGiven() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The path is only read when the extra exists; a missing key leaves fileFullPath null,
        // which leads to the error branch below.
        if (intent.extras != null && intent.extras!!.containsKey("om.calrenex.sanalmikroskopi.media.domain.fileName")){
            fileFullPath = intent.extras!!.getString("om.calrenex.sanalmikroskopi.media.domain.fileName")
        }

        if (fileFullPath != null){
            viewModel = getViewModel(RecordAudioViewModel::class.java, MyViewModelFactory(fileFullPath!!))

            // getColor with a theme argument exists only from API 23 (M); older versions use the
            // single-argument form.
            val colorRId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.colorPrimaryDark, theme) else resources.getColor(
                R.color.colorPrimaryDark
            )

            // Skipping the launch when state is restored keeps a recreated activity from opening a
            // second recorder; request code 0 must match the check in onActivityResult.
            if (savedInstanceState == null) AndroidAudioRecorder.with(this)
                .setFilePath(fileFullPath)
                .setColor(colorRId)
                .setRequestCode(0)

                .setChannel(AudioChannel.STEREO)
                .setSampleRate(AudioSampleRate.HZ_48000)
                .setAutoStart(false)
                .setKeepDisplayOn(true)

                // Start recording
                .record()
        }
        else{
            // The return below is required because viewModel is lateinit and still unset here, so
            // the observers would throw if they were reached.
            showErrorDialog(okText = R.string.ok, onOk = {
                finish()
            })
            // No view model without a file path
            return
        }

        // Fires once the cancelled recording's file has been handled, and the activity finishes
        // without setting a result.
        viewModel.recordDeletedMutableLiveData.observe(this, EventObserver {
            finish()
        })

        // A positive id is returned to the caller under the localFileDbId extra; an id of zero or
        // less shows an error dialog instead.
        viewModel.recordLocalDbIdLiveData.observe(this, EventObserver {addedRecordId ->
            if (addedRecordId > 0){
                val intent = Intent()
                intent.putExtra("om.calrenex.sanalmikroskopi.media.domain.localFileDbId", addedRecordId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else{
                showErrorDialog(okText = R.string.ok, onOk = {
                    finish()
                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the audio recorder
        if (requestCode == 0) {
            // Result codes other than OK and CANCELED are ignored, so neither the file nor the
            // database is touched.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.onRecordingDone()
                // Great! User has recorded and saved the audio file
            } else if (resultCode == Activity.RESULT_CANCELED) {
                viewModel.onRecordingCancelled()
                // Oops! User has canceled the recording
            }
        }
    }
}
