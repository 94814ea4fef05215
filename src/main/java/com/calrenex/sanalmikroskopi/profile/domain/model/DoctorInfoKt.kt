/*
 * Copies six text fields of DoctorInfo into an update request, dropping the rest.
 */
@file:JvmName("DoctorInfoKt")

package com.calrenex.sanalmikroskopi.profile.domain.model

fun DoctorInfo.convertToDoctorUpdateRequestModel(): DoctorUpdateRequestModel {
    return DoctorUpdateRequestModel(title,name,surname,email,telephone, description)
}
