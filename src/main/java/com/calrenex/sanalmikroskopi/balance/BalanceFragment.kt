/*
 * Shows the balance screen, bound to a BalanceFragmentViewModel that is shared across the host
 * activity, and forwards every onStart to it. When the arguments carry a true
 * ORIENTATION_IS_PORTRAIT flag, the panels are restacked vertically and the store and detail
 * buttons are shown and wired up. Error texts from the model appear once as a dialog.
 */
package com.calrenex.sanalmikroskopi.balance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sylerex.cabpresentation.DialogHolderActivity
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.model.BalanceType
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.databinding.BalanceFragmentLayoutBinding
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants

class BalanceFragment : Fragment() {

    private lateinit var viewModel: BalanceFragmentViewModel
    private lateinit var dataBiding : BalanceFragmentLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The model is scoped to the activity, which refreshes it after a purchase.
        viewModel = ViewModelProvider(requireActivity()).get(BalanceFragmentViewModel::class.java)
        dataBiding = DataBindingUtil.inflate(inflater,R.layout.balance_fragment_layout,container,false)
        val root = dataBiding.root
        dataBiding.viewModel = viewModel
        // Without a lifecycle owner, the binding would not observe LiveData used in the layout, so
        // the bound views would not update.
        dataBiding.lifecycleOwner = this
        return root



    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        // A missing bundle, a missing key or a false value all leave the layout as inflated.
        if(bundle != null && bundle.containsKey(Constants.ORIENTATION_IS_PORTRAIT) && bundle.getBoolean(Constants.ORIENTATION_IS_PORTRAIT)){
            dataBiding.baseLL.orientation = LinearLayout.VERTICAL
            //minute
            dataBiding.minuteLL.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // With the base now vertical, each panel fills the width, and its zero height means it
            // gets space only through layout weight.
            dataBiding.minuteLL.layoutParams.height = 0
            //storage
            dataBiding.storageLL.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            dataBiding.storageLL.layoutParams.height = 0

            dataBiding.goToStoreButton.visibility = View.VISIBLE
            dataBiding.goToStoreButton.setOnClickListener {
                //go to store activity
                startActivity(Intent(activity, SellingActivity::class.java))
            }
            dataBiding.minuteDetailsButton.visibility = View.VISIBLE
            // One intent serves both detail buttons. Each click overwrites TYPE_KEY before
            // starting, so the intent carries the type of the button just pressed.
            val intent = Intent(activity, DashboardDrawerMenuActionsActivity::class.java)
            intent.putExtra(DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,DashboardDrawerMenuActionsActivity.PageMode.SHOW_BALANCE_DETAIL)

            dataBiding.minuteDetailsButton.setOnClickListener {
                intent.putExtra(Constants.TYPE_KEY,BalanceType.MINUTE)
                startActivity(intent)
            }
            dataBiding.storageDetailsButton.visibility = View.VISIBLE
            dataBiding.storageDetailsButton.setOnClickListener {
                intent.putExtra(Constants.TYPE_KEY,BalanceType.STORAGE)
                startActivity(intent)
            }
        }

        // The observer is tied to the view's lifecycle, so it is dropped when the view is
        // destroyed while the activity-scoped model lives on.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                showErrorMessage(error)
                // Clearing the value stops a recreated view from showing the same error again when
                // it receives the latest value. The null set here is skipped by let.
                viewModel.errorMessage.value = null
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }
    /**
     * Does nothing if the host activity is not a DialogHolderActivity.
     */
    private fun showErrorMessage(errorMessage: String){
        (activity as? DialogHolderActivity)?.showErrorDialog(message = errorMessage)
    }

}
