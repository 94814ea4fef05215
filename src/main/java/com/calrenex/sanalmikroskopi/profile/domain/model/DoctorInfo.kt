/*
 * Mutable profile record for a doctor; every field has a default, so an empty instance starts on
 * plan OLD with status WAITING_FOR_BUY.
 */
package com.calrenex.sanalmikroskopi.profile.domain.model

data class DoctorInfo(
    var title: String? = null,
    var name: String? = null,
    var id: Int? = null,
    var surname: String? = null,
    var email: String? = null,
    var telephone: String? = null,
    var description: String? = null,
    var expertAreas: String? = null,
    var hospital: String? = null,
    var usagePlan: UsagePlan = UsagePlan.OLD,
    var status: Status = Status.WAITING_FOR_BUY,
    var isManager: Boolean = false,
    var statusUserText: String = ""
) {
    /**
     * A null part prints as "null", so name null and surname "B" gives "null B".
     */
    val fullName: String
        get() = "$name $surname"
}
