/*
 * Use case that returns the minimum version by delegating to the repository, passing its
 * DataHolder result through unchanged.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.domain

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder

class GetMinimumVersionInteractor constructor(
    private val minimumVersionRepository: MinimumVersionRepository
) : Interactor.SingleRetrieveInteractor<Int> {

    override suspend fun execute(): DataHolder<Int> {
        return minimumVersionRepository.getMinimumVersion()
    }
}
