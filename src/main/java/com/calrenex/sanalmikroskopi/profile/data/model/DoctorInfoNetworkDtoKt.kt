/*
 * Converts the network doctor DTO into a domain DoctorInfo. It copies plain fields, reduces the
 * hospital to its name and the expert areas to one string, and resolves the status and usage plan
 * ids to enum constants. It also splits the full name into name and surname.
 */
@file:JvmName("DoctorInfoNetworkDtoKt")

package com.calrenex.sanalmikroskopi.profile.data.model

import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.profile.domain.model.Status
import com.calrenex.sanalmikroskopi.profile.domain.model.UsagePlan

fun DoctorInfoNetworkDto.mapToDoctorInfo(): DoctorInfo {
    return DoctorInfo().apply {
        email = this@mapToDoctorInfo.email
        description = this@mapToDoctorInfo.description
        id = this@mapToDoctorInfo.id
        hospital = hospitalNetworkDto?.name
        telephone = this@mapToDoctorInfo.telephone
        title = this@mapToDoctorInfo.title
        // Joined with bare commas, so [a, b] becomes "a,b"; a null list stays null.
        expertAreas = this@mapToDoctorInfo.expertAreas.let { it?.joinToString(",") }
        // Status must be present and equal some Status id, or the !! throws NullPointerException.
        status = enumValues<Status>().firstOrNull { it.getId() == this@mapToDoctorInfo.status!! }!!
        // usagePlanId has the same requirement against the UsagePlan ids.
        usagePlan = enumValues<UsagePlan>().firstOrNull { it.getId() == this@mapToDoctorInfo.usagePlanId!! }!!
        isManager = this@mapToDoctorInfo.isManager ?: false
        statusUserText = this@mapToDoctorInfo.statusUserText

        // All words but the last form the first name; the last word is the surname
        val nameSplit = this@mapToDoctorInfo.name?.split(" ")
        nameSplit?.let {
            // A single word such as "Ana" sets only name and leaves surname as it was; "Ana Maria
            // Cruz" gives name "Ana Maria" and surname "Cruz".
            if (it.size == 1) {
                name = it.first()
            }
            if (it.size >= 2) {
                name = it.take(it.size - 1).joinToString(" ")
                surname = it.last()
            }
        }
    }
}
