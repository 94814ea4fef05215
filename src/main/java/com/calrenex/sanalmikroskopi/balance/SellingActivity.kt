/*
 * Hosts the store screen: it binds SellingViewModel to the layout, puts the storage product list
 * in a tabbed pager and adds BalanceFragment to its container. It then reacts to one-shot view
 * model events, starting the billing flow for a chosen storage subscription and asking the balance
 * fragment's view model to refresh minutes. Billing runs as a hand-off. The view model emits a
 * client and flow params, the activity connects the client and launches the flow, and the launch
 * result goes back to the view model through billingLaunched.
 */
package com.calrenex.sanalmikroskopi.balance

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.sylerex.eventforlivedata.EventObserver
import com.sylerex.genericlistfragment.view.GenericListFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.databinding.SellingPageLayoutBinding
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import java.util.ArrayList

class SellingActivity : TelepathBaseAppCompatActivity() {

    private lateinit var dataBinding: SellingPageLayoutBinding
    private lateinit var viewModel: SellingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is activity-scoped. The list fragments receive SellingViewModel's class,
        // and their data source and action handler cast their holder view model to it.
        // getViewModel also shows the model's loading, warning and error states.
        viewModel = getViewModel(SellingViewModel::class.java)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.selling_page_layout)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this

        enableActionBarBackButton()
        title = getString(R.string.store)

        val adapter = ViewPagerAdapter(supportFragmentManager)
        // The minutes list fragment is created but not added as a tab
        GenericListFragment.newInstance(BalanceMinutesGDS::class.java.name, BalanceMinutesGLFAH::class.java.name, SellingViewModel::class.java, SkuDetails::class.java)
        adapter.addFragment(
            GenericListFragment.newInstance(BalanceStorageGDS::class.java.name, BalanceStorageGLFAH::class.java.name, SellingViewModel::class.java, SkuDetails::class.java) as Fragment,
                getString(R.string.buy_storage)
        )


        // A limit of 2 keeps pages within two positions of the visible one alive instead of
        // recreating them when the user moves between them.
        dataBinding.viewpager.offscreenPageLimit = 2
        dataBinding.viewpager.adapter = adapter
        // setupWithViewPager builds the tabs from the adapter and takes each tab label from
        // getPageTitle.
        dataBinding.slidingTabs.setupWithViewPager(dataBinding.viewpager)

        // BalanceFragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one already added and a second add would duplicate it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.balanceFragmentContainer, BalanceFragment()).commit()

        // The result is set to OK as soon as the screen opens, whether or not a purchase follows.
        setResult(Activity.RESULT_OK)

        observeViewModel()
    }

    private fun observeViewModel() {
        // The event's pair carries the billing client first and the flow params second.
        viewModel.startBillingFlowStorageLiveData.observe(this, EventObserver {
            startBillingFlowForStorage(it.first, it.second)
        })
        viewModel.updateBalanceFragmentMinuteLiveData.observe(this, EventObserver {
            // This is resolved in the activity scope, the one BalanceFragment uses.
            val balanceFragmentViewModel = ViewModelProvider(this).get(BalanceFragmentViewModel::class.java)
            balanceFragmentViewModel.refreshMinute()
        })
    }

    fun startBillingFlowForStorage(billingClientForStorage: BillingClient, builder: BillingFlowParams) {
        billingClientForStorage.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {

            }

            override fun onBillingSetupFinished(responseCode: Int) {
                // launchBillingFlow runs only after the connection setup has finished, and its
                // result code is passed back to the view model.
                viewModel.billingLaunched(billingClientForStorage.launchBillingFlow(this@SellingActivity, builder))
            }
        })
    }

    /**
     * Fragments and titles are kept in two parallel lists that addFragment always fills together,
     * so one position indexes both. getItem returns the stored instance rather than creating a new
     * one.
     */
    private inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }
}
