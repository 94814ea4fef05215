/*
 * Binds SkuDetailsItemGMW items to a generic list data source whose getData is empty, so it loads
 * nothing.
 */
package com.calrenex.sanalmikroskopi.balance

import androidx.lifecycle.ViewModel

import com.sylerex.genericlistfragment.model.GenericDataSource
import com.calrenex.sanalmikroskopi.balance.model.SkuDetailsItemGMW

class BalanceMinutesGDS(viewModel: ViewModel) :
	GenericDataSource<SkuDetailsItemGMW>(viewModel) {
	override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {}
}
