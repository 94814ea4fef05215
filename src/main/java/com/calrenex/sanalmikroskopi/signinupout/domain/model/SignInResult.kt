/*
 * Holds deviceId, userName and userId, all non-null, with no JSON key annotations.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

data class SignInResult(
    val deviceId: Int,
    val userName: String,
    val userId: Int
)
