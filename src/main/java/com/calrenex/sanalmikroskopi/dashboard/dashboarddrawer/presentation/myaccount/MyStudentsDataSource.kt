/*
 * Loads the signed-in user's students through an injected single interactor and prepares them for
 * a generic list. getData builds the interactor params from the user id that DbHelper returns and
 * passes filterBlockFun to executeSingleInteractor along with the interactor. filterBlockFun takes
 * the interactor's StudentGLIW list, changes each wrapper in place and returns that same list.
 * Each description text and each per-uuid option is therefore set on the wrappers themselves
 * before the list moves on.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import com.sylerex.cabdomain.Interactor
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.MyStudentsInteractor
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.Student
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount.model.StudentGLIW
import com.calrenex.sanalmikroskopi.profile.domain.model.Status
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.executeSingleInteractor

class MyStudentsDataSource(private val myStudentsInteractor: Interactor.SingleInteractor<MyStudentsInteractor.Params, List<StudentGLIW>>) : SimpleGenericDataSource<Student>() {

    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {
        executeSingleInteractor(
            myStudentsInteractor,
            MyStudentsInteractor.Params(DbHelper.getUserIdFromSP()),
            filterBlockFun
        )
    }

    // Sets a status text on each student and offers re-sending the invitation to deleted ones
    private val filterBlockFun = { glwList: List<StudentGLIW> ->
        glwList.forEach { gliw ->
            when (gliw.item.status) {
                Status.ACTIVE -> R.string.active
                Status.DELETED -> R.string.deleted
                Status.DENY -> R.string.deny
                Status.PENDING -> R.string.pending
                Status.WAITING_FOR_APPROVE -> R.string.waiting_for_approve
                Status.WAITING_FOR_BUY -> R.string.waiting_for_buy
                else -> null
            }?.let { AppDataHolder.telepathApp.getString(it) }?.let {
                gliw.predefinedDescription = it
            }
            if (gliw.item.status == Status.DELETED) {
                uuidOptions[gliw.uuid] = listOf(AppDataHolder.telepathApp.getString(R.string.resend_invitation))
            }
        }
        glwList
    }
}
