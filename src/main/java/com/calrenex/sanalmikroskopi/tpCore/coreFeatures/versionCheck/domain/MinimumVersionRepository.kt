/*
 * Domain contract for loading the minimum version as a DataHolder.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.domain

import com.sylerex.dataholder.DataHolder

interface MinimumVersionRepository {
    suspend fun getMinimumVersion(): DataHolder<Int>
}
