/*
 * Hooks TelepathFile items into the generic list framework and ties this data source to the given
 * ViewModel through the GenericDataSource base class.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.serverfiles

import androidx.lifecycle.ViewModel

import com.sylerex.genericlistfragment.model.GenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class FilesOnServerGDS(viewModel: ViewModel) : GenericDataSource<TelepathFile>(viewModel) {

    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {

    }
}
