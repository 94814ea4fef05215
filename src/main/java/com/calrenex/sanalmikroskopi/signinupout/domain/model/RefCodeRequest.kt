/*
 * Holds one token string as request data, with no other fields.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain.model

data class RefCodeRequest(val token: String)
