/*
 * Shows a case's replies as a chat list and lets the user post new replies. The case comes from an
 * activity-scoped CaseDetailViewModel and is handed to this fragment's CaseBodyViewModel. Replies
 * are fetched only on the first case emission, and again after a reply is sent or on
 * pull-to-refresh. The reply item list is submitted to the adapter, whose change callback scrolls
 * to the last item. The adapter is created in onCreate, the binding in onCreateView, and the
 * adapter is attached to the RecyclerView in onViewCreated.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailViewModel
import com.calrenex.sanalmikroskopi.databinding.CaseBodyFragmentLayoutBinding
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseFragment
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.hide
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.show

class CaseBodyFragment: BaseFragment() {
    private lateinit var dataBinding: CaseBodyFragmentLayoutBinding
    private var sharedViewModel: CaseDetailViewModel? = null
    /**
     * Stops a refetch on every case emission. It is held by the fragment, not the view, so a
     * recreated view does not fetch again.
     */
    private var repliesTakenForFirstTime: Boolean = false

    companion object {
        fun instance() = CaseBodyFragment()
    }

    private lateinit var viewModel: CaseBodyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CaseBodyViewModel::class.java)
        activity?.also {
            // Activity scope lets this instance outlive the fragment and be shared by the
            // activity's fragments.
            sharedViewModel = ViewModelProvider(it).get(CaseDetailViewModel::class.java)
        }
        rvAdapter = CaseRepliesChatAdapter()
        // Keep the newest reply in view whenever the list changes
        rvAdapter.listChangedCallback = {_, list ->
            dataBinding.caseReplyChatRV.scrollToPosition(list.size - 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.case_body_fragment_layout,
            container,
            false
        )
        val view = dataBinding.root

        dataBinding.lifecycleOwner = this

        sharedViewModel?.consultationGMWLiveData?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {consultation->
            viewModel.setCurrentCase(consultation)
            // Later emissions only update the current case; the initial fetch happens once.
            if (!repliesTakenForFirstTime) {
                viewModel.getReplies()
                repliesTakenForFirstTime = true
            }
        })

        dataBinding.viewModel = viewModel

        observeDataHolderAsMainFragment(viewModel.caseRepliesLiveData)
        // The trailing block calls getReplies, reloading the thread when the reply holder reports
        // back.
        observeDataHolderAsMainFragment(
            viewModel.replyCaseLiveData
        ) {
            viewModel.getReplies()
        }

        viewModel.caseReplyShowItemListLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if(it!=null){
                rvAdapter.submitList(it)
            }
        })


        return view
    }

    private lateinit var rvAdapter: CaseRepliesChatAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dataBinding.caseReplyChatRV.apply {
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                // Stacking from the end keeps a short thread pinned to the bottom, as a chat
                // reads.
                stackFromEnd = true
            }
            adapter = rvAdapter
        }
        dataBinding.sendReplyIV.setOnClickListener {
            val text = dataBinding.sendReplyET.text
            // Empty input is ignored; the field is cleared only after sendReply is called.
            if(text?.isNotEmpty() == true){
                viewModel.sendReply(text.toString())
                dataBinding.sendReplyET.setText("")
            }

        }
        dataBinding.caseReplySRL.setOnRefreshListener {
            // The spinner is dismissed at once, so it does not track the refetch.
            dataBinding.caseReplySRL.isRefreshing = false
            viewModel.getReplies()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Hiding the case info while the keyboard is open leaves room for the chat list and input.
     */
    override fun onKeyboardStatusChanged() {
        if(isKeyboardOpen){
            dataBinding.caseInfoGroup.hide()
        }else{
            dataBinding.caseInfoGroup.show()
        }
    }
}
