/*
 * Forwards list taps and multi-selections to the view model, which must implement
 * LocalFilesFragmentHolder.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.localFiles

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class MyLocalFilesActions(val viewModel: ViewModel) :
    GenericListFragmentActionHandler<TelepathFile>(viewModel) {
    companion object {
        val KEY = "MyFilesSendFileActActionsX"
    }

    override fun onItemClicked(
        position: Int,
        item: GenericListItemWrapper<TelepathFile>,
    ) {
        // A view model of any other type makes this cast throw a ClassCastException on the first
        // tap.
        val fragmentHolder = viewModel as LocalFilesFragmentHolder
        fragmentHolder.onFileSelectedFromMyFiles(item.item)
    }

    /**
     * Unwraps each selected row to its TelepathFile before passing the list on, keeping the
     * selection order.
     */
    override fun onMultipleItemsSelected(items: List<GenericListItemWrapper<TelepathFile>>) {
        (viewModel as LocalFilesFragmentHolder).onFilesSelectedFromMyFiles(items.map { it.item })
    }
}
