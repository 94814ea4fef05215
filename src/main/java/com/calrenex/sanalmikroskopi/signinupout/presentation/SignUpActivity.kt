/*
 * Runs the sign-up screen: the sign-up button turns the form fields into a SignUpRequest for the
 * view model, and three observed results drive what happens next. When the launch intent carries a
 * URI with at least two path segments, the second one is treated as an encoded referral code. A
 * signed-in user may first be asked to log out, and then the referral details are requested to
 * prefill the form. The isComingFromEMail flag, set while the intent is handled in onCreate,
 * decides what a successful sign-up does.
 */
package com.calrenex.sanalmikroskopi.signinupout.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.sylerex.cabpresentation.observeDataHolder
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.databinding.SignUpActivityLayoutBinding
import com.calrenex.sanalmikroskopi.signinupout.domain.model.SignUpRequest
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.NetworkUtil
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.navigation.TpNavigator
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showYesNoDialog
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SignUpActivity : TelepathBaseAppCompatActivity() {


    override var checkDoctorStatus: Boolean = false
    /**
     * With LazyThreadSafetyMode.NONE the first access is not synchronized, so it must happen on
     * the main thread, as it does in onCreate.
     */
    private val signUpVM: SignUpViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<SignUpViewModel>() }
    private lateinit var dataBinding: SignUpActivityLayoutBinding
    /**
     * True only when the screen was opened with referral data in the intent.
     */
    private var isComingFromEMail: Boolean = false
    private var refCodeEncoded: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.sign_up_activity_layout)
        dataBinding.lifecycleOwner = this
        dataBinding.viewModel = signUpVM


        dataBinding.signUpButton.setOnClickListener {
            // Nothing is sent without a connection. The user only gets an info dialog.
            if (NetworkUtil.isInternetAvaliable(this@SignUpActivity).not()) {
                this@SignUpActivity.showInfoDialog(R.string.no_connection_info)
                return@setOnClickListener
            }
            // Fields are passed exactly as typed, both passwords included. No checks are done
            // here.
            signUpVM.signUp(SignUpRequest(name = dataBinding.signUpNameET.text.toString(),
                    surname = dataBinding.signUpSurnameET.text.toString(),
                    title = dataBinding.signUPTitleET.text.toString(),
                    institution = dataBinding.signUpInstitutionET.text.toString(),
                    email = dataBinding.signUpEmailET.text.toString(),
                    expertAreas = dataBinding.signUpExpertAreasET.text.toString(),
                    phone = dataBinding.signUpPhoneET.text.toString(),
                    password = dataBinding.signUpPasswordET.text.toString(),
                    password2 = dataBinding.signUpPassword2ET.text.toString(),
                    refCode = dataBinding.refCodeET.text.toString()))
        }

        // When opened from the link, success goes straight to login. Otherwise a dialog asks the
        // user to follow the mail link, and OK closes the screen.
        observeDataHolder(signUpVM.signUpResultLiveData, onSuccess = {
            if (isComingFromEMail) {
                TpNavigator.navigateToLoginPage(this)
            } else {
                val message = getString(R.string.please_click_link_in_mail)
                showInfoDialog(message = message, okText = R.string.ok, onOk = {
                    finish()
                })
            }
        })

        // The referral code is always written into its field. Email, name and surname replace the
        // field text only when the response has a non-null value.
        observeDataHolder(signUpVM.refCodeLiveData, onSuccess = {
            dataBinding.refCodeET.setText(it.refCode)
            it.email?.let { dataBinding.signUpEmailET.setText(it) }
            it.name?.let { dataBinding.signUpNameET.setText(it) }
            it.surname?.let { dataBinding.signUpSurnameET.setText(it) }
        })

        observeDataHolder(signUpVM.signOutLiveData, onSuccess = {
            signUpVM.getRefCode(refCodeEncoded)
        })


        //handle intent
        val intent: Intent? = this.intent
        val data: Uri? = intent?.data
        val pathSegments: List<String>? = data?.pathSegments
        // For example, path segments ["signup", "abc"] yield "abc". No data, or a single segment,
        // takes the no-data path.
        if (pathSegments == null || pathSegments.size < 2) {
            handleNoIntentData()
            return
        }
        val encodedString = pathSegments[1]
        handleIntentData(encodedString)
    }


    private fun handleIntentData(encodedString: String) {
        isComingFromEMail = true

        //Check if user signed in before
        if (DbHelper.getSessionFromSP(this@SignUpActivity) != null) {
            val message = getString(R.string.do_you_want_to_log_out)
            // "No" closes the screen. "Yes" deletes the stored user, clears the current user and
            // resets the network clients before the referral code is requested.
            showYesNoDialog(message, onNoClicked = {
                finish()
            }, onYesClicked = {
                DbHelper.deleteUser(this@SignUpActivity)
                AppDataHolder.currentUserLiveData.postValue(null)
                RetrofitTelepathClient.resetClients(this@SignUpActivity)
                signUpVM.getRefCode(encodedString)
            })
        } else {
            signUpVM.getRefCode(encodedString)
        }
    }

    private fun handleNoIntentData() {
        isComingFromEMail = false
        // Uses value rather than postValue, so the current user is cleared at once on the main
        // thread.
        AppDataHolder.currentUserLiveData.value = null
    }


}
