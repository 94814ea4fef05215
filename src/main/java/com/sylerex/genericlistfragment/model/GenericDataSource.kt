/*
 * Adds to GenericDataSourceCore a ViewModel reference, exposed as glfHolderViewModel, and nothing
 * else.
 */
package com.sylerex.genericlistfragment.model

import androidx.lifecycle.ViewModel

abstract class GenericDataSource<T>(
    val glfHolderViewModel: ViewModel
) : GenericDataSourceCore<T>() {

}
