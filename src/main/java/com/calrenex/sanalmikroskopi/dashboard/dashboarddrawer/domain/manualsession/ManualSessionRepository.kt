/*
 * Declares the contract for closing a manual session, returning a DataHolder.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession

import com.sylerex.dataholder.DataHolder

interface ManualSessionRepository {
    suspend fun closeSession(): DataHolder<Any>
}
