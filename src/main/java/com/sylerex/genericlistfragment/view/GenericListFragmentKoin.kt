/*
 * List fragment that gets its parent view model from Koin, using a named qualifier stored in its
 * arguments. newInstance packs the keys, the qualifier, the child flag and the optional config
 * into a Bundle. getParentViewModel, which the base onCreate calls, reads them back and resolves
 * the view model from either the parent fragment or the activity.
 */
package com.sylerex.genericlistfragment.view

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.GenericConstants
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named

class GenericListFragmentKoin<P : ViewModel, R> : GenericListFragmentBase<R>() {

    override fun getParentViewModel(): ViewModel {
        val args = arguments ?: throw Exception("no args")
        // getBoolean returns false when the key is absent, so the activity is then used.
        val isChildOfFragment = args.getBoolean(GenericConstants.IS_CHILD_OF_FRAGMENT_KEY)
        val parentVmQualifier = args.getString(GenericConstants.VIEW_ACTION_VIEWMODEL_KEY)!!

        // Whichever owner is chosen must have a view model registered under this qualifier.
        return if (isChildOfFragment) {
            requireParentFragment().getViewModel<ViewModel>(qualifier = named(parentVmQualifier))
        } else {
            requireActivity().getViewModel<ViewModel>(qualifier = named(parentVmQualifier))
        }
    }

    companion object {
        fun <P : ViewModel, R> newInstance(
            dataSourceKey: String,
            viewActionKey: String,
            parentVmQualifierString: String,
            isChildOfFragment: Boolean,
            config: Config? = null
        ): GenericListFragmentKoin<P, R> {

            return GenericListFragmentKoin<P, R>().apply {
                val bundle = Bundle()
                bundle.putString(GenericConstants.DATA_SOURCE_KEY, dataSourceKey)
                bundle.putString(GenericConstants.VIEW_ACTION_KEY, viewActionKey)
                bundle.putString(GenericConstants.VIEW_ACTION_VIEWMODEL_KEY, parentVmQualifierString)
                bundle.putBoolean(GenericConstants.IS_CHILD_OF_FRAGMENT_KEY, isChildOfFragment)
                // A null config is left out of the bundle, so the base class finds no CONFIG_KEY
                // and keeps its own config.
                config?.let {
                    bundle.putSerializable(GenericConstants.CONFIG_KEY, it)
                }
                // The arguments are set here because the base onCreate and getParentViewModel both
                // read them.
                arguments = bundle

            }
        }
    }
}
