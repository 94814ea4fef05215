/*
 * Runs the main screen after login. It binds the layout to DashboardViewModel, sets up a toolbar
 * with two drawers (a navigation menu and an in-app notification list), and links each dashboard
 * tile to another screen. The view model's LiveData feeds the observers in observeValues: the
 * notification count drives a badge, a pending case request opens its detail screen, feedback and
 * sign-out results show a dialog or end the session, and the minimum-version result can force an
 * update. Permission handling ends in onPermissionsGiven, which notifies the view model and may
 * show an auto-start prompt. All tiles share the buttonClickable flag, which blocks further taps
 * for one second after each tap.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.net.Uri
import android.provider.MediaStore
import android.content.ActivityNotFoundException
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import com.sylerex.cabpresentation.observeDataHolder
import com.sylerex.genericlistfragment.ScopeType
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragmentKoin
import com.sylerex.simpleanimationpopuplibrary.showDefaultDialog
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import com.judemanutd.autostarter.AutoStartPermissionHelper
import com.livinglifetechway.quickpermissions_kotlin.runWithPermissions
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationSendType
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.SendFileType
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.EducationMaterialsActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.list.ConsultationsActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboard.domain.model.SendFeedbackRequest
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.calrenex.sanalmikroskopi.databinding.DashboardActivityLayoutBinding
import com.calrenex.sanalmikroskopi.liveCase.presentation.ImgTransferSubscriberBridgeActivity
import com.calrenex.sanalmikroskopi.profile.domain.model.UsagePlan
import com.calrenex.sanalmikroskopi.profile.presentation.ProfileActivity
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.GeneralHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.MainActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showTextFieldDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.UserNotificationHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * Extends TelepathBaseAppCompatActivity: it overrides the base hooks onDoctorInfo and
 * onPermissionsGiven and clears the base class's checkDoctorStatus flag on sign-out.
 */
class DashboardActivity : TelepathBaseAppCompatActivity() {
    /**
     * Assigned in onCreate before any listener or observer is set up; reading it before
     * setContentView would throw.
     */
    private lateinit var dataBinding: DashboardActivityLayoutBinding

    /**
     * Nullable so onPostCreate and onConfigurationChanged can use safe calls; it is created in
     * setDrawerLayout.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Resolved through Koin with the DashboardViewModel.KEY qualifier; the same key is passed to
     * the notification list fragment, so both look up the view model under one name.
     */
    private val dashboardViewModel: DashboardViewModel by viewModel(named(DashboardViewModel.KEY))
    override var showLoadingDoctorDialog: Boolean = true
    /**
     * Shared debounce flag: a tile click does anything only while this is true, then sets it
     * false, and a Handler sets it back to true 1000 ms later, so a second tap on any tile within
     * that second is ignored.
     */
    var buttonClickable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the view model to the base class before the layout is bound and before any
        // observers below are registered.
        onViewModelAttached(dashboardViewModel)

        // Inflates the layout and makes it the content view in one step; every later use of
        // dataBinding depends on this.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.dashboard_activity_layout)
        dataBinding.viewModel = dashboardViewModel
        // The dashboard asks for no permission, so this goes on to onPermissionsGiven (app folders).
        checkPermissions()
        // Lets LiveData bound in the layout XML update the views for this activity's lifecycle.
        dataBinding.lifecycleOwner = this

        // Creates drawerToggle, which onPostCreate syncs later, and installs the notification
        // fragment.
        setDrawerLayout()
        setMainLayout()
        // The request is sent before observeValues runs, which is harmless: when the observer
        // becomes active, LiveData delivers the latest value to it.
        dashboardViewModel.getMinimumVersion()

        observeValues()
        // In debug builds only, a long press on the toolbar title opens the dev console, and the
        // versionCode is appended to the title; for example, title X with versionCode 42 becomes
        // "X 42". The listener returns false, so it does not consume the long click.
        if (GeneralHelper.isAppInDebugMode) {
            dataBinding.toolbarTitle.setOnLongClickListener {
                UserNotificationHelper.showDevConsole(thisActivity)
                false
            }
            findViewById<TextView>(R.id.toolbar_title)
                .text = findViewById<TextView>(R.id.toolbar_title).text.toString() + " " +
                    packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        }
    }

    /**
     * Shows the auto-start prompt only when the helper reports an auto-start setting for this
     * device and the stored flag is not yet set. The flag is written only inside okClickAction, so
     * a dialog closed any other way leaves it unset, and the next call to onPermissionsGiven can
     * show the prompt again.
     */
    private fun checkBatteryOptimization() {
        if (AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(this) &&
            !DbHelper.getBatteryOptimizationAsked(this)
        ) {
            showDefaultDialog(
                titleResId = R.string.batteryOptimization,
                descriptionResId = R.string.boText,
                animResId = R.raw.warning_anim,
                okBtnTextResId = R.string.open_settings,
                showCancelBtn = false,
                okClickAction = {
                    AutoStartPermissionHelper.getInstance()
                        .getAutoStartPermission(this@DashboardActivity)
                    DbHelper.setBatteryOptimizationAsked(true)

                }
            )
        }
    }


    /**
     * After the base handling, requests storage, wake-lock, keyguard, camera and audio permissions
     * together through quickpermissions; onPermissionsGiven runs only once they are granted.
     */
    override fun onDoctorInfo() {
        super.onDoctorInfo()

        runWithPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.WAKE_LOCK,
            android.Manifest.permission.DISABLE_KEYGUARD,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
        ) {
            onPermissionsGiven()
        }
    }

    private fun observeValues() {
        // Hides the badge for zero or negative counts. A count of 3 shows "3", and 0 hides the
        // badge; the text is set even while the badge is hidden.
        dashboardViewModel.inAppNotificationCount.observe(this) { count: Int ->
            dataBinding.mainActNotificationTV.visibility =
                if (count > 0) View.VISIBLE
                else View.GONE
            dataBinding.mainActNotificationTV.text = count.toString()
        }

        // One-shot event. The value is reset to null before the screen is opened, so a redelivery
        // (for example after a configuration change) does not open it a second time. The null this
        // sets triggers the observer again, and the null check skips it.
        dashboardViewModel.caseDetailMustBeOpened.observe(this) {
            if (it != null) {
                dashboardViewModel.caseDetailMustBeOpened.value = null
                val intent = Intent(this, CaseDetailActivity::class.java)
                intent.putExtra(Constant.CONS_ID_KEY, it.item.id)
                intent.putExtra(Constant.CONS_DETAIL_TYPE_KEY, it.consultationType)
                startActivity(intent)
            }
        }

        // Only success is handled here: a thank-you dialog after feedback is sent.
        observeDataHolder(
            dashboardViewModel.sendFeedbackLiveData,
            onSuccess = {
                showInfoDialog(headerTextResId = R.string.thanks_for_your_feedback)
            }
        )
        // The local session ends whether the sign-out request fails or succeeds, so the user is
        // always taken out of the dashboard.
        observeDataHolder(
            dashboardViewModel.signOutLiveData,
            onError = {
                clearSessionAndOpenLoginPage()
            },
            checkSuccess = true,
            onSuccess = {
                clearSessionAndOpenLoginPage()
            }
        )

        // Receives the server's minimum version code and compares it with the installed one.
        observeDataHolder(
            dashboardViewModel.minVersionLiveData,
            onSuccess = {
                var packageInfo: PackageInfo? = null
                try {
                    // Looking up the app's own package; if that fails, packageInfo stays null and
                    // the error branch closes the activity.
                    packageInfo = packageManager.getPackageInfo(packageName, 0)

                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                if (packageInfo != null) {
                    // The received minimum is compared with the installed versionCode from
                    // packageInfo.
                    if (packageInfo.versionCode < it) {
                        // The update dialog's button first tries the store app through the market
                        // scheme. If no activity can handle that intent, it falls back to the
                        // store's web page. In both cases the app is killed right after the store
                        // is launched.
                        showInfoDialog(
                            headerTextResId = R.string.please_update_your_app,
                            okText = R.string.ok,
                            onOk = {
                                val appPackageName = packageName
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=$appPackageName")
                                        )
                                    )
                                    GeneralHelper.killApp()

                                } catch (anfe: ActivityNotFoundException) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                        )
                                    )
                                    GeneralHelper.killApp()
                                }
                            }
                        )
                    }
                } else {
                    // The installed version could not be read, so the dialog closes this activity
                    // instead of letting it continue unchecked.
                    showErrorDialog(
                        headerTextResId = R.string.could_not_get_device_version,
                        okText = R.string.ok,
                        onOk = {
                            finish()
                        }
                    )
                }
            }
        )
    }

    /**
     * Clears the base doctor-status flag, deletes the stored user, posts a null current user,
     * resets the network clients, then returns RESULT_OK with IS_LOGGED_OUT_KEY set to true. The
     * result reaches the caller only if it started this activity for a result.
     */
    private fun clearSessionAndOpenLoginPage() {
        checkDoctorStatus = false
        DbHelper.deleteUser(this)
        // postValue is asynchronous, so observers of the current user see null only after this
        // method has returned.
        AppDataHolder.currentUserLiveData.postValue(null)
        RetrofitTelepathClient.resetClients(this)
        val intent = Intent()
        intent.putExtra(MainActivity.IS_LOGGED_OUT_KEY, true)
        setResult(RESULT_OK, intent)
        finish()
    }


    /**
     * Wires every dashboard tile. Each one checks and arms the shared buttonClickable debounce.
     */
    private fun setMainLayout() {

        dataBinding.openLiveConsActivityMainItem.setOnClickListener {
            if (buttonClickable) {
                // Live consultation is allowed only on the OLD or PRO plans; any other plan gets
                // the warning dialog instead.
                if (AppDataHolder.currentUser.usagePlan != UsagePlan.OLD && AppDataHolder.currentUser.usagePlan != UsagePlan.PRO) {
                    showWarningDialog(
                        messageId = R.string.your_plan_does_not_include_rtc,
                        okText = R.string.upgrade,
                        onOk = {}
                    )
                } else {
                    val intent = Intent(this, ImgTransferSubscriberBridgeActivity::class.java)
                    // Starts in publisher mode with request code 218, which onActivityResult
                    // checks to read the data-usage figure.
                    intent.putExtra("userMode", "publisher")
                    startActivityForResult(intent, 218)
                }

                // Runs in both branches, so the debounce also starts when only the plan warning
                // was shown.
                buttonClickable = false
                Handler().postDelayed({ buttonClickable = true }, 1000)
            }
        }
        dataBinding.openSendCaseToMyselfActivitytMainItem.setOnClickListener {
            if (buttonClickable) {

                // Sending to one's own cases: a new send, marked with ConsultationType.MY_CASES.
                val intent = Intent(this, SendFilesActivity::class.java)
                intent.putExtra(SendFilesActivity.SEND_MODE_KEY, SendFileType.NEW)
                intent.putExtra(SendFilesActivity.CONS_TYPE_KEY, ConsultationType.MY_CASES)

                startActivity(intent)
                buttonClickable = false
                Handler().postDelayed({ buttonClickable = true }, 1000)
            }
        }
        dataBinding.openSendCaseActivitytMainItem.setOnClickListener {
            if (buttonClickable) {

                // Same as the previous tile but without CONS_TYPE_KEY, so SendFilesActivity uses
                // its own default consultation type.
                val intent = Intent(this, SendFilesActivity::class.java)
                intent.putExtra(SendFilesActivity.SEND_MODE_KEY, SendFileType.NEW)

                startActivity(intent)
                buttonClickable = false
                Handler().postDelayed({ buttonClickable = true }, 1000)
            }
        }
        dataBinding.openEduMatActivitytMainItem.setOnClickListener {
            if (buttonClickable) {
                startActivity(Intent(this, EducationMaterialsActivity::class.java))
                buttonClickable = false
                Handler().postDelayed({ buttonClickable = true }, 1000)
            }
        }
        // Opens the drawer-actions screen on its MY_ACCOUNT page; the next tile uses the same
        // screen with SHOW_MANUAL_SESSION.
        dataBinding.userManagementActivitytMainItem.setOnClickListener {
            if (buttonClickable) {
                this@DashboardActivity.startActivity(
                    Intent(
                        this,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.MY_ACCOUNT
                        )
                    }
                )
                buttonClickable = false
                Handler().postDelayed({ buttonClickable = true }, 1000)
            }
        }
        dataBinding.manualSessionfActivitytMainItem.setOnClickListener {
            if (buttonClickable) {
                startActivity(
                    Intent(
                        this,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.SHOW_MANUAL_SESSION
                        )
                    }
                )
                buttonClickable = false
                Handler().postDelayed({ buttonClickable = true }, 1000)
            }
        }
    }

    private fun setDrawerLayout() {
        setSupportActionBar(dataBinding.toolbar)

        // The same string resource is given for both the open and the close accessibility
        // descriptions.
        drawerToggle =
            ActionBarDrawerToggle(
                this,
                dataBinding.drawerLayout,
                dataBinding.toolbar,
                R.string.common_open_on_phone,
                R.string.common_open_on_phone
            )
        drawerToggle?.let { dataBinding.drawerLayout.addDrawerListener(it) }

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Returning false means the tapped item is not shown as selected in the navigation view.
        dataBinding.navigationView.setNavigationItemSelectedListener { menuItem ->
            selectDrawerItem(menuItem)
            false
        }

        dataBinding.mainActNotificationIconIV.setOnClickListener {
            // The notification icon opens the second drawer, navigationViewRTL, which holds the
            // notification list.
            dataBinding.drawerLayout.openDrawer(dataBinding.navigationViewRTL)
        }

        putGenericFragmentForInAppNotifications()
    }

    private fun putGenericFragmentForInAppNotifications() {
        // Uses replace rather than add, so running this again swaps in a new fragment instead of
        // stacking one on top. The commit runs asynchronously. The list uses single selection,
        // pull-to-refresh, rows that turn gray when clicked, and the INDEPENDENT scope type.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.inAppNotificationDrawerFragmentLayout,
                GenericListFragmentKoin.newInstance<DashboardViewModel, Any>(
                    InAppNotificationDataSource.KEY,
                    InAppNotificationActions.KEY,
                    DashboardViewModel.KEY,
                    false,
                    GenericFragmentCore.copyConfig.apply {
                        isMultiSelectable = false
                        pullToRefreshEnabled = true
                        isClickingMakesRowGray = true
                        scopeType = ScopeType.INDEPENDENT
                    }
                )
            )
            .commit()
    }

    /**
     * Maps each menu id to its screen or action. Whatever the id, including ids not listed, the
     * drawers are closed afterwards.
     */
    private fun selectDrawerItem(menuItem: MenuItem) {
        when (menuItem.itemId) {
            R.id.my_profile_menu_item -> {
                startActivity(
                    Intent(applicationContext, ProfileActivity::class.java)
                )
            }
            R.id.tutorial_drawer_menu_item -> {
                startActivity(
                    Intent(
                        this,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.SHOW_TUTORIALS
                        )
                    }
                )
            }
            R.id.log_out_drawer_menu_item -> {
                // Sends the stored device id with the sign-out request; the outcome arrives
                // through signOutLiveData.
                dashboardViewModel.signOut(DbHelper.getDeviceIdFromSP(this))
            }
            R.id.my_cases_at_system_drawer_menu_item -> {
                startActivity(
                    Intent(
                        thisActivity,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.SHOW_MY_CASES
                        )
                    }
                )
            }

            R.id.received_consultation_requests_drawer_menu_item -> {
                startActivity(
                    Intent(
                        this,
                        ConsultationsActivity::class.java
                    ).apply {
                        putExtra(
                            Constant.CONS_SEND_TYPE_KEY,
                            ConsultationSendType.RECEIVED
                        )
                    }
                )
            }

            R.id.sent_consultation_requests_drawer_menu_item -> {
                startActivity(
                    Intent(
                        this,
                        ConsultationsActivity::class.java
                    ).apply {
                        putExtra(
                            Constant.CONS_SEND_TYPE_KEY,
                            ConsultationSendType.SENT
                        )
                    }
                )
            }

            R.id.open_gallery_drawer_menu_item -> {
                openGallery()
            }

            R.id.data_usage -> {
                startActivity(
                    Intent(
                        thisActivity,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.DATA_USAGE
                        )
                    }
                )
            }

            R.id.balance_drawer_menu_item -> {
                startActivity(
                    Intent(
                        thisActivity,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.SHOW_BALANCE
                        )
                    }
                )
            }

            R.id.my_live_consultations -> {
                startActivity(
                    Intent(
                        thisActivity,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.MY_LIVE_CONS
                        )
                    }
                )
            }

            R.id.send_feedback_drawer_item -> {
                // Falls back to an empty string if reading the device name throws, so feedback can
                // still be sent.
                val deviceName = try {
                    GeneralHelper.deviceName
                } catch (e: Exception) {
                    e
                        .printStackTrace()
                    ""
                }
                // The buffer is handed to the dialog. The send callback reads it only when it
                // runs, so the text sent is whatever the buffer holds at that moment.
                val helpMessage = java.lang.StringBuffer()
                showTextFieldDialog(
                    "",
                    helpMessage,
                    getString(R.string.send),
                    getString(R.string.your_feedback),
                    true,
                    true,
                    true,
                    3,
                    {},
                    {
                        dashboardViewModel.sendFeedback(
                            SendFeedbackRequest(
                                helpMessage.toString(),
                                deviceName
                            )
                        )
                    }
                )
            }
            R.id.device_my_files_drawer_menu_item -> {
                startActivity(
                    Intent(
                        thisActivity,
                        DashboardDrawerMenuActionsActivity::class.java
                    ).apply {
                        putExtra(
                            DashboardDrawerMenuActionsActivity.PAGE_MODE_KEY,
                            DashboardDrawerMenuActionsActivity.PageMode.FILES_AT_DEVICE
                        )
                    }
                )
            }
        }
        dataBinding.drawerLayout.closeDrawers()
    }

    private fun openGallery() {
        // Opens external image storage in whatever viewer handles images. The NEW_TASK flag starts
        // that viewer as a new task.
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Handles only an RESULT_OK result for request 218 that carries the consumed-bytes extra.
     * Missing data, missing extras or a zero value shows nothing. The byte count is divided by
     * 1,000,000, so 2,500,000 bytes becomes "2.50 MB " followed by the consumed text.
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 218) {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        if (extras.containsKey("totalConsumedMobileBytesInActivity")) {
                            val totalConsumedMobileBytesInActivity =
                                extras.getLong("totalConsumedMobileBytesInActivity")
                            if (totalConsumedMobileBytesInActivity > 0) {
                                val consumedAsString = String.format("%.2f MB ", totalConsumedMobileBytesInActivity.toDouble() / 1000000)
                                showInfoDialog(
                                    message = consumedAsString + getString(R.string.consumed)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Syncs the toggle after the drawer's state is restored, so the toolbar icon matches whether
     * the drawer is open.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * The toolbar's home button opens the start-side drawer; every other item goes to the base
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                dataBinding.drawerLayout.openDrawer(GravityCompat.START)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Notifies the view model first, then checks whether the one-time auto-start prompt is due.
     */
    override fun onPermissionsGiven() {
        dashboardViewModel.onPermissionsGiven()
        checkBatteryOptimization()
    }
}
