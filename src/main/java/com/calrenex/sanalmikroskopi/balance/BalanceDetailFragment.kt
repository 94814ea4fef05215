/*
 * Shows the purchases of one balance type and keeps them in step with a view model that Koin
 * creates with that type as its parameter. onCreateView builds the binding and wires up the list
 * and pull-to-refresh. onViewCreated then observes the list, progress and error LiveData for as
 * long as the view lives.
 */
package com.calrenex.sanalmikroskopi.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylerex.cabpresentation.DialogHolderActivity
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.calrenex.sanalmikroskopi.balance.model.BalanceType
import com.calrenex.sanalmikroskopi.databinding.PurchaseDetailFragmentLayoutBinding
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The purchase history of one BalanceType (argument Constants.TYPE_KEY). Pulling down loads it
 * again.
 */
class BalanceDetailFragment : Fragment() {

    private val viewModel: BalanceDetailViewModel by viewModel {
        // Runs when the view model is first created; a missing or non-BalanceType argument throws
        // at this cast.
        parametersOf(arguments?.getSerializable(Constants.TYPE_KEY) as BalanceType)
    }
    private lateinit var dataBinding: PurchaseDetailFragmentLayoutBinding
    /**
     * Made with the fragment, so a recreated view reuses it and the list it holds.
     */
    private val adapter = BalanceDetailListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = PurchaseDetailFragmentLayoutBinding.inflate(inflater, container, false)
        dataBinding.viewModel = viewModel
        // Lets the layout's expressions follow the view model's LiveData.
        dataBinding.lifecycleOwner = this
        dataBinding.balanceDetailRecyclerView.layoutManager = LinearLayoutManager(context)
        dataBinding.balanceDetailRecyclerView.adapter = adapter
        dataBinding.swipeContainer.setOnRefreshListener { viewModel.refreshDetailData() }
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.balanceDetailsLiveData.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        // A null value counts as not refreshing.
        viewModel.showProgress.observe(viewLifecycleOwner, Observer { dataBinding.swipeContainer.isRefreshing = it == true })
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                (activity as? DialogHolderActivity)?.showErrorDialog(message = it)
                // Cleared so the same error is not shown again to a new observer.
                viewModel.errorMessage.value = null
            }
        })
    }
}
