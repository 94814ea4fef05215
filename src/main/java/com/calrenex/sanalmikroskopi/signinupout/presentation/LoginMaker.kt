/*
 * Declares LoginMaker, whose makeLogin takes no arguments and does nothing.
 */
package com.calrenex.sanalmikroskopi.signinupout.presentation

class LoginMaker {
    fun makeLogin() {
    }
}
