/*
 * Screen that lists the running background operations. onCreate builds the view model through a
 * factory that passes in the Koin-provided ConsultationRepository. It then binds the layout and
 * puts a GenericListFragment into baseLayout. The fragment receives its data source and action
 * handler by class name, and its view model and item classes as classes. Case-detail events from
 * the view model lead to navigation in onObserveValues.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylerex.eventforlivedata.EventObserver
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragment
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.databinding.BackgroundOperationsActivityLayoutBinding
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.domain.BackgroundOperationGMW
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.navigation.TpNavigator
import org.koin.android.ext.android.getKoin

class BackgroundOperationsActivity : TelepathBaseAppCompatActivity() {

    /**
     * This is resolved from the Koin root scope the first time MyViewModelFactory creates the view
     * model.
     */
    private val consultationRepository : ConsultationRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()._scopeRegistry.rootScope.get<ConsultationRepository>()
    }


    private lateinit var dataBinding: BackgroundOperationsActivityLayoutBinding
    private lateinit var viewModel: BackgroundOperationsViewModel

    override fun onObserveValues() {
        // Each event opens case detail using the item's id and consultation type, and passes true
        // to TpNavigator.
        viewModel.caseDetailMustBeOpenedLiveData.observe(this, EventObserver {
            TpNavigator.navigateToCaseDetail(this, it.item.id, it.consultationType, true)
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate, so it is already set during the base class's
        // onCreate.
        actionBarBackButtonEnabled = true
        super.onCreate(savedInstanceState)

        viewModel = getViewModel(BackgroundOperationsViewModel::class.java, MyViewModelFactory())
        dataBinding = DataBindingUtil.setContentView(this, R.layout.background_operations_activity_layout)
        dataBinding.lifecycleOwner = this
        putListFragment()
    }

    private fun putListFragment() {
        // The list uses copyConfig with pull-to-refresh turned off. BackgroundOperationsGLFAH,
        // created from its name, receives clicks and cancel or retry presses.
        val fragment  = GenericListFragment.newInstance(BackgroundOperationsGenericDataSource::class.java.name,
                BackgroundOperationsGLFAH::class.java.name,
                BackgroundOperationsViewModel::class.java,
                BackgroundOperationGMW::class.java,
                GenericFragmentCore.copyConfig.apply { pullToRefreshEnabled = false }
        )
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.baseLayout, fragment)
                .commit()
    }


    //FACTORY
    inner class MyViewModelFactory : ViewModelProvider.NewInstanceFactory(){
        /**
         * Returns BackgroundOperationsViewModel whatever modelClass is asked for. The class is
         * inner so that it can read the activity's lazy consultationRepository.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BackgroundOperationsViewModel(consultationRepository = consultationRepository) as T
        }
    }

}
