/*
 * Declares the account data operations that the interactors call: usage, invitations, student
 * listing and user removal. Each is a suspend function, so it must run in a coroutine, and each
 * wraps its result in DataHolder rather than returning the bare value.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.InviteUserResponse
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.MyStudentsRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.Student
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.UsageModel

interface MyAccountRepository {

    suspend fun getMyUsage(): DataHolder<UsageModel>
    suspend fun inviteUser(inviteUserRequest: InviteUserRequest): DataHolder<InviteUserResponse>
    suspend fun getMyStudents(myStudentsRequest: MyStudentsRequest): DataHolder<List<Student>>
    suspend fun removeUser(userId:Int):DataHolder<Any>

}
