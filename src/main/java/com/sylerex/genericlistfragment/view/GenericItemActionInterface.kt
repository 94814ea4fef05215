package com.sylerex.genericlistfragment.view

/**
 * An interface to be notified for various actions done by the user on any of the items
 *
 */
interface GenericItemActionInterface<T> {
    /**
     * User clicked on the item
     *
     * @param position position of the item
     * @param item the item
     */
    fun itemClicked(position: Int, item: GenericListItemWrapper<T>)

    /**
     * User long pressed on the item
     *
     * @param position position of the item
     * @param item the item
     */
    fun itemLongPressed(position: Int, item: GenericListItemWrapper<T>)

    /**
     * User clicked on the item's options button
     *
     * @param position position of the item
     * @param item the item
     */
    fun optionsButtonClicked(position: Int, item: GenericListItemWrapper<T>)

    /**
     * User clicked on the item's cancel progress button
     *
     * @param position position of the item
     * @param item the item
     */
    fun cancelProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>)

    /**
     * User clicked on the item's retry progress button
     *
     * @param position position of the item
     * @param item the item
     */
    fun retryProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>)

    /**
     * User clicked on the item's start progress button
     *
     * @param position position of the item
     * @param item the item
     */
    fun startProgressButtonClicked(position: Int, item: GenericListItemWrapper<T>)

    /**
     * User selected multiple items
     *
     * @param items selected items
     */
    fun multipleItemsSelected(items: List<GenericListItemWrapper<T>>)
}
