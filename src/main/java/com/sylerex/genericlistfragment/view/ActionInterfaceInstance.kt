/*
 * Implements every callback of GenericItemActionInterface by forwarding its arguments unchanged to
 * a matching open method whose name ends in Fun. Those methods have empty bodies, so a subclass
 * overrides only the events it handles and all others are ignored. The interface methods stay
 * overridable too, and overriding one of them directly bypasses its Fun counterpart.
 */
package com.sylerex.genericlistfragment.view

/**
 * An instance of [GenericItemActionInterface], to make it easier to handle actions
 *
 * @param T the data type of the item
 * @constructor Creates an instance of the action interface
 */
open class ActionInterfaceInstance<T> : GenericItemActionInterface<T> {
    /**
     * Each Fun method is the extension point; if it is not overridden, the matching event does
     * nothing.
     */
    open fun itemClickedFun(position: Int, item: GenericListItemWrapper<T>) {}
    override fun itemClicked(position: Int, item: GenericListItemWrapper<T>) {
        itemClickedFun(position, item)
    }

    open fun itemLongPressedFun(position: Int, item: GenericListItemWrapper<T>) {}
    override fun itemLongPressed(position: Int, item: GenericListItemWrapper<T>) {
        itemLongPressedFun(position, item)
    }

    open fun optionsButtonClickedFun(position: Int, item: GenericListItemWrapper<T>) {}
    override fun optionsButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        optionsButtonClickedFun(position, item)
    }

    open fun cancelProgressButtonClickedFun(position: Int, item: GenericListItemWrapper<T>) {}
    override fun cancelProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        cancelProgressButtonClickedFun(position, item)
    }

    open fun retryProgressButtonClickedFun(position: Int, item: GenericListItemWrapper<T>) {}
    override fun retryProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        retryProgressButtonClickedFun(position, item)
    }

    open fun startProgressButtonClickedFun(position: Int, item: GenericListItemWrapper<T>) {}
    override fun startProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>) {
        startProgressButtonClickedFun(position, item)
    }

    /**
     * Receives the whole selection in one call rather than one call per item, and the list is
     * passed through as given.
     */
    open fun multipleItemsSelectedFun(items: List<GenericListItemWrapper<T>>) {}
    override fun multipleItemsSelected(items: List<GenericListItemWrapper<T>>) {
        multipleItemsSelectedFun(items)
    }
}
