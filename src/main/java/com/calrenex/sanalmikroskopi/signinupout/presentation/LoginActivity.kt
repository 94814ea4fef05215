/*
 * Shows the login screen, binds it to a LoginViewModel from Koin, and closes with RESULT_OK once
 * the view model's sign-in data holder reports success. makeLogin checks connectivity before
 * asking the view model to sign in, and openSignUpPage starts SignUpActivity on top of this
 * screen.
 */
package com.calrenex.sanalmikroskopi.signinupout.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.sylerex.cabpresentation.observeDataHolder
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.databinding.LoginPageBinding
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.NetworkUtil
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.UserNotificationHelper
import android.view.View
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : TelepathBaseAppCompatActivity() {
    override var checkDoctorStatus = false

    private lateinit var binding: LoginPageBinding

    /**
     * Resolved lazily by Koin from the viewModel definition in loginPresentationModule, which
     * supplies the sign-in interactor.
     */
    private val loginVM: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, so any earlier signed-in user is dropped
        // before login starts.
        AppDataHolder.currentUserLiveData.value = null //reset currentUser
        binding = DataBindingUtil.setContentView<LoginPageBinding>(this, R.layout.login_page)
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = this
        binding.viewModel = loginVM

        // The result is set before finish() so the starting activity receives RESULT_OK, and later
        // Picasso image loads use the client from RetrofitTelepathClient.
        this.observeDataHolder(
            loginVM.signInLiveData,
            onSuccess = {
                setResult(Activity.RESULT_OK)
                GenericFragmentCore.okHttp3Downloader = RetrofitTelepathClient.getClientForPicasso()//client used by Picasso while downloading images
                finish()
            }
        )

        binding.loginPageBaseCL.setOnTouchListener { v, event ->
            GeneralViewHelper.hideKeyboard(v, thisActivity)
            // Returning false leaves the touch unconsumed, so the layout's normal touch handling
            // still runs after the keyboard is hidden.
            false
        }


        // The developer console opens only in debug mode, by long-pressing the login icon; false
        // marks the long press as not consumed.
        if (GeneralHelper.isAppInDebugMode) {
            binding.tpLoginIcon.setOnLongClickListener {
                UserNotificationHelper.showDevConsole(thisActivity)
                false
            }
        }
    }

    fun makeLogin(view: View) {
        // When offline, a warning dialog is shown instead and the view model is not called.
        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            this.showWarningDialog(messageId = R.string.no_connection_info)
        } else {
            loginVM.makeLogin()
        }
    }

    fun openSignUpPage(view: View) {
        startActivity(Intent(this, SignUpActivity::class.java))
    }
}
