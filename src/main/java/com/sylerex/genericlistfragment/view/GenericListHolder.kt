/*
 * Implemented by the parent view model, so list view models can fetch their data source and item
 * action handler by string key and report when they are cleared.
 */
package com.sylerex.genericlistfragment.view

import com.sylerex.genericlistfragment.model.GenericDataSource

interface GenericListHolder {
    fun genericViewModelCleared(key: String)
    fun <T> getGenericDataSource(key: String): GenericDataSource<T>?
    fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T>?
 }
