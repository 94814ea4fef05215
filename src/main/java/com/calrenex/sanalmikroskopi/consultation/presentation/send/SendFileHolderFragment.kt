/*
 * Lets the user build a list of files to send, shown in a RecyclerView, and add to it through a
 * floating action menu. The list lives in SendFilesViewModel, which is scoped to the host
 * SendFilesActivity, so the fragment only observes its files LiveData and forwards row clicks. The
 * menu's buttons start pickers, recorders or the activity's photo flow, and on each close the menu
 * swaps between a main button set and a gallery set. A timer disables the menu briefly after each
 * close. A global layout listener tracks whether the soft keyboard is open so that toggling the
 * menu can hide it.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylerex.cabpresentation.DialogHolderActivity
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.kbeanie.multipicker.api.AudioPicker
import com.kbeanie.multipicker.api.FilePicker
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.SellingActivity
import com.calrenex.sanalmikroskopi.databinding.SendFileHolderFragmentLayoutBinding
import com.calrenex.sanalmikroskopi.media.presentation.audioRecord.RecordAudioActivity
import com.calrenex.sanalmikroskopi.media.presentation.videoRecord.CameraRecorderActivity
import com.calrenex.sanalmikroskopi.profile.domain.model.UsagePlan
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper
import java.util.Timer
import java.util.TimerTask
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("ClickableViewAccessibility")
class SendFileHolderFragment : Fragment() {

    companion object {

        internal var REFRESH_BALANCE = "REFRESH_BALANCE"
    }

    /**
     * Fragment-scoped model supplied by Koin; it is only bound to the layout here, while the list
     * state comes from sendFilesViewModel.
     */
    private val viewModel: SendFileHolderViewModel by viewModel()

    /**
     * Holds the single pending timer that re-enables the menu; it is replaced on each close and
     * cancelled in onDestroyView.
     */
    private var fabLockTimer: Timer? = null

    private var userStorageLimitPretty = GeneralHelper.getFileSize(0)

    private var currentTotalBytes: Long = 0

    private lateinit var dataBinding: SendFileHolderFragmentLayoutBinding
    lateinit var audioPicker: AudioPicker
    lateinit var filePicker: FilePicker

    private var recordVideoIntent: Intent? = null

    private var sendSoundIntent: Intent? = null

    /**
     * Written by the global layout listener and read when the menu toggles, so the keyboard is
     * hidden only if it is showing.
     */
    private var isKeyboardOpen = false
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set by the gallery button; on the next menu close the toggle listener swaps in the gallery
     * buttons and clears it.
     */
    private var willSelectedFromGallery = false


    private var userStorageLimit: Long = 0




    var cameraVideoOutputPath: String? = null

    private lateinit var sendFileHolderAdapter: SendFileHolderAdapter

    private var balanceMustBeChecked = true

    private var parentActivity: SendFilesActivity? = null
    private var currentRenamedPath: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built from the activity's ViewModelProvider, so this is the same instance the host
        // activity and its other fragments get; it must exist before onViewCreated observes it.
        sendFilesViewModel = activity?.let { ViewModelProvider(it).get(SendFilesViewModel::class.java) } as SendFilesViewModel
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.send_file_holder_fragment_layout, container, false)
        dataBinding.viewModel = viewModel
        // Needed so LiveData bound in the layout updates with this fragment's lifecycle.
        dataBinding.lifecycleOwner = this
        return dataBinding.root
    }

    private lateinit var sendFilesViewModel: SendFilesViewModel

    override fun onViewCreated(mRootView: View, savedInstanceState: Bundle?) {
        with(mRootView) {
            // Row clicks carry only the position; the shared model decides what the click does.
            sendFileHolderAdapter = SendFileHolderAdapter(object : RowClickListener {
                override fun onClick(position: Int) {
                    sendFilesViewModel.sendFileHolderItemClicked(position)

                }
            })
            val rvLayoutManager = LinearLayoutManager(activity)
            dataBinding.sendFileHolderRecyclerView.layoutManager = rvLayoutManager
            dataBinding.sendFileHolderRecyclerView.adapter = sendFileHolderAdapter

            // setFabViews runs before setupUI, which adds touch listeners to the other views in
            // the tree, so the menu keeps its own pass-through listener.
            setFabViews(mRootView)
            setPatientRelatedComponents()
            setupUI(mRootView)
            // The keyboard counts as open when it covers more than 15% of the screen height.
            val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val r = Rect()
                dataBinding.sendFilesFragmentBaseRL.getWindowVisibleDisplayFrame(r)
                val screenHeight = dataBinding.sendFilesFragmentBaseRL.rootView.height
                // For example, with a 2000 px root and a visible frame ending at 1400,
                // keypadHeight is 600, which is above 300, so the keyboard counts as open.
                val keypadHeight = screenHeight - r.bottom
                isKeyboardOpen = keypadHeight > screenHeight * 0.15
            }
            globalLayoutListener = layoutListener
            dataBinding.sendFilesFragmentBaseRL.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

            // Observed with viewLifecycleOwner so updates stop when the view is destroyed; an
            // empty list shows the add-file hint and any other list hides it.
            sendFilesViewModel.files.observe(viewLifecycleOwner, { list ->
                sendFileHolderAdapter.submitList(list)
                LogHelper.d("nullSrcX", "observe listSize: " + list.size.toString())
                sendFileHolderAdapter.notifyDataSetChanged()
                if (list.size > 0) {
                    dataBinding.pleaseAddFileTextview.visibility = View.GONE
                } else {
                    dataBinding.pleaseAddFileTextview.visibility = View.VISIBLE
                }
            })


        }
    }


    private fun openSellingPage() {
        startActivity(Intent(activity, SellingActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row whenever the fragment returns to the foreground.
        sendFileHolderAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // The view is already detached here, so its own observer is no longer the window's one.
        globalLayoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        globalLayoutListener = null
        // Cancelling the timer here keeps a pending task from reaching the menu through
        // dataBinding after the view is gone.
        fabLockTimer?.cancel()
        fabLockTimer = null
        super.onDestroyView()
    }


    fun setPatientRelatedComponents() {

        // parentActivity is set in onCreate, before this runs. The sound file name is chosen each
        // time the recorder is started, so every recording gets a path of its own.
        sendSoundIntent = Intent(parentActivity, RecordAudioActivity::class.java)

        // Both intents are built once per view; recordVideoIntent is passed as is, while the sound
        // intent gets its file path extra at each click.
        recordVideoIntent = Intent(parentActivity, CameraRecorderActivity::class.java)
    }

    fun setupUI(view: View) {


        // Touching anywhere outside the FAB menu closes the menu if it is open.
        if (view !is FloatingActionButton && view !is FloatingActionMenu) {
            // Returning true consumes the touch that closed the menu, so the view under it does
            // not also react; with the menu closed the touch passes on.
            view.setOnTouchListener { v, event ->
                if (dataBinding.floatingActionMenu.isOpened) {
                    dataBinding.floatingActionMenu.close(false)
                    return@setOnTouchListener true
                } else {
                    return@setOnTouchListener false
                }
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            // The recursion also enters the menu's own children, since the menu is a ViewGroup;
            // only views that are themselves a FloatingActionButton or FloatingActionMenu are
            // skipped.
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)

                setupUI(innerView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored here so setPatientRelatedComponents, called later from onViewCreated, has a
        // context for its intents; the cast yields null when no activity is attached.
        parentActivity = activity as SendFilesActivity?
        setPickerCallBacks()
    }

    private fun setFabLockTimer() {

        // Each call makes a new Timer. The earlier timer is cancelled first, so its thread ends and
        // its task no longer fires.
        fabLockTimer?.cancel()
        fabLockTimer = Timer()
        // TimerTask runs on the timer's own thread, so the menu change is posted to the UI thread;
        // if the activity is gone the call is skipped.
        fabLockTimer?.schedule(object : TimerTask() {
            override fun run() {
                // re-enables the menu after 500 ms
                activity?.runOnUiThread {
                    dataBinding.floatingActionMenu.setMenuEnabled(true)
                }
            }
        }, 500)
    }

    /**
     * Adds the main set of five buttons; callers clear the menu first with removeAllMenuButtons so
     * that no button is added twice.
     */
    fun loadMainFabButtons() {
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.pickFromMyfiles)
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.pickFromGallery)
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.takePohoto)
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.recordVideo)
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.recordSound)
    }

    /**
     * The gallery set of three buttons for image, video and sound; like the main set, it is added
     * only after the menu is cleared.
     */
    fun loadGalleryFabButtons() {
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.pickFromGalleryImage)
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.pickFromGalleryVideo)
        dataBinding.floatingActionMenu.addMenuButton(dataBinding.pickFromGallerySoundRecord)
    }

    private fun setFabViews(mRootView: View) {

        // Returning false leaves the menu's own touch handling in place.
        dataBinding.floatingActionMenu.setOnTouchListener { _, _ ->
            false
        }



        dataBinding.floatingActionMenu.setOnMenuToggleListener {

            if (isKeyboardOpen) GeneralViewHelper.hideKeyboard(activity)
            // Only closes rebuild the buttons: each close disables the menu and starts the lock
            // timer, then loads either the gallery set, reopening the menu to show it, or the main
            // set.
            if (!it) {
                setFabLockTimer()
                dataBinding.floatingActionMenu.setMenuEnabled(false)
                if (willSelectedFromGallery) {

                    dataBinding.floatingActionMenu.removeAllMenuButtons()
                    loadGalleryFabButtons()
                    dataBinding.floatingActionMenu.open(true)
                    willSelectedFromGallery = false
                } else {
                    dataBinding.floatingActionMenu.removeAllMenuButtons()
                    loadMainFabButtons()
                }
            }
        }


        // Starts with the main set before any toggle has happened.
        dataBinding.floatingActionMenu.removeAllMenuButtons()
        loadMainFabButtons()


        dataBinding.pickFromMyfiles.setOnClickListener {
            willSelectedFromGallery = false
            dataBinding.floatingActionMenu.close(false)
            sendFilesViewModel.showMyFilesScreenRequest()
        }

        // This button opens no picker; it only closes the menu and marks that the gallery set
        // should appear, and it does nothing if the menu is already closed.
        dataBinding.pickFromGallery.setOnClickListener {
            if (dataBinding.floatingActionMenu.isOpened()) {
                dataBinding.floatingActionMenu.close(false)
                willSelectedFromGallery = true
            }
        }

        dataBinding.pickFromGalleryImage.setOnClickListener {
            willSelectedFromGallery = false
            dataBinding.floatingActionMenu.close(false)
            // A false result shows the unsupported-operation error, and only when the host
            // activity is a TelepathBaseAppCompatActivity.
            val result = FileHelper.openGalleryForSelecting(FileHelper.ContentFileType.IMAGE, activity)
            if (!result) {
                (requireActivity() as? TelepathBaseAppCompatActivity)?.showErrorDialog(messageId = R.string.device_does_not_support_this_operation, isCancellable = true)
            }

        }

        dataBinding.pickFromGalleryVideo.setOnClickListener {
            willSelectedFromGallery = false
            dataBinding.floatingActionMenu.close(false)

            // Any plan other than OLD or PRO gets the upgrade warning instead of the video picker.
            if (AppDataHolder.currentUser.usagePlan != UsagePlan.OLD && AppDataHolder.currentUser.usagePlan != UsagePlan.PRO) {
                (activity as? DialogHolderActivity)?.showWarningDialog(messageId = R.string.your_plan_does_not_include_video_ann, okText = R.string.upgrade, onOk = {
                })
            } else {
                val result = FileHelper.openGalleryForSelecting(FileHelper.ContentFileType.VIDEO, activity)
                if (!result) {
                    (requireActivity() as? TelepathBaseAppCompatActivity)?.showErrorDialog(messageId = R.string.device_does_not_support_this_operation, isCancellable = true)
                }
            }

        }

        dataBinding.pickFromGallerySoundRecord.setOnClickListener {
            willSelectedFromGallery = false
            dataBinding.floatingActionMenu.close(false)
            val result = FileHelper.openGalleryForSelecting(FileHelper.ContentFileType.SOUND, activity)
            if (!result) {
                (requireActivity() as? TelepathBaseAppCompatActivity)?.showErrorDialog(messageId = R.string.device_does_not_support_this_operation, isCancellable = true)
            }

        }

        dataBinding.takePohoto.setOnClickListener {
            willSelectedFromGallery = false
            dataBinding.floatingActionMenu.close(false)
            (activity as SendFilesActivity).startImageTake()

        }

        dataBinding.recordVideo.setOnClickListener {
            // Here the plan check comes before the menu is closed, so a rejected plan leaves the
            // menu open.
            if (AppDataHolder.currentUser.usagePlan != UsagePlan.OLD && AppDataHolder.currentUser.usagePlan != UsagePlan.PRO) {
                (activity as? DialogHolderActivity)?.showWarningDialog(messageId = R.string.your_plan_does_not_include_video_ann, okText = R.string.upgrade, onOk = {
                })
            } else {
                willSelectedFromGallery = false
                dataBinding.floatingActionMenu.close(false)

                val appFolderPath = FileHelper.getAppFolderPath()
                // Free space is read for the app folder path; the limit below is 104,857,600 bytes
                // and must be strictly exceeded, otherwise the no-space error is shown and the
                // recorder is not started.
                val freeSize = FileHelper.getFreeSpaceOf(appFolderPath.absolutePath)
                // at least 100 MB of free space is needed to record a video
                if (freeSize > 100 * 1024 * 1024) {
                    // The result comes back to the host activity under request code 219.
                    activity?.startActivityForResult(recordVideoIntent, 219)
                } else {
                    (activity as? DialogHolderActivity)?.showErrorDialog(headerTextResId = R.string.not_enough_space_in_device)
                }
            }
        }

        dataBinding.recordSound.setOnClickListener {
            willSelectedFromGallery = false
            dataBinding.floatingActionMenu.close(false)
            // The intent is null only before setPatientRelatedComponents has run.
            if (sendSoundIntent != null) {
                val workingAppDocument = FileHelper.getDoctorFolderPath()
                // The path joins the doctor folder and a name from decideFileName for the SOUND
                // prefix and aac extension; the recording result returns to the activity under
                // request code 217.
                sendSoundIntent?.putExtra("om.calrenex.sanalmikroskopi.media.domain.fileName",
                        workingAppDocument + "/" + FileHelper.decideFileName("SOUND", "aac", workingAppDocument))
                activity?.startActivityForResult(sendSoundIntent, 217)
            }
        }
    }

    interface CameraPhotoInterface {
        /**
         * Callback for a taken photo, given the image path and this fragment.
         */
        fun onImgTaken(path: String, sendFilesSelectandListHolderFragment: SendFileHolderFragment)
    }


    private fun setPickerCallBacks() {


    }

    enum class ImageChooseResultEnum {
        /**
         * Outcomes of choosing an image, including one that is already in the list.
         */
        SUCCESS, FAIL, ALREADY_ADDED
    }

    /**
     * Pairs a choose outcome with the chosen path; the one-argument constructor leaves path at its
     * default.
     */
    private class ImageChooseResult {
        constructor(imageChooseResultEnum: ImageChooseResultEnum) {
            this.imageChooseResultEnum = imageChooseResultEnum
        }

        constructor(imageChooseResultEnum: ImageChooseResultEnum, path: String) {
            this.imageChooseResultEnum = imageChooseResultEnum
            this.path = path
        }

        internal var imageChooseResultEnum: ImageChooseResultEnum
        internal var path: String = ""
    }
}
