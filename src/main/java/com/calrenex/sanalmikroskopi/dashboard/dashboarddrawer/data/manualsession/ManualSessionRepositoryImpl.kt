/*
 * Implements the manual-session repository by forwarding closeSession to the injected fetch data
 * source and returning its DataHolder unchanged.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.manualsession

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession.ManualSessionRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

/**
 * Implementation of [ManualSessionRepository].
 */
class ManualSessionRepositoryImpl(
    private val closeSessionDataSource: DataSource.RemoteDataSource.FetchDataSource<Any>
) : ManualSessionRepository {

    /**
     * Each call triggers a fresh fetch, and no result is cached.
     */
    override suspend fun closeSession(): DataHolder<Any> =
        closeSessionDataSource.fetch()
}
