package com.calrenex.sanalmikroskopi.liveCase.domain.model

import java.util.Date

/**
 * A manual session as GET v2/manual_sessions lists it.
 */
data class ManualSession(
    val id: Int,
    val name: String?,
    val creation_time: Date?,
    val creator_full_name: String?
)
