/*
 * Starts app screens from any caller: one method opens the case detail screen for a given case,
 * and the other restarts MainActivity in a fresh task with the login action. Each builds an
 * explicit Intent and starts it at once on the context the caller passes.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity

object TpNavigator {
    /** Use for navigating to case detail screen from activity or fragment **/
    fun navigateToCaseDetail(
        activity: Activity,
        caseId: Int,
        consultationType: ConsultationType,
        openFilesTab: Boolean = false
    ){
        // The case ID, consultation type and files-tab choice travel as extras under the Constant
        // keys, so the opened screen has to read them under those same keys.
        val intent = Intent(activity, CaseDetailActivity::class.java).apply {
            putExtra(Constant.CONS_ID_KEY, caseId)
            putExtra(Constant.CONS_DETAIL_TYPE_KEY, consultationType)
            putExtra(Constant.FILE_TAB_MUST_OPEN_KEY_FOR_CASE_DETAIL, openFilesTab)
        }
        activity.startActivity(intent)
    }

    /** Use for navigating to login screen. Will finish current activity: **/
    fun navigateToLoginPage(context: Context, showLoggedOutDialog: Boolean = false) {
        val intent = Intent(context, MainActivity::class.java)
        intent.action = MainActivity.NAVIGATE_TO_LOGIN
        if(showLoggedOutDialog) {
            intent.putExtra(MainActivity.SHOW_LOGGED_OUT_POPUP, true)
        }
        // NEW_TASK lets a non-Activity context such as a service start the screen. CLEAR_TASK
        // removes every activity already in that task, so MainActivity is left alone on the back
        // stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
