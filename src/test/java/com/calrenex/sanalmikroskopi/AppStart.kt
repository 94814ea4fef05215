package com.calrenex.sanalmikroskopi

import android.app.Activity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README, Start): the server stand-in on loopback with the app pointed at it (AppTest),
 * MainActivity launched through TelepathApp, and the screen it opens printed with its visible texts.
 * Not a test: surefire runs it only when asked, `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        println("Server stand-in at ${server.baseUrl()}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        println("First screen: ${type.simpleName}")
        visibleTexts(screen.window.decorView).forEach { println("  " + it.replace("\n", " ")) }
    }
}
