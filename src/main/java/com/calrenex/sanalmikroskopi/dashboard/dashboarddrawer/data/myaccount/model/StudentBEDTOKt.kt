/*
 * Maps a backend student record into the domain Student, copying fields as they are.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount.model

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.Student
import com.calrenex.sanalmikroskopi.profile.domain.model.Status

/**
 * Throws when no Status constant's getId() equals the status string, so unknown values fail.
 */
fun StudentBEDTO.mapToStudent(): Student =
    Student(
        id = id,
        name = name,
        surname = surname,
        email = email,
        // Resolve the status enum by its backend id
        status = Status::class.java.enumConstants!!.firstOrNull { it.getId() == status }!!
    )
