/*
 * Implements the domain repository by forwarding each request to an injected fetch data source, so
 * callers depend only on the repository interface.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.data

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.domain.MinimumVersionRepository

class MinimumVersionRepositoryImpl(
    private val getMinimumVersionDataSource: DataSource.RemoteDataSource.FetchDataSource<Int>
) : MinimumVersionRepository {

    override suspend fun getMinimumVersion(): DataHolder<Int> = getMinimumVersionDataSource.fetch()
}
