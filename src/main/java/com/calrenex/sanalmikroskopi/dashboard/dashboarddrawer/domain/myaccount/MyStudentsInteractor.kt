/*
 * Loads the students under one manager id through the repository and turns each successful item
 * into a StudentGLIW for the presentation layer, casting every element to Student first.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount

import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.MyStudentsRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.Student
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount.model.StudentGLIW
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.BaseInteractor

class MyStudentsInteractor(
    private val repository: MyAccountRepository
) : BaseInteractor(), Interactor.SingleInteractor<MyStudentsInteractor.Params, Any> {

    /**
     * managerId reaches the repository as the id field of MyStudentsRequest.
     */
    class Params(val managerId: Int) : Interactor.Params()

    /**
     * Needed because a Fail or Loading result is returned under the narrower List<StudentGLIW>
     * type without being rebuilt.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun execute(params: MyStudentsInteractor.Params): DataHolder<List<StudentGLIW>> {
        return when (val result = repository.getMyStudents(MyStudentsRequest(params.managerId))) {
            is DataHolder.Success -> DataHolder.Success(result.data.map { StudentGLIW(it as Student) })
            // Failures and loading states are passed through unchanged
            is DataHolder.Fail, is DataHolder.Loading -> result as DataHolder<List<StudentGLIW>>
        }
    }
}
