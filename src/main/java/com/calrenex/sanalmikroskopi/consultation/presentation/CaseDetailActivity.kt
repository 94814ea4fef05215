/*
 * Shows one case as three tabs (body, files, info) that all use CaseDetailViewModel. onCreate
 * reads the case id or UUID, the case type and the starting tab from the intent extras, builds the
 * view model through MyViewModelFactory, registers its observers and only then calls getCase. The
 * tabs are built once, when consultationGMWLiveData first delivers a case. Other LiveData fields
 * act as one-shot events that launch SendFilesActivity or open a file, and are reset to null
 * afterwards. Files picked in SendFilesActivity come back through onActivityResult to the view
 * model.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragment
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.CaseHelper
import com.calrenex.sanalmikroskopi.consultation.CaseIdType
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.SendFileType
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterial
import com.calrenex.sanalmikroskopi.consultation.model.ChangedIdHolder
import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfoFragment
import com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.CaseBodyFragment
import com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles.CaseDetailFilesActions
import com.calrenex.sanalmikroskopi.consultation.presentation.detailfiles.CaseDetailFilesGenericDataSource
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsViewModel
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedActivityBase
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedBaseViewModel

class CaseDetailActivity : TabbedActivityBase() {

    /*
    Initialization
    */
    private var currentTabIndex = 0
    /**
     * Makes sure arrangeFragments runs only once, even though consultationGMWLiveData can emit
     * more than once.
     */
    private var tabsArranged = false
    private lateinit var viewModel: CaseDetailViewModel
    private var caseUUID: String = ""
    /**
     * Stays -1 when the extras carry no CONS_ID_KEY, which is always the case in UUID mode.
     */
    private var caseId: Int = -1
    private var caseIdType = CaseIdType.ID
    /**
     * Must be set from CONS_DETAIL_TYPE_KEY before the factory is built below, because reading an
     * unset lateinit throws.
     */
    private lateinit var caseType: ConsultationType

    override var makeKeyboardOpenControl = true
    /*
    Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let { b ->
            if (b.containsKey(Constant.CONS_ID_MODE_KEY)) {
                caseIdType = b.getSerializable(Constant.CONS_ID_MODE_KEY) as CaseIdType
            }
            // Only the identifier that matches caseIdType is read; the other one keeps its
            // default.
            when (caseIdType) {
                CaseIdType.ID -> {
                    if (b.containsKey(Constant.CONS_ID_KEY)) {
                        caseId = b.getInt(Constant.CONS_ID_KEY)
                    }
                }
                CaseIdType.UUID -> {
                    if (b.containsKey(Constant.CONS_UUID_KEY)) {
                        // In UUID mode a present key must hold a non-null string, or the !!
                        // throws.
                        caseUUID = b.getString(Constant.CONS_UUID_KEY)!!
                    }
                }
            }

            if (b.containsKey(Constant.CONS_DETAIL_TYPE_KEY)) {
                caseType = b.getSerializable(Constant.CONS_DETAIL_TYPE_KEY) as ConsultationType
            }
            if (b.getBoolean(Constant.FILE_TAB_MUST_OPEN_KEY_FOR_CASE_DETAIL)) {
                // Index 1 is the files tab, because arrangeFragments adds it second.
                currentTabIndex = 1
            }
        }

        // The factory passes the values read above into the CaseDetailViewModel constructor, so
        // the extras must be parsed first.
        viewModel = getViewModel(
            CaseDetailViewModel::class.java,
            MyViewModelFactory(
                caseIdType,
                caseUUID,
                caseId,
                caseType
            )
        )

        // The same instance is handed to the base class before initViewModelBasedComponents runs
        // on the next line.
        baseTabbedViewModel = viewModel as TabbedBaseViewModel

        initViewModelBasedComponents()

        viewModel.currentFragment.observe(this, Observer { cfe: ConsultationsViewModel.CurrentFragmentEnum? ->
            when (cfe) {
                ConsultationsViewModel.CurrentFragmentEnum.NO_FRAGMENT -> {
                    // Removes whatever fragment the view model currently records under
                    // currentFragmentTag.
                    removeFragment(viewModel.currentFragmentTag)
                }
                ConsultationsViewModel.CurrentFragmentEnum.EXPERTS -> {
                    putExpertsFragment()
                }
                null -> {}
            }
        })

        viewModel.consultationGMWLiveData.observe(this, Observer { t ->
            t?.let { consultation ->
                if (consultation is EducationMaterial) {
                    // postValue is used here, so the title is set asynchronously on the main
                    // thread.
                    viewModel.pageTitle.postValue(consultation.title)
                }
                if (!tabsArranged) {
                    tabsArranged = true
                    arrangeFragments()
                }
            }

        })

        viewModel.sendFileActivityOpenerLiveData.observe(this, Observer { pair ->
            pair?.let {

                Intent(this@CaseDetailActivity, SendFilesActivity::class.java).let {
                    // caseId may already have been replaced by caseIdChangeLiveData by this point,
                    // so the new id is the one sent.
                    it.putExtra(SendFilesActivity.CASE_ID_KEY, caseId)
                    it.putExtra(SendFilesActivity.SEND_MODE_KEY, SendFileType.ADD)
                    // Only the second element of the pair, the consultation type, is used here.
                    it.putExtra(SendFilesActivity.CONS_TYPE_KEY, pair.second)
                    // The result comes back in onActivityResult under the same request code.
                    startActivityForResult(it, Constant.CASE_PICK_FILE_REQUEST_CODE)
                }

                // LiveData redelivers its last value to a new observer, for example after
                // recreation, so the value is cleared here to keep the screen from opening twice.
                // setValue is allowed because observers run on the main thread.
                viewModel.sendFileActivityOpenerLiveData.value = null
            }
        })

        viewModel.tpFileMustBeOpened.observe(this, Observer { tpFile ->
            tpFile?.let {
                FileHelper.openAFile(it, this@CaseDetailActivity)
                // Cleared for the same reason, so the same file is not opened again when the value
                // is redelivered.
                viewModel.tpFileMustBeOpened.value = null
            }
        })

        // Keeps the local caseId in step with the view model, because later SendFilesActivity
        // intents read it.
        viewModel.caseIdChangeLiveData.observe(this, Observer { changedIdHolder: ChangedIdHolder? ->
            changedIdHolder?.let {
                it.pair?.let { pair ->
                    caseId = pair.second
                }
            }
        })

        // Called after every observer has been registered. In UUID mode this passes -1, and the
        // view model also holds caseUUID from the factory.
        viewModel.getCase(caseId)

        // Default title. It can be replaced when consultationGMWLiveData later delivers an
        // EducationMaterial.
        viewModel.pageTitle.postValue(getString(R.string.case_detail))
    }

    /*
    UI Control Functions
    */

    override fun handleCustomPopup(popupParameter: PopupParameter?) {
        super.handleCustomPopup(popupParameter)
        currentDialog?.dismiss()
    }

    private fun putCaseBodyFragment() {
        // The tab order follows the call order in arrangeFragments: body 0, files 1, info 2.
        val frag = CaseBodyFragment.instance()
        val title = this@CaseDetailActivity.getString(R.string.consultation_detail)
        adapter.addFragment(frag, title)
    }

    private fun putFilesFragment() {
        // The generic list gets its data source and actions by key, together with the view model
        // class and TelepathFile as the item type. Pull-to-refresh is switched off in the config
        // it receives.
        val gmw = GenericListFragment.newInstance(
            CaseDetailFilesGenericDataSource.KEY,
            CaseDetailFilesActions.KEY,
            CaseDetailViewModel::class.java,
            TelepathFile::class.java,
            GenericFragmentCore.copyConfig.apply { pullToRefreshEnabled = false }
        )
        val title = getString(R.string.files)
        adapter.addFragment(gmw, title)
    }

    private fun putCaseInfoFragment() {
        val frag = CaseInfoFragment.newInstance(CaseDetailViewModel::class.java)
        val title = getString(R.string.case_info)
        adapter.addFragment(frag, title)
    }

    fun putExpertsFragment() {
    }

    private fun arrangeFragments() {
        // A fresh adapter is built each time, but the tabsArranged guard limits this to once per
        // activity instance.
        adapter = ViewPagerAdapter(supportFragmentManager)
        LogHelper.d("newAdapterX", "new Adapter")
        putCaseBodyFragment()
        putFilesFragment()
        putCaseInfoFragment()
        viewPager.adapter = adapter
        // Selects tab 1 when FILE_TAB_MUST_OPEN_KEY_FOR_CASE_DETAIL was true, otherwise tab 0,
        // with a smooth scroll.
        viewPager.setCurrentItem(currentTabIndex, true)
    }

    /*
    Functions related to keyboard
     */

    override fun onKeyboardStatusChanged() {
        // The tabs are hidden while the soft keyboard is open and shown again when it closes.
        if (isKeyboardOpen) {
            hideTabs()
        } else {
            showTabs()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the file-pick request is handled here. It also needs RESULT_OK, non-null data and
        // the data key before anything reaches the view model.
        if (requestCode == Constant.CASE_PICK_FILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    data.extras?.let { b ->
                        if (b.containsKey(Constant.CASE_PICK_FILE_DATA_KEY)) {
                            viewModel.addFilesToCaseFilesSelected(b.getIntArray(Constant.CASE_PICK_FILE_DATA_KEY))
                        }
                    }
                }
            }
        }

    }

    /*
    View Model Factory
    */
    class MyViewModelFactory(val caseIdType: CaseIdType, val caseUUID: String, val caseId: Int, val caseType: ConsultationType) : ViewModelProvider.NewInstanceFactory() {

        /**
         * create ignores modelClass and always builds a CaseDetailViewModel, so this factory can
         * only serve that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CaseDetailViewModel(caseIdType, caseUUID, caseId, caseType) as T
        }
    }

    /*
        Debug menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.send_files_toolbar_menu, menu)
        if (GeneralHelper.isAppInDebugMode) {
            // Adds a debug-only item whose id -333 is matched in onOptionsItemSelected.
            menu.add(0, -333, 0, "Mock").setIcon(R.drawable.fab_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true // return true so that the menu pop up is opened
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == -333) {
            // Sets a flag on CaseHelper that is shared beyond this activity; nothing in this file
            // sets it back.
            CaseHelper.fileUploadMustFail = true
            Toast.makeText(this, "fail enabled", Toast.LENGTH_SHORT).show()
        }
        // Every item, including the debug one, still goes through the base handling.
        return super.onOptionsItemSelected(item)
    }
}
