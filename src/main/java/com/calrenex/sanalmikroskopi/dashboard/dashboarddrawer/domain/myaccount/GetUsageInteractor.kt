/*
 * Fetches usage data without parameters by delegating straight to MyAccountRepository.getMyUsage.
 * It returns that DataHolder unchanged and is resolved through the SingleRetrieveInteractor
 * binding.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.UsageModel
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class GetUsageInteractor(private val repository: MyAccountRepository) : BaseInteractor(),
    Interactor.SingleRetrieveInteractor<UsageModel> {

    override suspend fun execute(): DataHolder<UsageModel> {
        return repository.getMyUsage()
    }
}
