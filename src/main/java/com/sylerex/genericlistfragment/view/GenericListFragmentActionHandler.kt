/*
 * Base handler that receives item actions and forwards each interface callback unchanged to an
 * open method prefixed with on. Those methods have empty bodies, so a subclass overrides only the
 * events it needs and the rest do nothing. The constructor requires the ViewModel that holds the
 * list fragment, and subclasses can reach it through glfHolderViewModel when reacting to an
 * action.
 */
package com.sylerex.genericlistfragment.view

import androidx.lifecycle.ViewModel

/**
 * An abstract class to be notified for various actions done on the list items
 *
 * @param T The type of the data
 * @param glfHolderViewModel the [ViewModel] instance that holds the list fragment
 */
abstract class GenericListFragmentActionHandler<T>(glfHolderViewModel: ViewModel) : GenericItemActionInterface<T> {

    /**
     * Stored as given and not read by this class itself; its declared type is plain ViewModel.
     */
    val glfHolderViewModel = glfHolderViewModel

    open fun onItemClicked(position: Int, item: GenericListItemWrapper<T>) {}
    override fun itemClicked(position: Int, item: GenericListItemWrapper<T>) {
        onItemClicked(position, item)
    }

    open fun onItemLongPressed(position: Int, item: GenericListItemWrapper<T>) {}
    override fun itemLongPressed(position: Int, item: GenericListItemWrapper<T>) {
        onItemLongPressed(position, item)
    }

    open fun onOptionsButtonClicked(position: Int, item: GenericListItemWrapper<T>) {}
    override fun optionsButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        onOptionsButtonClicked(position, item)
    }

    open fun onCancelProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {}
    override fun cancelProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        onCancelProgressButtonClicked(position, item)
    }

    open fun onRetryProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {}
    override fun retryProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        onRetryProgressButtonClicked(position, item)
    }

    open fun onStartProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {}
    override fun startProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        onStartProgressButtonClicked(position, item)
    }

    /**
     * Receives the full selection in one call.
     */
    open fun onMultipleItemsSelected(items: List<GenericListItemWrapper<T>>) {}
    override fun multipleItemsSelected(items: List<GenericListItemWrapper<T>>) {
        onMultipleItemsSelected(items)
    }
}
