/*
 * Checks that both profile-photo URL builders read Constants.baseDomainUrl when called: the sized
 * form appends /pp/<id>/<size>, the full-size form /pp/<id>.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkHelperTest {
    @Test
    fun profilePhotoPathsFollowTheDomainSetting() {
        // The domain is a shared global, so it is restored in finally even when an assertion
        // fails, and later tests never see the loopback address.
        val saved = Constants.baseDomainUrl
        try {
            Constants.baseDomainUrl = "http://127.0.0.1:8080"
            assertEquals("http://127.0.0.1:8080/pp/42/l", NetworkHelper.getExpertPPPathFromId(42, "l"))
            assertEquals("http://127.0.0.1:8080/pp/7", NetworkHelper.getExpertPPPathFullSizeFromId(7))
        } finally {
            Constants.baseDomainUrl = saved
        }
    }
}
