/*
 * Sends an invite-user request to MyAccountService and returns its response wrapped in a
 * DataHolder, using the same remote data source contract as GetMyStudentsDataSource.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount

import com.sylerex.cabdata.ApiCallAdapter
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserResponse
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

class InviteUserDataSource(
    private val myAccountService: MyAccountService,
    private val callAdapter: ApiCallAdapter
) : DataSource.RemoteDataSource.RequestDataSource<InviteUserRequest, InviteUserResponse> {

    override suspend fun getResult(request: InviteUserRequest): DataHolder<InviteUserResponse> {
        // The domain request goes to the service unchanged, with no mapping here, so its shape
        // must match what inviteUser accepts.
        return callAdapter.adapt { myAccountService.inviteUser(request) }
    }
}
