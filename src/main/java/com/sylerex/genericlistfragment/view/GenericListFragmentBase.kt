/*
 * Builds a list fragment's view model from the fragment's arguments and a parent view model that
 * each subclass supplies. onCreate reads the data source and view action keys, gets the parent
 * through getParentViewModel, optionally replaces config, then builds a GenericListViewModel
 * through MyViewModelFactory before calling super.onCreate. The overridden accessors return that
 * same view model, cast to GenericListViewModel where its action handler or fab handling is
 * needed.
 */
package com.sylerex.genericlistfragment.view

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.GenericConstants
import com.sylerex.genericlistfragment.viewModel.GenericListViewModel
import com.sylerex.genericlistfragment.viewModel.GenericListViewModelCore

abstract class GenericListFragmentBase<T> : GenericFragmentCore<T>() {

    private lateinit var parentViewModel: ViewModel

    override fun getGenericViewModelCore(): GenericListViewModelCore<T> {
        return viewModel
    }

    override fun getGenericItemActionInterface(): GenericItemActionInterface<T> {
        // This cast holds because onCreate only ever stores a GenericListViewModel in viewModel.
        return (viewModel as GenericListViewModel<T>).viewActionHandlerGeneric
    }

    override fun fabClicked() {
        (viewModel as GenericListViewModel<T>).fabClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing arguments throw here, and the !! on either key throws if that string is absent.
        val args = arguments ?: throw Exception("no arguments")
        val dataSourceKey = args.getString(GenericConstants.DATA_SOURCE_KEY)!!
        val viewActionKey = args.getString(GenericConstants.VIEW_ACTION_KEY)!!

        parentViewModel = getParentViewModel()
        // The parent view model must implement GenericListHolder, or this cast throws
        // ClassCastException.
        val genericListHolder = parentViewModel as GenericListHolder

        // Without CONFIG_KEY the inherited config value is kept.
        if(args.containsKey(GenericConstants.CONFIG_KEY))
            config = args.getSerializable(GenericConstants.CONFIG_KEY) as Config

        // viewModel is assigned before super.onCreate runs.
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory<T>(config, genericListHolder, dataSourceKey, viewActionKey)
        )
            .get(
                GenericListViewModel::class.java
            ) as GenericListViewModelCore<T>
        super.onCreate(savedInstanceState)

    }

    abstract fun getParentViewModel(): ViewModel

    class MyViewModelFactory<T>(
        val config: Config,
        private val genericListHolder: GenericListHolder,
        private val genericDataSourceKey: String,
        private val genericViewActionKey: String
    ) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored, so this always builds a GenericListViewModel. ViewModelProvider
         * calls the factory only when this fragment has no cached instance yet.
         */
        override fun <K : ViewModel> create(modelClass: Class<K>): K {
            return GenericListViewModel<T>(
                config,
                genericListHolder,
                genericDataSourceKey,
                genericViewActionKey
            ) as K
        }

    }


}
