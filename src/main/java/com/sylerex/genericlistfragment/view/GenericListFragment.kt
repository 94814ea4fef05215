package com.sylerex.genericlistfragment.view

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.GenericConstants

/**
 * A Class to create instances of [GenericListFragmentBase]
 *
 * @param T the type came from the data source
 */
class GenericListFragment<T: Any> : GenericListFragmentBase<T>() {

    companion object {
        /**
         * To get the fragment instance
         *
         * @param T type of the parent ViewModel class
         * @param R the data type of the list items
         * @param dataSourceKey you can get the datasource you need by this key
         * @param viewActionKey you can handle the action you did on datasource on your viewmodel using this key
         * @param parentViewModelClass the class of ViewModel of the Activity or Fragment which creates this [GenericListFragment]
         * @param modelClass class of the given data type for the adapter. It should be same with [R]
         * @param config set config for the [GenericListFragment] here
         * @return a new instance of [GenericListFragment]
         */
        fun <T: Any, R: Any> newInstance(
            dataSourceKey: String,
            viewActionKey: String,
            parentViewModelClass: Class<T>,
            modelClass: Class<R>,
            config: Config? = null
        ): GenericListFragment<R> {
            val args = Bundle()
            val fragment = GenericListFragment<R>()

            args.putString(GenericConstants.DATA_SOURCE_KEY, dataSourceKey)
            args.putString(GenericConstants.VIEW_ACTION_KEY, viewActionKey)
            // Only the class is stored. getParentViewModel resolves it later through the
            // activity's ViewModelProvider, so it must be a ViewModel subclass.
            args.putSerializable(GenericConstants.VIEW_ACTION_VIEWMODEL_KEY, parentViewModelClass)
            // Without a config no CONFIG_KEY entry is written, so readers must handle its absence.
            config?.let {
                args.putSerializable(GenericConstants.CONFIG_KEY, it)
            }

            // Arguments set here are kept by the framework across fragment recreation.
            fragment.arguments = args
            return fragment
        }
    }

    override fun getParentViewModel(): ViewModel {
        // Throws when the fragment was not created by newInstance, because its arguments are then
        // null.
        val viewModelClass = (arguments?: throw Exception("no args")).getSerializable(GenericConstants.VIEW_ACTION_VIEWMODEL_KEY) as Class<out ViewModel>
        // Activity scope means this fragment gets the same instance as the activity and its other
        // fragments for that class.
        return ViewModelProvider(requireActivity()).get(viewModelClass)
    }
}
