/*
 * Repository for the account screen that hands each call to one injected remote data source, so
 * callers see domain types and never Retrofit responses. Invite, usage and remove results are
 * returned as the data sources give them, in DataHolder form. Only the student list is changed on
 * the way out, with each backend DTO mapped to the domain Student. No state is shared between
 * calls, so they can run in any order.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount

import com.sylerex.dataholder.DataHolder
import com.sylerex.dataholder.handleSuccess
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount.model.StudentBEDTO
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount.model.mapToStudent
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.MyAccountRepository
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserResponse
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.MyStudentsRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.Student
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.UsageModel
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource

/**
 * Data sources are injected by their generic DataSource interfaces, so tests or other wiring can
 * swap in any implementation with matching request and result types.
 */
class MyAccountRepositoryImpl(
    private val inviteUserDataSource: DataSource.RemoteDataSource.RequestDataSource<InviteUserRequest, InviteUserResponse>,
    private val getMyStudentsDataSource: DataSource.RemoteDataSource.RequestDataSource<MyStudentsRequest, List<StudentBEDTO>>,
    private val myUsageDataSource: DataSource.RemoteDataSource.FetchDataSource<UsageModel>,
    private val removeUserDataSource: DataSource.RemoteDataSource.RequestDataSource<Int, Any>
) : MyAccountRepository {

    override suspend fun inviteUser(inviteUserRequest: InviteUserRequest): DataHolder<InviteUserResponse> =
        inviteUserDataSource.getResult(inviteUserRequest)

    /**
     * The DTO list is mapped inside handleSuccess, and the lambda reads the payload through
     * it.data; an empty list maps to an empty list of students.
     */
    override suspend fun getMyStudents(myStudentsRequest: MyStudentsRequest): DataHolder<List<Student>> =
        getMyStudentsDataSource.getResult(myStudentsRequest).handleSuccess {
            // The outer `it` is the holder and the inner `it` is one StudentBEDTO, so each element
            // goes through mapToStudent in the same order.
            it.data.map { it.mapToStudent() }
        }

    override suspend fun getMyUsage(): DataHolder<UsageModel> =
        myUsageDataSource.fetch()

    /**
     * The user id is passed straight through; the result is typed Any because the remove endpoint
     * declares no payload model.
     */
    override suspend fun removeUser(userId: Int): DataHolder<Any> =
        removeUserDataSource.getResult(userId)
}
