/*
 * Wraps a Student for the generic list. It supplies an image URL built from the student id, the
 * student's name, and a description taken from predefinedDescription, which MyStudentsDataSource
 * fills in after loading.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount.model

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.Student
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper

class StudentGLIW(val student: Student) : GenericListItemWrapper<Student>(student) {

    override fun getImage(): Pair<ImageType, Any> {
        return Pair(ImageType.URL, NetworkHelper.getExpertPPPathFromId(student.id, "l"))
    }

    override fun getName(): String {
        return student.name
    }

    override fun getDescriptions(): String {
        return predefinedDescription + ""
    }

    /**
     * The class is already a GenericListItemWrapper, so no conversion is needed and the same
     * instance is returned.
     */
    override fun mapToGLIW(): GenericListItemWrapper<Student> {
        return this
    }

    var predefinedDescription: String? = null
}
