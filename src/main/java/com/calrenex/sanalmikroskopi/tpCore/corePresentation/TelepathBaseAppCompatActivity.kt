/*
 * Base activity that gives each screen deriving from it a shared set of behaviours. It turns
 * failed results from a logged-out user into a login prompt, shows a view model's ViewMode stream
 * as loading, info, error, warning, yes/no or custom dialogs, and runs a permission flow through
 * EasyPermissions. On the first onStart it calls onObserveValues, may register a keyboard
 * listener, and observes AppDataHolder.currentUserLiveData. A null user starts a profile fetch
 * whose result is posted back into that same LiveData, so the observer runs again with the user
 * and then calls onDoctorInfo. View models must come from getViewModel so their dialogs are wired,
 * and permission checks read the stored permissions array.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.cabpresentation.CABSAPActivity
import com.sylerex.cabpresentation.CABViewModel
import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog
import com.sylerex.simpleanimationpopuplibrary.showLoadingDialog
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.profile.domain.GetProfileInfoInteractor
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.profile.domain.model.Status
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TPError
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.NetworkUtil
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.navigation.TpNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import pub.devrel.easypermissions.EasyPermissions

abstract class TelepathBaseAppCompatActivity :
    AppCompatActivity(),
    EasyPermissions.PermissionCallbacks,
    CABSAPActivity {
    /**
     * Request code for both permission requests; onRequestPermissionsResult hands every code to
     * EasyPermissions without filtering.
     */
    private val permsRequestCode = 200

    private val shouldAskedForPermissions = true

    /**
     * Stays null until getViewModel runs, which casts the BaseViewModel and stores it here.
     */
    override var cabViewModel: CABViewModel? = null

    /**
     * Kept current by the system UI listener set in onStart; true while the navigation bar is
     * hidden.
     */
    override var isFullScreenNow = false

    /**
     * Read right after showLoadingDialog to keep a handle on the loading dialog, and dismissed
     * when the view mode turns IDLE.
     */
    override var currentDialog: Dialog? = null

    /**
     * Returns true when it has handled the result itself: a Fail whose error casts to TPError with
     * isLoggedOut set. A non-TPError error casts to null, and null == true is false, so that Fail
     * and every other result return false and the caller handles them.
     */
    override fun <T : Any?> getInterceptorLambda(): (DataHolder<T>) -> Boolean = {
        if (it is DataHolder.Fail && (it.error as? TPError)?.isLoggedOut == true) {
            showErrorDialog(
                message = it.errStr,
                okText = R.string.loginPagebtnLogin,
                onOk = {
                    TpNavigator.navigateToLoginPage(this)
                }
            )
            true
        } else {
            false
        }
    }

    /**
     * Takes either a resource id or a string; pressing OK finishes the activity. Used when the
     * profile fetch fails or the account is not active.
     */
    internal fun showNoDoctorInfoDialog(errRes: Int?, errorStr: String? = null) {
        showErrorDialog(
            messageId = errRes,
            message = errorStr,
            okText = R.string.ok,
            onOk = {
                finish()
            }
        )
    }

    /**
     * Written only by the listener registered in onStart when makeKeyboardOpenControl is true;
     * otherwise it stays false.
     */
    protected var isKeyboardOpen = false

    /**
     * Read on every onStart until the listener is registered, so setting it later takes effect on
     * the next start.
     */
    open var makeKeyboardOpenControl = false

    /**
     * Read only once, in onCreate, so it has to be set before super.onCreate runs in the subclass;
     * later changes do nothing.
     */
    var actionBarBackButtonEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (actionBarBackButtonEnabled) {
            actionBar?.setHomeButtonEnabled(true)
        }
    }

    /**
     * When true, a loading dialog covers the profile fetch that starts for a null current user.
     */
    open var showLoadingDoctorDialog = false

    /**
     * When false, the current-user observer ignores every value: no fetch, no status check and no
     * onDoctorInfo.
     */
    open var checkDoctorStatus = true

    /**
     * onStart runs on each return to the foreground, but this flag keeps onObserveValues and the
     * current-user observer to one setup per activity instance.
     */
    private var observersAdded = false

    private var keyboardListenerRegistered = false

    /**
     * Separate from currentDialog, which later dialogs replace, so the same loading dialog can
     * still be closed when the user arrives.
     */
    private var loadingDoctorDialog: Dialog? = null

    override fun onStart() {
        super.onStart()
        // Installs the shared Picasso client once a stored session exists; after that, later
        // starts leave the existing client in place.
        if (GenericFragmentCore.okHttp3Downloader == null && DbHelper.getSessionFromSP(this) != null) {
            GenericFragmentCore.okHttp3Downloader = RetrofitTelepathClient.getClientForPicasso()
        }
        // Observers are added on the first onStart only; each later one would repeat every dialog
        // and profile fetch.
        if (!observersAdded) onObserveValues()
        if (makeKeyboardOpenControl && !keyboardListenerRegistered) {
            // Registered once, on the first start with the flag set, so isKeyboardOpen is current
            // before onKeyboardStatusChanged runs.
            keyboardListenerRegistered = true
            KeyboardVisibilityEvent.registerEventListener(this, object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    isKeyboardOpen = isOpen
                    onKeyboardStatusChanged()
                }
            })
        }
        // Setting the listener replaces the previous one, so calling this on each start still
        // leaves a single listener.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            // Fullscreen while the navigation bar is hidden
            val navigationVisible = (it and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
            isFullScreenNow = !navigationVisible
            fullscreenModeListener(isFullScreenNow)
        }
        // LiveData delivers its current value once the activity is started, so a null user starts
        // the fetch right away.
        if (!observersAdded) AppDataHolder.currentUserLiveData.observe(
            this,
            Observer { currentUser ->
                if (checkDoctorStatus) {
                    if (currentUser == null) {
                        if (showLoadingDoctorDialog) {
                            showLoadingDialog()
                            loadingDoctorDialog = currentDialog
                        }
                        // The fetch runs on the IO dispatcher, and each dialog step hops back to
                        // Main, because views may only be touched on the main thread.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val profileDataHolder = profileInfoInteractor.execute(GetProfileInfoInteractor.Params(userId = DbHelper.getUserIdFromSP()))
                            when (profileDataHolder) {
                                is DataHolder.Success -> {
                                    launch(Dispatchers.Main) {
                                        if (showLoadingDoctorDialog) {
                                            // Only hidden here; the posted user reaches the
                                            // non-null branch, which dismisses the same dialog.
                                            loadingDoctorDialog?.hide()
                                        }
                                    }
                                    // postValue because this is a background thread; the observer
                                    // then runs on the main thread with the non-null user.
                                    AppDataHolder.currentUserLiveData.postValue(profileDataHolder.data)
                                }
                                is DataHolder.Fail -> {
                                    launch(Dispatchers.Main) {
                                        if (showLoadingDoctorDialog) {
                                            loadingDoctorDialog?.dismiss()
                                        }
                                        // The activity closes once OK is pressed, so a screen
                                        // without a profile does not stay open.
                                        showNoDoctorInfoDialog(profileDataHolder.errorResourceId, profileDataHolder.errStr)
                                    }
                                }
                                is DataHolder.Loading -> {}
                            }
                        }
                    } else {
                        // Set on each non-null user that arrives while checkDoctorStatus is true.
                        AppDataHolder.appClassCanGetUserInfo = true
                        // The loading dialog closes first, so it does not take the inactive
                        // account's dialog with it. Only the loading dialog is closed, never a
                        // dialog shown since (such as the update prompt).
                        loadingDoctorDialog?.dismiss()
                        // Any status other than ACTIVE shows a dialog that finishes on OK;
                        // onDoctorInfo below still runs, since showing the dialog does not stop
                        // this code.
                        if (currentUser.status != Status.ACTIVE) {
                            showNoDoctorInfoDialog(errRes = R.string.your_account_is_not_active)
                        }
                        onDoctorInfo()
                    }
                }
            }
        )
        // Set after both one-time setups, so every later start skips them.
        observersAdded = true
    }

    /**
     * Hook run for each non-null user while checkDoctorStatus is true, after the status check.
     */
    open fun onDoctorInfo() {}

    val thisActivity: Activity
        get() = this

    /**
     * Receives the pair's second value for CUSTOM_POPUP, which may be null; the default does
     * nothing.
     */
    open fun handleCustomPopup(popupParameter: PopupParameter?) {}

    override fun loadingDialogDismissed() {
    }

    /**
     * Each viewMode value is a pair: first selects the dialog kind, second is an optional
     * PopupParameter that supplies the texts and the click callback.
     */
    protected fun onViewModelAttached(baseViewModel: BaseViewModel) {
        cabViewModel = baseViewModel as CABViewModel
        baseViewModel.viewMode.observe(this, Observer {
            when (it.first) {
                ViewMode.BUSY -> {
                    // A title only selects the text variant of the loading dialog; the title
                    // itself is not passed on.
                    if (it.second?.title != null) {
                        showLoadingDialogWithText()
                    } else {
                        showLoadingDialog()
                    }
                }

                ViewMode.INFO -> {
                    // A resource id wins over plain text. Example: messageResourceId set gives
                    // getString of it; with only message set, message is used; with neither, the
                    // value is null. Titles, and the error and warning cases, follow the same
                    // rule.
                    val dialogMessage = it.second?.messageResourceId?.let {
                        getString(it)
                    } ?: it.second?.message
                    val dialogTitle = it.second?.titleResourceId?.let {
                        getString(it)
                    } ?: it.second?.title
                    // Passes isCancellable = false, unlike the error and warning dialogs, which
                    // keep the helper's default.
                    showInfoDialog(
                        message = dialogMessage,
                        title = dialogTitle,
                        isCancellable = false,
                        okText = R.string.ok,
                        onOk = {
                            it.second?.clickCallback?.onRun()
                        }
                    )
                }

                ViewMode.ERROR -> {
                    val dialogMessage = it.second?.messageResourceId?.let {
                        getString(it)
                    } ?: it.second?.message
                    val dialogTitle = it.second?.titleResourceId?.let {
                        getString(it)
                    } ?: it.second?.title
                    showErrorDialog(
                        message = dialogMessage,
                        title = dialogTitle,
                        okText = R.string.ok,
                        onOk = {
                            it.second?.clickCallback?.onRun()
                        }
                    )
                }

                ViewMode.WARNING -> {
                    val dialogMessage = it.second?.messageResourceId?.let {
                        getString(it)
                    } ?: it.second?.message
                    val dialogTitle = it.second?.titleResourceId?.let {
                        getString(it)
                    } ?: it.second?.title
                    showWarningDialog(
                        message = dialogMessage,
                        title = dialogTitle,
                        okText = R.string.ok,
                        onOk = {
                            it.second?.clickCallback?.onRun()
                        }
                    )
                }
                ViewMode.YES_NO_POPUP -> {
                    val message = it.second?.messageResourceId?.let { getString(it) } ?: it.second?.message
                    // Needs a message id or text; with neither, the !! throws. The callback runs
                    // only on yes.
                    showYesNoDialog(
                        message = message!!,
                        onYesClicked = {
                            it.second?.clickCallback?.onRun()
                        }
                    )
                }

                ViewMode.CUSTOM_POPUP -> {
                    handleCustomPopup(it.second)
                }

                ViewMode.IDLE -> {
                    // Dismisses whichever dialog currentDialog refers to at that moment.
                    currentDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Read by checkPermissions and onPermissionsGranted. It is empty by default, so
     * checkPermissions then finds nothing missing and calls onPermissionsGiven at once.
     */
    protected var permissions: Array<String> = emptyArray()
    /**
     * Hook run once all stored permissions are granted, from checkPermissions or from
     * onPermissionsGranted.
     */
    protected open fun onPermissionsGiven() {
    }

    protected fun requestPermission(permissions: Array<String>) {
        // Kept so onPermissionsGranted can check that everything asked for is granted.
        this.permissions = permissions
        ActivityCompat.requestPermissions(
            this,
            permissions,
            permsRequestCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions splits the results and calls onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Requests only the permissions not yet granted. Example: stored [CAMERA, RECORD_AUDIO] with
     * CAMERA granted asks only for RECORD_AUDIO; with both granted it calls onPermissionsGiven
     * directly.
     */
    protected fun checkPermissions() {
        if (shouldAskedForPermissions) {
            val list = ArrayList<String>()
            for (perm in permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    list.add(perm)
                }
            }
            // Below API 23 permissions are granted at install, so there is no runtime request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (list.size > 0) {
                    // The result comes back through onRequestPermissionsResult, the same path that
                    // requestPermission uses.
                    requestPermissions(list.toTypedArray(), permsRequestCode)
                } else {
                    onPermissionsGiven()
                }
            } else {
                onPermissionsGiven()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, list: MutableList<String>) {
        // Fires only once every stored permission is granted. For example, 2 of 3
        // granted gives no callback here, and the denial path runs instead.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            onPermissionsGiven()
        }
    }

    /**
     * Any denied permission leads to a dialog whose OK finishes the activity.
     */
    override fun onPermissionsDenied(requestCode: Int, list: MutableList<String>) {
        showErrorAndExitPopup(R.string.you_must_give_permission)
    }

    open fun onKeyboardStatusChanged() {
    }

    /**
     * Returns the raw status so callers can branch on it; only 0 shows the warning.
     */
    protected fun checkInternetConnAndShowPopup(): Int {
        val networkStatus = NetworkUtil.getConnectivityStatus(this)
        // 0: no connection
        if (networkStatus == 0) {
            showWarningDialog(
                messageId = R.string.no_connection_info
            )
        }
        return networkStatus
    }

    /**
     * Hook called once, from the first onStart, before the current-user observer is added.
     */
    open fun onObserveValues() {
    }

    /**
     * A null id falls back to the generic error string; OK finishes the activity.
     */
    private fun showErrorAndExitPopup(errorMsg: Int?) {
        showErrorDialog(
            errorMsg ?: R.string.error,
            okText = R.string.ok,
            onOk = {
                finish()
            }
        )
    }

    /**
     * The up arrow acts as back; every other item returns false without reaching the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * Called by the system UI listener with each new fullscreen state; the default ignores it.
     */
    open var fullscreenModeListener: (isFullscreen: Boolean) -> Unit = { }

    /**
     * Without a support action bar, the !! throws, and the exception is caught and printed, so the
     * call has no effect.
     */
    protected fun enableActionBarBackButton() {
        try {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sticky immersive mode hides both system bars and both action bars. The listener from onStart
     * then sees the hide-navigation bit and reports fullscreen.
     */
    protected open fun hideSystemUI() {
        val view = window.decorView
        view.systemUiVisibility =
            (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                )

        supportActionBar?.hide()
        actionBar?.hide()
    }

    /**
     * Clears the hide flags but keeps the layout flags, so content stays laid out behind the
     * system bars; the listener reports false.
     */
    protected open fun showSystemUI() {
        supportActionBar?.show()
        actionBar?.show()
        val view = window.decorView
        view.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * Returns a view model scoped to this activity, made by the factory when one is given. Every
     * call runs onViewModelAttached, which adds a viewMode observer each time, so each view model
     * should be fetched once.
     */
    open fun <T : BaseViewModel> getViewModel(klas: Class<T>, viewModelFactory: ViewModelProvider.NewInstanceFactory? = null): T {
        val temp =
            if (viewModelFactory != null) ViewModelProvider(this, viewModelFactory).get(klas) else ViewModelProvider(this).get(klas)
        onViewModelAttached(temp)
        return temp
    }
    /**
     * Resolved from Koin by the GetProfileInfoInteractor type qualifier on first access, which
     * happens on the IO thread during the profile fetch.
     */
    val profileInfoInteractor: Interactor.SingleInteractor<GetProfileInfoInteractor.Params, DoctorInfo> by inject(
        qualifier = TypeQualifier(GetProfileInfoInteractor::class)
    )
}
