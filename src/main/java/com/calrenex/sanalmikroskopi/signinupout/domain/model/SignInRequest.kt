/*
 * Groups nullable email, imei and password with a deviceToken that cannot be null.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

data class SignInRequest(
    val email: String?,
    val imei: String?,
    val password: String?,
    val deviceToken: String
)
