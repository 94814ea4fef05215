/*
 * Declares the suspend operations for sign-in, sign-up, reference-code lookup and sign-out. Each
 * takes a request model and returns a DataHolder, which this package's interactors pass on
 * unchanged.
 */
package com.calrenex.sanalmikroskopi.signinupout.domain

import com.sylerex.dataholder.DataHolder
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RefCodeResponse
import com.calrenex.sanalmikroskopi.signinupout.domain.model.RemoveMobileTokenRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInRequest
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignInResult
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpRequest

interface SignInUpOutRepository {
    suspend fun signIn(signInRequest: SignInRequest): DataHolder<SignInResult?>
    /**
     * signUp and signOut return DataHolder<Any>, so callers get no typed body, while signIn and
     * getRefCode may carry null.
     */
    suspend fun signUp(signUpRequest: SignUpRequest): DataHolder<Any>
    suspend fun getRefCode(refCodeRequest: RefCodeRequest): DataHolder<RefCodeResponse?>
    suspend fun signOut(removeMobileTokenRequest: RemoveMobileTokenRequest): DataHolder<Any>
}
