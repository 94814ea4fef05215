/*
 * Shows consultation requests as tabbed lists, with one set of tabs for sent requests and another
 * for received ones. onCreate reads the send type and the starting tab from the launching intent.
 * It then builds a ConsultationsViewModel for that send type and gives the same instance to the
 * tabbed base class before its view-model based components are set up. arrangeFragments adds one
 * GenericListFragment per consultation type, keyed by the type's tag, which the view model uses to
 * hand out data sources and action handlers. Observers on the view model open CaseDetailActivity
 * when an item is chosen.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragment
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.CaseIdType
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationSendType
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedActivityBase
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper

class ConsultationsActivity : TabbedActivityBase() {

    private lateinit var viewModel: ConsultationsViewModel

    /**
     * Comes only from the launching intent's extras and is read by the view model factory, so the
     * intent is expected to carry it.
     */
    private lateinit var consSendType: ConsultationSendType

    /**
     * Ignores modelClass and builds a ConsultationsViewModel, because the default factory cannot
     * pass the constructor's send type; it fits only requests for that class.
     */
    class MyViewModelFactory(val consSendType: ConsultationSendType) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ConsultationsViewModel(consSendType) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var myTitle = ""
        var tabIndex = 0

        if (intent.extras != null) {
            if (intent.extras!!.containsKey(Constant.CONS_SEND_TYPE_KEY)) {
                consSendType = intent.extras!!.getSerializable(Constant.CONS_SEND_TYPE_KEY) as ConsultationSendType

                // RECEIVED gets the received title; any other send type gets the sent title.
                myTitle = if (consSendType == ConsultationSendType.RECEIVED)
                    getString(R.string.received_consultation_requests)
                else
                    getString(R.string.sent_consultation_requests)
            }

            if (intent.extras!!.containsKey(Constant.FILE_TAB_MUST_OPEN_KEY)) {
                // True selects the second tab (index 1); false or a missing key keeps the first
                // tab.
                tabIndex = if (intent.extras!!.getBoolean(Constant.FILE_TAB_MUST_OPEN_KEY))
                    1
                else
                    0
            }
        }

        // The send type has to be known here, since the view model picks its tabs from it at
        // construction.
        viewModel = getViewModel(ConsultationsViewModel::class.java, MyViewModelFactory(consSendType))
        // The base class gets the same instance before initViewModelBasedComponents runs.
        baseTabbedViewModel = viewModel
        initViewModelBasedComponents()

        // postValue delivers on the main thread after onCreate returns, not immediately.
        viewModel.tabIndex.postValue(tabIndex)
        viewModel.pageTitle.postValue(myTitle)

        title = myTitle

        // currentFragment starts as NO_FRAGMENT, so this observer runs once at start with that
        // value; other enum values are ignored.
        viewModel.currentFragment.observe(this, Observer { cfe ->
            cfe?.let {
                when (cfe) {
                    ConsultationsViewModel.CurrentFragmentEnum.EXPERTS -> {
                        putExpertsFragment()
                    }

                    ConsultationsViewModel.CurrentFragmentEnum.NO_FRAGMENT -> {
                        removeFragment(viewModel.currentFragmentTag)
                    }

                    else -> {
                    }
                }
            }
        })

        // The value is set back to null before the detail page starts, so a redelivery on return
        // to this screen does not open it again; the null that follows is skipped by let.
        viewModel.consultationDetailPageMustBeOpen.observe(this, Observer { consOpenPair ->
            consOpenPair?.let { consIdAndDetailTypePair ->
                viewModel.consultationDetailPageMustBeOpen.value = null

                val intent = Intent(this, CaseDetailActivity::class.java)

                // For example, a click on consultation 42 in the unread tab posts (42,
                // RECEIVED_NEW), and CaseDetailActivity gets id 42, mode ID and detail type
                // RECEIVED_NEW.
                intent.putExtra(Constant.CONS_ID_KEY, consIdAndDetailTypePair.first)
                intent.putExtra(Constant.CONS_ID_MODE_KEY, CaseIdType.ID)
                intent.putExtra(Constant.CONS_DETAIL_TYPE_KEY, consIdAndDetailTypePair.second)

                startActivity(intent)
            }
        })

        arrangeFragments()
    }

    /**
     * The types and their order must match the view model's pairs list, since each fragment's tag
     * is the key it looks up there.
     */
    private fun arrangeFragments() {
        val pairs =
            if (viewModel.consultationSendType == ConsultationSendType.SENT) {
                listOf(
                    Pair(ConsultationType.UNREPLIED, getString(R.string.unanswered)),
                    Pair(ConsultationType.REPLIED, getString(R.string.answered))
                )

            } else {
                listOf(
                    Pair(ConsultationType.RECEIVED_NEW, getString(R.string.unread)),
                    Pair(ConsultationType.RECEIVED_READ, getString(R.string.read)),
                    Pair(ConsultationType.RECEIVED_REPLIED, getString(R.string.answered))
                )
            }

        // The tag is passed twice, with ConsultationsViewModel as the holder that answers lookups
        // by that tag.
        pairs.forEach { pair ->
            val myFragment = GenericListFragment.newInstance(
                pair.first.tag, pair.first.tag, ConsultationsViewModel::class.java, Consultation::class.java,
                GenericFragmentCore.copyConfig.apply {
                    // Lists are single-select, with pull-to-refresh and a search bar.
                    isMultiSelectable = false
                    pullToRefreshEnabled = true
                    searchBarEnabled = true
                }
            )

            // The order of addFragment calls sets the tab indexes, so index 1 is "answered" for
            // sent requests and "read" for received ones.
            adapter.addFragment(myFragment, pair.second)
        }

        // The adapter is attached only after every tab fragment has been added.
        viewPager.adapter = adapter

    }

    /**
     * Asks ConsultationStatusNotfiyServerService to report a "consRead" notification for the given
     * consultation id.
     */
    private fun sendReadStatusToServer(consId: Int) {
        val intent = Intent(this, ConsultationStatusNotfiyServerService::class.java)
        intent.putExtra("consId", consId)
        intent.putExtra("notificationType", "consRead")
        startService(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home button acts like back, hides the keyboard and returns true so the event
            // counts as handled.
            android.R.id.home -> {
                onBackPressed()
                GeneralViewHelper.hideKeyboard(this)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // The options menu is rebuilt each time the screen comes back to the foreground.
        invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constant.CONS_DETAIL_PAGE_FOR_UNREAD_CONS_REQUEST_CODE -> {
                }

                else -> {
                }
            }
        }
    }

    fun putExpertsFragment() {
    }

}
