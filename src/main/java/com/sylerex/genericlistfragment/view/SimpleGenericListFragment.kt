/*
 * Builds a list fragment whose items come from a data source looked up by key in a Koin scope
 * shared with its host. newInstance packs the key, optional tag and config into the arguments, and
 * onCreate reads them back, injects the data source and builds the view model through
 * SimpleGenericVMFactory. The host is the parent fragment or else the activity, and supplies the
 * scope id and the action interface.
 */
package com.sylerex.genericlistfragment.view

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.GenericConstants
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.sylerex.genericlistfragment.viewModel.GenericListViewModelCore
import com.sylerex.genericlistfragment.viewModel.SimpleGenericListFragmentViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.ScopeObserver
import org.koin.core.qualifier.named

public class SimpleGenericListFragment<T> : GenericFragmentCore<T>() {

    lateinit var dataSource: SimpleGenericDataSource<T>

    override fun getGenericViewModelCore(): GenericListViewModelCore<T> = viewModel

    override fun getGenericItemActionInterface() = getGenericFragmentHost().getActionInterface<T>(fragmentTag)

    override fun fabClicked() {
        // Passes only the holders marked selected.
        getGenericFragmentHost().getActionInterface<T>(fragmentTag).multipleItemsSelected(
            dataSource.dataHolderList.filter { it.isSelected }
        )
    }

    private fun getGenericFragmentHost() =
        parentFragment?.let { it as SimpleGenericFragmentHost } ?: activity as SimpleGenericFragmentHost

    override fun onCreate(savedInstanceState: Bundle?) {

        val arguments = arguments ?: throw Exception("no arguments")

        val dataSourceKey = arguments.getString(GenericConstants.DATA_SOURCE_KEY)

        if (arguments.containsKey(GenericConstants.CONFIG_KEY))
            config = arguments.getSerializable(GenericConstants.CONFIG_KEY) as Config

        // The id comes from the host, so every fragment under one host shares this scope.
        val scope = getKoin().getOrCreateScope(getGenericFragmentHost().uniqueScopeId, named(GenericConstants.SCOPE_KEY))

        // The shared scope is closed once the host is destroyed
        if (!getGenericFragmentHost().scopeCreated) {
            (getGenericFragmentHost() as LifecycleOwner).lifecycle.addObserver(ScopeObserver(Lifecycle.Event.ON_DESTROY, arguments, scope))
            // Makes sure only one destroy observer is added per host.
            getGenericFragmentHost().scopeCreated = true
        }

        // Throws if the data source key argument is missing.
        val genericDataSource: SimpleGenericDataSource<T> by scope.inject(named(dataSourceKey!!))
        dataSource = genericDataSource

        val vmFactory = SimpleGenericVMFactory<T>(config, genericDataSource)

        // ViewModelProvider reuses an existing view model for this fragment, so the factory runs
        // only the first time.
        viewModel = ViewModelProvider(this, vmFactory).get(SimpleGenericListFragmentViewModel::class.java) as GenericListViewModelCore<T>

        // Runs after config and viewModel are assigned, so both are set when the base onCreate
        // runs.
        super.onCreate(savedInstanceState)

    }

    companion object {
        fun <T> newInstance(
            dataSourceKey: String,
            config: Config? = null,
            fragmentTag: String? = ""
        ): SimpleGenericListFragment<T> {
            val fragment =
                SimpleGenericListFragment<T>()
            val args = Bundle()
            args.putString(GenericConstants.DATA_SOURCE_KEY, dataSourceKey)
            // The default tag of "" is still stored, and only null skips it.
            fragmentTag?.let { args.putString(GenericConstants.FRAGMENT_TAG_KEY, fragmentTag) }
            config?.let { args.putSerializable(GenericConstants.CONFIG_KEY, config) }
                ?: copyConfig
            fragment.arguments = args
            return fragment
        }
    }

    class SimpleGenericVMFactory<T> (
        val config: Config,
        private val genericDataSource: SimpleGenericDataSource<T>
    ): ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <K : ViewModel> create(modelClass: Class<K>) : K {
            return SimpleGenericListFragmentViewModel<T>(
                genericDataSource,
                config
            ) as K
        }
    }

}
