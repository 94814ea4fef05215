/*
 * Lets the user collect files to send and swaps one fragment at a time into a single container:
 * the file holder list, an image drawing editor, an experts list, a local files list or the case
 * info form. The choice follows SendFilesViewModel's currentFragment. Clicks, menu actions,
 * activity results and list callbacks go to the view model, which replies through LiveData and
 * one-shot events. The observers react by retitling the bar, showing or hiding views, opening the
 * camera or other screens, setting a result and finishing. viewModel and dataBinding must be set
 * in onCreate before observeValues subscribes, since every observer reads them. The camera output
 * path is kept in a field and saved in the instance state, because the capture result, request
 * 237, needs it after the camera returns, possibly to a recreated activity.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.sylerex.eventforlivedata.EventObserver
import com.sylerex.genericlistfragment.view.ActionInterfaceInstance
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragment
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.sylerex.genericlistfragment.view.SimpleGenericFragmentHost
import com.sylerex.genericlistfragment.view.SimpleGenericListFragment
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.SellingActivity
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationSendType
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.ModelFactory
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.EducationMaterialsActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoFragment
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.databinding.SendMediaActivityBinding
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation.ExpertGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.RealPathGetter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyFilesGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles.MyLocalFilesActions
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.dismissCurrentDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showOptionsDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showTextFieldDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper
import java.io.File
import java.util.UUID
import py.sylerex.imageeditfragmentlib.fragment.fragment.DrawOnFragmentStatus
import py.sylerex.imageeditfragmentlib.fragment.fragment.ImageEditFragment

/**
 * Implements DrawOnFragmentStatus to receive results from the image editor fragment, and
 * SimpleGenericFragmentHost to give the generic list fragments their click and selection actions.
 */
class SendFilesActivity : TelepathBaseAppCompatActivity(), DrawOnFragmentStatus, SimpleGenericFragmentHost {

    private lateinit var viewModel: SendFilesViewModel
    private lateinit var dataBinding: SendMediaActivityBinding
    /**
     * The first child of the content frame. It is set in onCreate before the layout listener is
     * added, and checkHeightDifference then reads it with !!.
     */
    private var mRootView: ViewGroup? = null
    override var makeKeyboardOpenControl = true
    /**
     * Set to true only when the drawing fragment hides the system UI. The other fragment states
     * show the system UI again only while this is true, then reset it, so the UI is restored once
     * per exit from drawing.
     */
    private var systemUiHidden = false
    /**
     * A fresh random UUID for each activity instance, so no two instances share a scope id.
     */
    override val uniqueScopeId: String = UUID.randomUUID().toString()
    override var scopeCreated = false
    /**
     * Passed as fragmentTag when the experts list is created and matched again in
     * getActionInterface. Both uses must stay equal, or expert clicks fall through to the empty
     * action interface.
     */
    private val expertsFragmentTag = "expertsFragmentTag"
    /**
     * Assigned by openCamera before the capture starts, or restored in onCreate. Reading it before
     * either has happened throws UninitializedPropertyAccessException, which is why
     * onSaveInstanceState checks isInitialized.
     */
    private lateinit var cameraImageOutputPath: String

    /**
     * Extra key names for intents that open this screen. This class does not read them itself; it
     * hands the whole launch intent to viewModel.onIntent.
     */
    companion object {
        val SEND_MODE_KEY="SEND_MODE_KEY"
        val FOLDER_ID_KEY="FOLDER_ID_KEY"
        val EDU_MAT_ID_KEY="EDU_MAT_ID_KEY"
        val CONS_SERVER_ID_KEY="CONS_SERVER_ID_KEY"
        val CONS_UUID_KEY="CONS_UUID_KEY"
        val CASE_ID_KEY="CASE_ID_KEY"
        val FILE_ADD_IS_LIVE_KEY="FILE_ADD_IS_LIVE_KEY"
        val CONS_TYPE_KEY="CONS_TYPE_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first, so a camera result delivered to a recreated activity still finds its
        // output path. If there is no bundle or no key, the field stays uninitialized.
        savedInstanceState?.getString("cameraImageOutputPath")?.let { cameraImageOutputPath = it }

        viewModel = getViewModel(SendFilesViewModel::class.java)
        // The binding gets the view model and this lifecycle owner, so LiveData used in layout
        // expressions updates the views while the activity is active.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.send_media_activity)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this

        val intent = this.intent
        // The launch intent reaches the view model before observeValues subscribes. Values posted
        // in between are not lost, because LiveData gives a new observer its latest value.
        viewModel.onIntent(intent)
        // Picks, photos and recordings are copied into the doctor folder, made here when missing.
        FileHelper.createDirIfNotExists(Constants.DOCTOR_PATH)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Resets the label and hides the cancel button directly, then tells the view model. If
        // isCaseInfoNull later emits true, its observer sets the same state.
        dataBinding.cancelCaseInfoBtn.setOnClickListener {
            dataBinding.addCaseInfoText.text=getString(R.string.add_case_info)
            dataBinding.cancelCaseInfoBtn.visibility=View.GONE
            viewModel.onCaseInfoCleared()
        }

        // Audio, camera and storage access are all requested at start-up rather than per action.
        requestPermission(
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )

        // The first child of android.R.id.content is the inflated layout root. Every global layout
        // pass on it runs checkHeightDifference to size the fragment container.
        val contentView: ViewGroup = findViewById(android.R.id.content)
        mRootView = contentView.getChildAt(0) as ViewGroup
        mRootView?.viewTreeObserver?.addOnGlobalLayoutListener { checkHeightDifference() }

        // When the navigation bar reappears, it is hidden again while the drawing fragment is
        // active, so the editor keeps the full screen. Otherwise the action bar is shown. When the
        // navigation bar is hidden, the action bar is hidden too.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            val visible = (it and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
            if (visible) {
                LogHelper.d("s8x","visible")

                if(viewModel.isDrawingFragmentActive())
                    hideSystemUI()
                else
                    supportActionBar?.show()
            } else {
                LogHelper.d("s8x","inVisible")
                supportActionBar?.hide()
            }
        }

        observeValues()

    }

    private fun observeValues() {
        // The title arrives as a string resource id; a null value leaves the current title
        // unchanged.
        viewModel.pageTitleLiveData.observe(this){
           it?.let{
               supportActionBar?.title = getString(it)
           }
        }

        // Routes by the target tag in the extras. The drawer tag opens
        // DashboardDrawerMenuActionsActivity, the detail tag opens CaseDetailActivity, and a
        // missing or other tag starts nothing. Whenever extras exist, the result is set with that
        // intent, possibly null, and this activity finishes. Without extras nothing happens.
        viewModel.resultIntent.observe(this){intent->
           intent?.let{resultIntent->
               var caseDetailActivityIntent:Intent?=null

               val extras = resultIntent.extras
               extras?.let{
                   if(extras.containsKey(Constants.SEND_FILES_VM_CLASS_TARGET_KEY)){
                       when(extras.getString(Constants.SEND_FILES_VM_CLASS_TARGET_KEY)){
                           Constants.MAIN_ACT_DRAWER_TAG->{
                               caseDetailActivityIntent= Intent(this, DashboardDrawerMenuActionsActivity::class.java)
                           }
                           Constants.CONS_DETAIL_ACT_TAG->{
                               caseDetailActivityIntent= Intent(this, CaseDetailActivity::class.java)
                           }
                       }
                   }
                   // Every extra from the view model's intent travels on to the next screen
                   // unchanged.
                   caseDetailActivityIntent?.putExtras(extras)
                   caseDetailActivityIntent?.let{
                      // Started with request 227, the same code that onActivityResult answers by
                      // finishing.
                      startActivityForResult(it,227)
                   }
                   setResult(RESULT_OK,caseDetailActivityIntent)
                   finish()
               }
           }
            // Cleared after handling, so a re-attached observer (for example after rotation, when
            // the view model survives) does not act on the same intent twice.
            viewModel.resultIntent.value=null
        }

        // Any change to the files list refreshes the menu, because the send button's visibility
        // depends on whether the list is empty.
        viewModel.files.observe(this){
            invalidateOptionsMenu()
        }

        // null is handled exactly like SEND_FILE_HOLDER, so the holder list is the default screen.
        // CASE_INFO leaves the soft input mode to putCaseInfoFragment, which sets ADJUST_RESIZE;
        // every other state sets ADJUST_PAN.
        viewModel.currentFragment.observe(this){ cfe ->
            when(cfe){
                null ->{
                    arrangeHolderViewsVisibility(true)
                    putSendFileHolderFragment()
                    if(this.systemUiHidden) {
                        showSystemUI()
                        systemUiHidden=false
                    }
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                CurrentFragmentEnum.SEND_FILE_HOLDER->{
                    arrangeHolderViewsVisibility(true)
                    putSendFileHolderFragment()
                    if(this.systemUiHidden) {
                        showSystemUI()
                        systemUiHidden=false
                    }
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                // The editor is put in before the holder views are hidden, and the system UI is
                // hidden so the drawing gets the whole screen. systemUiHidden records this so a
                // later state restores it.
                CurrentFragmentEnum.DRAWING->{

                    putDrawingFragment()
                    arrangeHolderViewsVisibility(false)
                    this.hideSystemUI()
                    this.systemUiHidden=true

                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

                }
                CurrentFragmentEnum.EXPERTS->{
                    arrangeHolderViewsVisibility(false)
                    putExpertsFragment()
                    if(this.systemUiHidden) {
                        showSystemUI()
                        systemUiHidden=false
                    }
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                CurrentFragmentEnum.MY_FILES->{
                    arrangeHolderViewsVisibility(false)
                    putMyFilesFragment()
                    if(this.systemUiHidden) {
                        showSystemUI()
                        systemUiHidden=false
                    }
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                CurrentFragmentEnum.CASE_INFO->{
                    putCaseInfoFragment()
                    arrangeHolderViewsVisibility(false)
                    if(this.systemUiHidden) {
                        showSystemUI()
                        systemUiHidden=false
                    }
                }
            }
            // The menu is refreshed because the send button is only shown on the holder screen.
            invalidateOptionsMenu()
        }

        // Reset to false after SellingActivity starts with request 236, so it opens only once per
        // request. An OK result from it refreshes the storage balance in onActivityResult.
        viewModel.sellingPageMustBeOpened.observe(this) {
            if (it) {
                val intent = Intent(thisActivity, SellingActivity::class.java)
                startActivityForResult(intent, 236)
                viewModel.sellingPageMustBeOpened.value = false
            }
        }

        // EventObserver handles each event once; the value is a class name that picks the next
        // screen. ConsultationsActivity opens with the SENT send type, EducationMaterialsActivity
        // just closes this screen, and the drawer opens in SHOW_MY_CASES mode. Any other name does
        // nothing.
        viewModel.progressPageMustOpen.observe(this, EventObserver{
            when(it){
                ConsultationsActivity::class.java.name -> {
                    val intent=Intent(this,ConsultationsActivity::class.java)
                    intent.putExtra(Constant.CONS_SEND_TYPE_KEY, ConsultationSendType.SENT)
                    startActivityForResult(intent, 227)
                    finish()
                }
                EducationMaterialsActivity::class.java.name ->{
                    finish()
                }
                DashboardDrawerMenuActionsActivity::class.java.name ->{
                    startActivity(
                        Intent(this, DashboardDrawerMenuActionsActivity::class.java).putExtra(
                        DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                        DashboardDrawerMenuActionsActivity.PageMode.SHOW_MY_CASES)
                    )
                    finish()
                }
            }
        })

        // Reset before finishing, so a re-attached observer does not finish again.
        viewModel.activityMustBeFinished.observe(this) {
            if (it) {
                viewModel.activityMustBeFinished.value = false
                finish()
            }
        }

        // A true first element means "return the selection". The second element, the selected file
        // data, goes back under CASE_PICK_FILE_DATA_KEY with RESULT_OK. Afterwards the pair
        // becomes (false, empty array) so it does not fire twice.
        viewModel.activityMustBeFinishedAfterSelectedFiles.observe(this){
            if(it?.first == true) {
                val retIntent = Intent()
                retIntent.putExtra(Constant.CASE_PICK_FILE_DATA_KEY,it.second)
                setResult(Activity.RESULT_OK, retIntent)
                finish()
                viewModel.activityMustBeFinishedAfterSelectedFiles.value=Pair(false,IntArray(0))
            }
        }

        viewModel.isCaseInfoNull.observe(this){ isCaseInfoNull->
            when (isCaseInfoNull) {
                true -> {
                    dataBinding.addCaseInfoText.text = getString(R.string.add_case_info)
                    dataBinding.cancelCaseInfoBtn.visibility = View.GONE
                }
                false -> {
                    dataBinding.addCaseInfoText.text = getString(R.string.case_info)
                    dataBinding.cancelCaseInfoBtn.visibility = View.VISIBLE
                }
            }
        }

        // Each camera event carries the output file and its path; see openCamera.
        viewModel.openCameraLiveData.observe(this, EventObserver {
            openCamera(it)
        })
    }

    /**
     * Stores the path first, then starts the capture only if some app resolves
     * ACTION_IMAGE_CAPTURE. If none does, nothing starts but the path is still stored. The camera
     * writes into pair.first through a FileProvider content URI, and result 237 later hands
     * cameraImageOutputPath to the view model.
     */
    private fun openCamera(pair: Pair<File, String>) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraImageOutputPath = pair.second
        takePictureIntent.resolveActivity(packageManager)?.also {
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    "com.calrenex.sanalmikroskopi.provider",
                    pair.first
                )
            )
            startActivityForResult(takePictureIntent, 237)
        }
    }

    /**
     * Keeps the camera path across recreation. It is skipped when no capture has been started,
     * since reading an uninitialized lateinit throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::cameraImageOutputPath.isInitialized) outState.putString("cameraImageOutputPath", cameraImageOutputPath)
    }

    /**
     * The current dialog is dismissed for any non-null custom parameter, but only a
     * SendFilesActivityCustomPopup goes on to be handled. The popup type decides how data is cast,
     * so data of another class for that type throws ClassCastException.
     */
    override fun handleCustomPopup(popupParameter: PopupParameter?) {
        if (popupParameter != null && popupParameter.customParameter != null) {
            dismissCurrentDialog()

            if(popupParameter.customParameter is SendFilesActivityCustomPopup){
                val customPopup = popupParameter.customParameter as SendFilesActivityCustomPopup

                when(customPopup.type){
                    SendFilesActivityPopupTypes.SEND_FILE_HOLDER_CLICK->{
                        val tempData = customPopup.data as HolderItemPopupParameter

                        val popupItems: Array<CharSequence> =
                            if (tempData.tpFile.isFromGallery)
                                arrayOf(
                                    getString(R.string.open_file),
                                    getString(R.string.change_name),
                                    getString(R.string.remove_from_list))
                            else
                                arrayOf(
                                    getString(R.string.open_file),
                                    getString(R.string.change_name),
                                    getString(R.string.remove_from_list))

                        // The chosen index follows the item order above: 0 opens the file, 1 asks
                        // the view model to rename the entry at that position, and 2 removes it
                        // from the list.
                        showOptionsDialog(popupItems, tempData.tpFile.name) {
                            when (it) {
                                0 -> {
                                    FileHelper.openAFile(tempData.tpFile, this)
                                }
                                1 -> {
                                    viewModel.renameFileRequest(tempData.position)
                                }
                                2 -> {
                                    viewModel.removeFileFromList(tempData.position)
                                }
                                3 -> {
                                    viewModel.deleteFileRequest(tempData.position)
                                }
                            }
                        }
                    }
                    SendFilesActivityPopupTypes.RENAME_FILE->{
                        val tempData = customPopup.data as RenamePopupParameter

                        // The buffer is prefilled with the current name, or empty if that is null.
                        // The dialog edits it in place, and the OK callback reads the edited text
                        // back.
                        val renameNewName = StringBuffer(tempData.currentName ?: "")
                        showTextFieldDialog(
                            messageStringBuffer = renameNewName ,
                            title = getString(tempData.popupTitleResourceId),
                            onOkButtonClickedCallback = {
                                viewModel.renameFile(renameNewName.toString(),tempData.position)
                            })
                    }
                    SendFilesActivityPopupTypes.RENAME_FILE_AND_ADD_TO_LIST->{
                        val tempData = customPopup.data as RenameNewFilePopupParameter

                        // Starts empty. On OK, the typed name and the new file's database id go to
                        // the view model, which renames the file and adds it to the list.
                        val renameNewName = StringBuffer()
                        showTextFieldDialog(
                            messageStringBuffer = renameNewName ,
                            title = getString(tempData.popupTitleResourceId),
                            onOkButtonClickedCallback = {
                                viewModel.renameFileAndAddToList(renameNewName.toString(),tempData.dbId)
                            })
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * true shows the case info row and the balance again, and shows the name field only for
     * EDUCATION_MATERIAL. false hides all three so the other fragments get the space.
     */
    private fun arrangeHolderViewsVisibility(isHolderFragment:Boolean) {
        if(isHolderFragment){
           dataBinding.addCaseInfoRL.visibility=View.VISIBLE
            if(viewModel.consultationType == ConsultationType.EDUCATION_MATERIAL){
                dataBinding.sendActNameTIL.visibility=View.VISIBLE
            }
           dataBinding.balanceTV.visibility=View.VISIBLE
        }
        else{
            dataBinding.addCaseInfoRL.visibility=View.GONE
            dataBinding.sendActNameTIL.visibility=View.GONE
            dataBinding.balanceTV.visibility=View.GONE
        }
    }

    /**
     * ADJUST_RESIZE makes the window resize around the keyboard for the case info form, where the
     * other states pan instead. The fragment is given SendFilesViewModel's class.
     */
    private fun putCaseInfoFragment() {
        invalidateOptionsMenu()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container_RL, CaseInfoFragment.newInstance(SendFilesViewModel::class.java))
            .commit()
    }

    /**
     * The copyConfig object is adjusted before it is passed on: multi-select and the search bar
     * are on, and searchInLocal is false. The list uses the view model class and TelepathFile as
     * its item type.
     */
    private fun putMyFilesFragment() {
        val dataSourceKey= MyFilesGenericDataSource.KEY
        val viewActionKey= MyLocalFilesActions.KEY
        var copiedProperties = GenericFragmentCore.copyConfig
        copiedProperties.isMultiSelectable = true
        copiedProperties.searchBarEnabled = true
        copiedProperties.searchInLocal = false


        val fragment = GenericListFragment.newInstance(
            dataSourceKey, viewActionKey,
            SendFilesViewModel::class.java,
            TelepathFile::class.java, copiedProperties)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container_RL, fragment).commit()
    }

    /**
     * Tagged with expertsFragmentTag so getActionInterface returns the expert selection callbacks
     * for it. commitAllowingStateLoss lets the swap go through even after the state has been
     * saved.
     */
    private fun putExpertsFragment() {
        val key = ExpertGenericDataSource::class.java.name
        val config = GenericFragmentCore.copyConfig
        config.searchBarEnabled = true
        config.isMultiSelectable = true
        val fragment = SimpleGenericListFragment.newInstance<Any>(key, config,
            fragmentTag = expertsFragmentTag)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container_RL, fragment).commitAllowingStateLoss()
    }

    /**
     * A new SendFileHolderFragment replaces the container content each time the holder state or
     * null is observed.
     */
    private fun putSendFileHolderFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container_RL, SendFileHolderFragment()).commit()
    }

    /**
     * Forwards the capture request. The view model answers with an openCameraLiveData event that
     * reaches openCamera.
     */
    fun startImageTake() {
        viewModel.takePictureRequest()
    }

    /**
     * Asks the container to lay out again, then opens the editor on lastTakenImagePath, passed as
     * a file-path source. The editor reports back through drawingCancelled or drawingCompleted.
     */
    private fun putDrawingFragment() {

        dataBinding.fragmentContainerRL.forceLayout()
        dataBinding.fragmentContainerRL.requestLayout()

        val f = ImageEditFragment()
        val bundle = Bundle()
        val sourceType=ImageEditFragment.SourceType.FILE_PATH
        bundle.putSerializable(ImageEditFragment.SOURCE_TYPE_KEY, sourceType)
        bundle.putString(ImageEditFragment.SOURCE_DATA_KEY, viewModel.lastTakenImagePath)
        f.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container_RL, f).commitAllowingStateLoss()
    }

    private fun showStatusBar() {
        window.clearFlags(7178)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
    }

    /**
     * Only the holder screen leaves the activity. The drawing screen asks the view model to close
     * the editor, and every other state, including null, asks for the initial screen.
     */
    override fun onBackPressed() {
        when(viewModel.currentFragment.value){
            CurrentFragmentEnum.SEND_FILE_HOLDER->{
                super.onBackPressed()
            }
            CurrentFragmentEnum.DRAWING->{
                viewModel.hideDrawingScreenRequest()
            }
            else->{
                viewModel.showInitialScreenRequest()
            }
        }
    }
    
    private fun topBackPressed() {
        onBackPressed()
    }

    /**
     * The send button is visible only when the files list is non-empty and the holder fragment is
     * current. If either value is null, the button keeps the visibility that the menu resource
     * gives it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.send_files_toolbar_menu, menu)
        GeneralHelper.isAppInDebugMode
        if (viewModel.files.value != null)
        if (viewModel.currentFragment.value != null) {

            val item = menu.findItem(R.id.send_media_toolbar_button)
            if (item != null)
                item.isVisible = !(viewModel.files.value!!.isEmpty())
                        && (viewModel.currentFragment.value == CurrentFragmentEnum.SEND_FILE_HOLDER)
        }
        return true
    }

    /**
     * Home goes through the same back handling as the system back button. On the case info screen,
     * an open keyboard is hidden first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.send_media_toolbar_button -> {
                viewModel.sendButtonClicked()
                true
            }
            -333 -> {
                viewModel.addMockFiles()
                true
            }
            android.R.id.home -> {
                if (viewModel.currentFragment.value == CurrentFragmentEnum.CASE_INFO && this.isKeyboardOpen) {
                    GeneralViewHelper.hideKeyboard(this)
                }
                this.topBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled pick, capture or recording changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {

                // 227 is the request used for the screens started after sending; their OK result
                // closes this screen too.
                227->{
                    finish()
                }
                // Expects both data and its URI to be non-null, or !! throws. The URI is resolved
                // to a file path, and a new upload entry is appended to the list held in
                // viewModel.files; nothing is added when that list is null.
                216 -> {
                    val selectedImageURL = data!!.data!!
                    val selectedMediaPath = RealPathGetter.getPath(this, Uri.parse(selectedImageURL.toString()))

                    viewModel.files.value?.let{
                        it.add(ModelFactory.getInstance().createMediaFileToUpload(selectedMediaPath))
                    }
                }
                217 -> {
                    viewModel.onSoundRecordDone(data)
                }
                // After a video recording, the same window flags that showStatusBar clears are
                // cleared.
                219 -> {
                    viewModel.onVideoRecordDone(data)
                    this.window.clearFlags(7178)
                }
                // Results 232 to 235 differ only in the content type passed for the picked item:
                // image, video, sound or any file.
                232 -> {
                    viewModel.onGalleryFileSelected(FileHelper.ContentFileType.IMAGE,data)
                }
                233 -> {
                    viewModel.onGalleryFileSelected(FileHelper.ContentFileType.VIDEO,data)
                }
                234 -> {
                    viewModel.onGalleryFileSelected(FileHelper.ContentFileType.SOUND,data)
                }
                235 -> {
                    viewModel.onGalleryFileSelected(FileHelper.ContentFileType.FILE,data)
                }
                236 -> {
                    viewModel.refreshStorageBalance()
                }
                // Uses the path stored by openCamera or restored in onCreate, and builds the File
                // from that same path.
                237 -> {
                    viewModel.onCameraImageChosen(cameraImageOutputPath, File(cameraImageOutputPath))
                }
            }
        }
    }

    /**
     * Runs on every global layout pass and sets the fragment container's height to the root view's
     * full height. Example: a root 2000 px tall makes the container 2000 px; the next pass finds
     * the heights equal and requests nothing.
     */
    private fun checkHeightDifference() {
        val rect = Rect()
        mRootView!!.getWindowVisibleDisplayFrame(rect)

        val display = mRootView!!.rootView
        val heightDiff = display.height
        val containerRL = dataBinding.fragmentContainerRL

        val params = containerRL.layoutParams as RelativeLayout.LayoutParams
        // Laid out again only when the height changes; otherwise each pass would ask for the next.
        if (params.height != heightDiff) {
            params.height = heightDiff

            mRootView!!.requestLayout()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus) {
            LogHelper.d("onWindowFocusChanged","hasfocus")
        }
        else{
            LogHelper.d("onWindowFocusChanged","has not focus")
        }
    }

    /**
     * Editor callbacks go straight to the view model, with a null path passed on as an empty
     * string.
     */
    override fun drawingCancelled(path: String?) {
        viewModel.onDrawingCancelled(path ?: "")
    }
    override fun drawingCompleted(success: Boolean, path: String?) {
        viewModel.onDrawingCompleted(success, path ?: "")
    }

    // The experts list gets selection callbacks; every other list gets an empty action interface.
    override fun <T> getActionInterface(fragmentKey: String): ActionInterfaceInstance<T> {
        return when (fragmentKey) {
            expertsFragmentTag -> object : ActionInterfaceInstance<T>() {
                override fun itemClickedFun(position: Int, item: GenericListItemWrapper<T>) {
                    // Each item is cast to MinimalExpertForListing, so the experts list must hold
                    // only that type or the cast throws.
                    viewModel.onExpertSelected(item.item as MinimalExpertForListing)
                }
                override fun multipleItemsSelectedFun(items: List<GenericListItemWrapper<T>>) {
                    viewModel.onExpertsSelected(items.map { it.item as MinimalExpertForListing })
                }
            }
            else -> object : ActionInterfaceInstance<T>() {}
        }
    }
}
