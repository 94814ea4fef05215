/*
 * Both tests start at MainActivity: on a fresh start it must start LoginActivity, and after signIn
 * it must start DashboardActivity, with next checking the started class; the printed texts are
 * only for reading.
 */
package com.calrenex.sanalmikroskopi

import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.signinupout.presentation.LoginActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {
    @Test
    fun withoutSessionMainOpensLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = next(main, LoginActivity::class.java)
        println(visibleTexts(login.window.decorView))
    }

    @Test
    fun signInOpensDashboard() {
        val main = signIn()
        val dash = next(main, DashboardActivity::class.java)
        println(visibleTexts(dash.window.decorView))
    }
}
