/*
 * Three tests drive a minimal Host activity and read whatever dialog it currently shows: its texts
 * through the decor view and its animation through a private Lottie field. The first sends real
 * requests through ImgTransferViewModel with showLoading set and follows the loading dialog into a
 * success, then an error dialog, then a 403 after the clients are reset. The second feeds
 * handleDataHolderResult failures built from fixed server codes. The third cancels a
 * never-finishing call from the loading dialog and checks that the job ends cancelled, leaves
 * jobMap and reaches neither callback.
 */
package com.sylerex.cabpresentation

import android.app.Dialog
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferViewModel
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPServerResponse
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.sylerex.simpleanimationpopuplibrary.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import retrofit2.Response
import com.calrenex.sanalmikroskopi.R as AppR

/** DataHolders from the app's TPApiCallAdapter reaching an activity through observeDataHolder / handleDataHolderResult. */
class DataHolderHandlingTest : AppTest() {

    /** The smallest TelepathBaseAppCompatActivity: the app's interceptor and dialogs, no screen of its own. */
    class Host : TelepathBaseAppCompatActivity() {
        override var checkDoctorStatus = false
        var loadingDialogsDismissed = 0
        /**
         * Counted so the cancel test can check that the dismissal callback ran exactly once.
         */
        override fun loadingDialogDismissed() {
            loadingDialogsDismissed++
        }
    }

    private fun texts(dialog: Dialog?) = visibleTexts(dialog!!.window!!.decorView)

    /**
     * Reads, by reflection on the private field, the raw resource id the dialog set on its
     * LottieAnimationView; comparing it tells the warning, info and error dialogs apart.
     */
    private fun animation(dialog: Dialog?): Int =
        LottieAnimationView::class.java.getDeclaredField("animationResId").apply { isAccessible = true }
            .getInt(dialog!!.findViewById(R.id.sapAnimationView))

    @Test
    fun serverResultsShowLoadingThenReachTheCallbacksAndALoggedOutFailGoesToTheInterceptor() {
        signIn()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val viewModel = host.getViewModel<ImgTransferViewModel>()
        host.cabViewModel = viewModel
        var session: DummySessionRequestResponse? = null
        var doctor: DoctorInfo? = null
        var errors = 0
        host.observeDataHolder<DummySessionRequestResponse>(viewModel.getDummySessionLiveData, showLoading = true,
            onError = { errors++ }, onSuccess = { session = it })
        host.observeDataHolder<DoctorInfo>(viewModel.expertProfileDetailLiveData, showLoading = true,
            onError = { errors++ }, onSuccess = { doctor = it })

        viewModel.getDummySession()
        // Read right after the call returns: with showLoading set, the loading dialog is already
        // up while the request runs, and the same object is checked hidden once the success
        // arrives.
        val loading = host.currentDialog
        assertTrue(loading!!.isShowing)
        assertEquals(listOf("Loading…", "Cancel"), texts(loading))
        waitUntil { session != null }
        assertFalse(loading.isShowing)
        assertTrue(session!!.sessionId.startsWith("dummy-"))

        viewModel.getExpertProfileData(99)
        // Only the error callback runs for the unknown id, and the dialog that follows carries the
        // server's message with the error animation.
        waitUntil { errors == 1 }
        assertEquals(listOf("No such user", "OK"), texts(host.currentDialog))
        assertEquals(R.raw.sap_error_anim, animation(host.currentDialog))

        // Signed out, the server answers 403: the host's interceptor shows its own dialog and the fail goes no further.
        RetrofitTelepathClient.resetClients(RuntimeEnvironment.getApplication())
        viewModel.getExpertProfileData(1)
        val expected = listOf(host.getString(AppR.string.user_deleted_by_admin), host.getString(AppR.string.loginPagebtnLogin))
        waitUntil { host.currentDialog?.isShowing == true && texts(host.currentDialog) == expected }
        // errors stays at 1 and doctor stays null: for the 403 neither callback ran, so the
        // interceptor's dialog is the only result.
        assertEquals(1, errors)
        assertNull(doctor)
    }

    @Test
    fun failTypeFromTheServerCodePicksTheDialog() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        for ((code, anim) in listOf("warning" to R.raw.sap_warning_anim, "info" to R.raw.sap_info_anim, "error" to R.raw.sap_error_anim)) {
            val fail = runBlocking {
                // The HTTP response is a success; only the code inside the body makes each adapted
                // result a fail.
                TPApiCallAdapter().adapt<Any?> { Response.success(TPServerResponse<Any?>(code, null, "$code text", null)) }
            }
            var reported: String? = null
            var clicked = false
            // The trailing lambda is the success branch, so any code that reaches it fails the
            // test.
            host.handleDataHolderResult(fail, errorBody = { message, _ -> reported = message }, errorButtonClick = { clicked = true }) {
                throw AssertionError("a $code is no success")
            }
            val dialog = host.currentDialog
            assertEquals(listOf("$code text", "OK"), texts(dialog))
            // The code is the assertion message, so a mismatch names the code that picked the
            // wrong animation.
            assertEquals(code, anim, animation(dialog))
            assertEquals("$code text", reported)
            dialog!!.findViewById<Button>(R.id.sapButtonPositive).performClick()
            assertTrue(clicked)
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun cancellingTheLoadingDialogCancelsTheJobAndNothingIsShownAfter() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val viewModel = BaseViewModel()
        host.cabViewModel = viewModel
        val liveData = MutableLiveData<DataHolder<Any?>>()
        var results = 0
        host.observeDataHolder(liveData, onError = { results++ }, onSuccess = { results++ })
        // Never completed, so the adapted call stays suspended on await until its job is
        // cancelled, and the success response after it is never built.
        val never = CompletableDeferred<Unit>()
        // A call that is still running when the user cancels, as a slow request would be.
        val job = viewModel.execInteractor(liveData, singleRetrieveInteractor = object : Interactor.SingleRetrieveInteractor<Any?> {
            override suspend fun execute(): DataHolder<Any?> = TPApiCallAdapter().adapt<Any?> {
                never.await()
                Response.success(TPServerResponse<Any?>("ok", null, null, null))
            }
        })
        val loading = host.currentDialog!!
        assertEquals(1, viewModel.jobMap.size)
        // On the loading dialog, the positive button is the one labelled Cancel.
        loading.findViewById<Button>(R.id.sapButtonPositive).performClick()
        // The first idle runs the click's work on the main looper. join then waits until the
        // cancelled coroutine has finished, and the second idle runs whatever its completion
        // posted back before the checks.
        ShadowLooper.idleMainLooper()
        runBlocking { job.join() }
        ShadowLooper.idleMainLooper()
        assertTrue(job.isCancelled)
        assertEquals(1, host.loadingDialogsDismissed)
        assertTrue(viewModel.jobMap.isEmpty())
        assertFalse(host.currentDialog!!.isShowing)
        assertEquals(0, results)
    }
}
