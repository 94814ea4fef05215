/*
 * Shows one of several drawer pages inside a single activity, chosen by the PageMode passed in the
 * launching intent. onCreate maps that mode to a fragment. Most modes get a GenericListFragment
 * built from the mode's data-source and action-interface keys and the DashboardDrawerMenuViewModel
 * class. Account and balance modes get their own fragments. The activity then observes the view
 * model's manual-session, click and long-click events and turns clicks into dialogs or navigation,
 * based on the PageMode carried with each click. currentPageMode must be set before any fragment
 * is placed, because fragment placement and the options menu both read it.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.sylerex.eventforlivedata.EventObserver
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.BalanceDetailFragment
import com.calrenex.sanalmikroskopi.balance.BalanceFragment
import com.calrenex.sanalmikroskopi.balance.model.BalanceType
import com.calrenex.sanalmikroskopi.consultation.CaseIdType
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.SendFileType
import com.calrenex.sanalmikroskopi.consultation.domain.pastlivecasesdomain.model.LiveConsultation
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial.TutorialVideo
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount.MyAccountFragment
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ManualSession
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferSubscriberBridgeActivity
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showOptionsDialog

class DashboardDrawerMenuActionsActivity : TelepathBaseAppCompatActivity() {
    /**
     * Fetched first thing in onCreate, because putFragment calls fragmentRemoved on it and the
     * click observers depend on its LiveData.
     */
    private lateinit var viewModel: DashboardDrawerMenuViewModel

    /**
     * Assigned once in onCreate from the intent extra. Being lateinit, reading it earlier throws,
     * and onPrepareOptionsMenu also reads it.
     */
    private lateinit var currentPageMode: PageMode

    /**
     * Only the manual-session mode attaches a click listener and calls show() on this button.
     */
    private lateinit var fab: FloatingActionButton

    /**
     * Passed between activities as a Serializable extra. The value string, not the constant name,
     * seeds the per-mode keys, so SHOW_MY_CASES produces keys starting with "MY_CASES".
     */
    enum class PageMode(val value: String) {
        MY_LIVE_CONS("MY_LIVE_CONS"),
        MY_ACCOUNT("MY_ACCOUNT"),
        FILES_AT_SYSTEM("FILES_AT_SYSTEM"),
        FILES_AT_DEVICE("FILES_AT_DEVICE"),
        DATA_USAGE("DATA_USAGE"),
        SHOW_MY_CASES("MY_CASES"),
        SHOW_MANUAL_SESSION("SHOW_MANUAL_SESSION"),
        SHOW_TUTORIALS("SHOW_TUTORIALS"),
        SHOW_BALANCE("SHOW_BALANCE"),
        SHOW_BALANCE_DETAIL("SHOW_BALANCE_DETAIL")
    }

    companion object {
        /**
         * Launchers must put a PageMode under this key, or the cast in onCreate fails.
         */
        var PAGE_MODE_KEY = "PAGE_MODE_KEY"

        /**
         * Appends "GDS" to the value, e.g. SHOW_MY_CASES gives "MY_CASESGDS" and DATA_USAGE gives
         * "DATA_USAGEGDS".
         */
        fun PageMode.getGenericDataSourceKey() = "${value}GDS"

        /**
         * Appends "AIF" to the value, e.g. SHOW_MY_CASES gives "MY_CASESAIF".
         */
        fun PageMode.getGenericActionInterfaceKey() = "${value}AIF"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getViewModel(DashboardDrawerMenuViewModel::class.java)
        setContentView(R.layout.main_drawer_listing_activity_layout)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        fab = findViewById(R.id.fab)

        // If the extra or the extras bundle is missing, null is cast to the non-null PageMode and
        // this throws, so the page cannot open without a mode.
        currentPageMode = intent?.extras?.getSerializable(PAGE_MODE_KEY) as PageMode

        // Covers all ten modes, and each branch sets a title and places exactly one fragment.
        when (currentPageMode) {
            PageMode.SHOW_MY_CASES -> putFragmentWithTitle(getString(R.string.my_consultations), Consultation::class.java)
            PageMode.SHOW_MANUAL_SESSION -> {
                putFragmentWithTitle(getString(R.string.manuel_session), ManualSession::class.java)
                fab.setOnClickListener {
                    if (currentPageMode == PageMode.SHOW_MANUAL_SESSION) {
                        // Opens the bridge activity flagged as a manual session, using request
                        // code 218.
                        startActivityForResult(
                            Intent(this.thisActivity, ImgTransferSubscriberBridgeActivity::class.java).apply {
                                putExtra("IS_MANUAL_SESSION_KEY", true)
                            },
                            218
                        )
                    }
                }
                fab.show()
            }
            PageMode.SHOW_TUTORIALS -> putFragmentWithTitle(getString(R.string.tutorial_videos), TutorialVideo::class.java)
            PageMode.DATA_USAGE -> putFragmentWithTitle(getString(R.string.data_usage), ConsumedMobileData::class.java)
            // Both file modes share TelepathFile as the model class, but their different mode
            // values give them separate data-source and action keys.
            PageMode.FILES_AT_SYSTEM -> putFragmentWithTitle(getString(R.string.my_files_in_system), TelepathFile::class.java)
            PageMode.FILES_AT_DEVICE -> putFragmentWithTitle(getString(R.string.my_files_in_device), TelepathFile::class.java)
            PageMode.MY_LIVE_CONS -> putFragmentWithTitle(getString(R.string.my_live_consultations), LiveConsultation::class.java)
            PageMode.MY_ACCOUNT -> {
                // Uses the activity title here, whereas the other modes set the action bar title
                // through setPageTitle.
                setTitle(R.string.my_account)
                putFragment(MyAccountFragment.newInstance())
            }
            PageMode.SHOW_BALANCE -> putBalanceFragment()
            PageMode.SHOW_BALANCE_DETAIL -> putBalanceDetailFragment()
        }

        // The session payload is serialized with Gson into a JSON extra. The bridge is started as
        // a subscriber entering a manual session in a new task.
        viewModel.manualSessionLiveData.observe(this, EventObserver {
            startActivity(
                Intent(this.thisActivity, ImgTransferSubscriberBridgeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("USER_MODE_KEY", "USER_MODE_SUBSCRIBER")
                    putExtra("SESSION_JSON_INVITATION_KEY", Gson().toJson(it))
                    putExtra("IS_ENTERING_MANUEL_SESSION_KEY", true)
                }
            )
        })

        // Each click event is a pair: the PageMode that produced it, and the clicked item. Modes
        // with empty branches ignore clicks.
        viewModel.itemClicked.observe(this, EventObserver {
            when (it.first) {
                PageMode.DATA_USAGE -> {}
                PageMode.FILES_AT_SYSTEM -> {}
                PageMode.FILES_AT_DEVICE -> {
                    // The item is cast to TelepathFile, so a payload of another type throws
                    // ClassCastException here.
                    it.second.let { f ->
                        f as TelepathFile
                        // The dialog position follows the array order: 0 opens the file, 1 asks
                        // the view model to delete it.
                        showOptionsDialog(
                            charSequence = arrayOf(getString(R.string.open_file), getString(R.string.delete_permanently)),
                            title = f.name,
                            optionSelectedCallback = { pos ->
                                when (pos) {
                                    0 -> FileHelper.openAFile(f, this)
                                    1 -> viewModel.deleteFileRequest(f)
                                }
                            }
                        )
                    }
                }
                // The cast is unchecked, so at runtime only the Pair itself is checked. Its first
                // value is the consultation id, looked up by id, and its second is the detail
                // type.
                PageMode.SHOW_MY_CASES -> {
                    startActivity(Intent(this, CaseDetailActivity::class.java).apply {
                        (it.second as Pair<Int, ConsultationType>).let { x ->
                            putExtra(Constant.CONS_ID_KEY, x.first)
                            putExtra(Constant.CONS_ID_MODE_KEY, CaseIdType.ID)
                            putExtra(Constant.CONS_DETAIL_TYPE_KEY, x.second)
                        }
                    })
                }
                // Live consultations send only the id and a fixed LIVE type, without the id-mode
                // extra the case branch adds.
                PageMode.MY_LIVE_CONS -> {
                    startActivity(Intent(this, CaseDetailActivity::class.java).apply {
                        putExtra(Constant.CONS_ID_KEY, (it.second as LiveConsultation).id)
                        putExtra(Constant.CONS_DETAIL_TYPE_KEY, ConsultationType.LIVE)
                    })
                }
                PageMode.SHOW_MANUAL_SESSION -> {}
                PageMode.SHOW_TUTORIALS -> {
                    val item = it.second as TutorialVideo
                    val videoId = GeneralHelper.getYoutubeVideoIdFromUrl(item.url)
                    val youtubeAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId))
                    youtubeAppIntent.putExtra("force_fullscreen", true)
                    webIntent.putExtra("force_fullscreen", true)
                    // The YouTube app intent is tried first. If no activity handles the
                    // vnd.youtube scheme, the web URL is opened instead.
                    try {
                        startActivity(youtubeAppIntent)
                    } catch (ex: ActivityNotFoundException) {
                        startActivity(webIntent)
                    }
                }
                else -> {}
            }
        })

        viewModel.itemLongClicked.observe(this, EventObserver {

        })
    }

    /**
     * Sets the title, then builds a list config for the current mode. DATA_USAGE, FILES_AT_SYSTEM
     * and SHOW_TUTORIALS get no branch and pass a null config.
     */
    private fun <T : Any> putFragmentWithTitle(title: String, modelClass: Class<T>) {
        setPageTitle(title)

        var config: Config? = null

        when (currentPageMode) {
            PageMode.SHOW_MY_CASES -> {
                // Three modes enable only the search bar. FILES_AT_DEVICE also sets searchInLocal
                // to false.
                config = GenericFragmentCore.copyConfig.apply {
                    searchBarEnabled = true
                }
            }
            PageMode.SHOW_MANUAL_SESSION -> {
                config = GenericFragmentCore.copyConfig.apply {
                    searchBarEnabled = true
                }
            }
            PageMode.MY_LIVE_CONS -> {
                config = GenericFragmentCore.copyConfig.apply {
                    searchBarEnabled = true
                }
            }
            PageMode.FILES_AT_DEVICE -> {
                config = GenericFragmentCore.copyConfig.apply {
                    searchBarEnabled = true
                    searchInLocal = false
                }
            }
            else -> {}
        }

        // Pass in our DataSource and ActionInterface
        val genericListFragment = GenericListFragment.newInstance(
            currentPageMode.getGenericDataSourceKey(),
            currentPageMode.getGenericActionInterfaceKey(),
            DashboardDrawerMenuViewModel::class.java,
            modelClass,
            config
        )

        // Goes through putFragment, so the view model is notified before the list appears.
        putFragment(genericListFragment)
    }

    /**
     * Notifies the view model with the current mode before the transaction, then swaps the
     * fragment into the container.
     */
    private fun putFragment(fragment: Fragment) {
        viewModel.fragmentRemoved(currentPageMode)
        // And then add it to the Activity
        val supportFragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        try {
            fragmentTransaction.remove(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // replace drops whatever sits in fragmentContainer. commitAllowingStateLoss lets the
        // commit run even after state has been saved, though the change may then be lost if the
        // activity is recreated.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss()
    }

    private fun setPageTitle(currentTitle: String) {
        try {
            // If there is no action bar, !! throws. The catch only prints the trace, so the title
            // stays unchanged.
            supportActionBar!!.title = currentTitle
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in onCreate acts as a back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // Opens SendFilesActivity in NEW send mode for the MY_CASES consultation type.
            R.id.new_personel_case -> {
                // A new case to myself, as the dashboard's send-to-myself tile starts it.
                startActivity(Intent(this, SendFilesActivity::class.java)
                    .putExtra(SendFilesActivity.SEND_MODE_KEY, SendFileType.NEW)
                    .putExtra(SendFilesActivity.CONS_TYPE_KEY, ConsultationType.MY_CASES))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The new-case item is visible only on the my-cases page and hidden in every other mode.
        menu?.findItem(R.id.new_personel_case)?.isVisible = currentPageMode == PageMode.SHOW_MY_CASES
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning true displays the inflated menu, and onPrepareOptionsMenu then decides which
        // items are visible.
        menuInflater.inflate(R.menu.drawer_page_menu, menu)
        return true
    }

    private fun putBalanceFragment() {
        // The balance fragment is told to lay out for portrait orientation.
        val fragment = BalanceFragment().apply {
            arguments = Bundle().apply {
                putBoolean(Constants.ORIENTATION_IS_PORTRAIT, true)
            }
        }
        setPageTitle(getString(R.string.balance))
        putFragment(fragment)
    }

    private fun putBalanceDetailFragment() {
        val fragment = BalanceDetailFragment().apply {
            arguments = Bundle().apply {
                // Copies the BalanceType from this activity's own intent. A missing key passes
                // null through, while missing extras throw from !!, which is printed and rethrown
                // so the activity still fails.
                putSerializable(Constants.TYPE_KEY, try {
                    (this@DashboardDrawerMenuActionsActivity).intent.extras!!.getSerializable(Constants.TYPE_KEY) as BalanceType?
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    throw ex
                })
            }
        }
        setPageTitle(getString(R.string.purchase_history))
        putFragment(fragment)
    }

    override fun onResume() {
        super.onResume()
    }
}
