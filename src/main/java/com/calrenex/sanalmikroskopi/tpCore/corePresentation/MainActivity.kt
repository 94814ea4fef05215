/*
 * Routes the user between login and the dashboard with request codes 231 and 230. It finishes
 * itself once neither screen needs to be reopened. On start it handles a forced-logout intent,
 * sends users with no stored session to login, or opens the dashboard. onActivityResult picks the
 * next screen from each result.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import android.content.Intent
import android.os.Bundle
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.signinupout.presentation.LoginActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient

class MainActivity : TelepathBaseAppCompatActivity() {

    override var checkDoctorStatus = false

    /**
     * The action and extra keys that other screens put on intents sent here.
     */
    companion object{
        var IS_LOGGED_OUT_KEY = "IS_LOGGED_OUT_KEY"
        var NAVIGATE_TO_LOGIN = "NAVIGATE_TO_LOGIN"
        var SHOW_LOGGED_OUT_POPUP = "SHOW_LOGGED_OUT_POPUP"

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Only the NAVIGATE_TO_LOGIN action takes this branch, and it returns early, so the
        // session check below is skipped.
        if(intent?.action == NAVIGATE_TO_LOGIN){
            val bundle = intent.extras


            // See if the bundle is not null
            if (bundle != null ) {
                // If the popup flag is missing or false, login opens straight away with no dialog.
                if (bundle.containsKey(SHOW_LOGGED_OUT_POPUP) && intent?.extras?.getBoolean(SHOW_LOGGED_OUT_POPUP) == true) {
                    // The dialog's negative button, labelled as login, opens login. The ok button,
                    // labelled quit, finishes the activity. Both reset the 403 redirect flag.
                    showWarningDialog(noTextResId = R.string.loginPagebtnLogin, noCallback = {
                        openLoginActivity()
                        AppDataHolder.redirectedToLoginBy403 = false
                    }, onOk = {
                        finish()
                        AppDataHolder.redirectedToLoginBy403 = false
                    }, messageId = R.string.user_deleted_by_admin, okText = R.string.quit)
                } else {
                    openLoginActivity()
                }
            }
            else{
                openLoginActivity()
            }
            // Returning here skips the overridePendingTransition call below.
            return
        }
        else{
            if (DbHelper.getSessionFromSP(this) == null) {
                openLoginActivity()
            } else {
                // The user id and Picasso downloader are set before the dashboard starts.
                AppDataHolder.currentUserId = DbHelper.getUserIdFromSP(this)
                GenericFragmentCore.okHttp3Downloader = RetrofitTelepathClient.getClientForPicasso()
                // 230: dashboard request code
                startActivityForResult(Intent(this, DashboardActivity::class.java), 230)
            }
        }


        overridePendingTransition(0, 0)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // 231: login request code
        if (requestCode == 231) {
            if (resultCode == RESULT_OK) {
                // A login can report RESULT_OK yet leave no stored session. In that case only an
                // error dialog is shown.
                if (DbHelper.getSessionFromSP(this) == null) {
                    showErrorDialog(messageId = R.string.login_error)
                } else {
                    startActivityForResult(Intent(this, DashboardActivity::class.java), 230)
                }
            } else {
                finish()
            }
        }

        if (requestCode == 230) {

            // If extras is null, or lacks IS_LOGGED_OUT_KEY, control falls through to finish().
            data?.extras.let { extras ->
                extras?.takeIf { extras.containsKey(IS_LOGGED_OUT_KEY) }?.apply {
                    openLoginActivity()
                    return
                }
            }

            finish()
        }

    }
    /**
     * Login results come back to onActivityResult under 231.
     */
    private fun openLoginActivity() {
        startActivityForResult(Intent(this, LoginActivity::class.java), 231)
    }
}
