/*
 * Carries the current and the new password together as one value.
 */
package com.calrenex.sanalmikroskopi.profile.domain.model

data class ChangePasswordRequest(val oldPassword: String, val newPassword: String)
