/*
 * Runs a live camera-sharing call over the OpenTok SDK wrapper: one publisher streams its camera,
 * and subscribers watch it, zoom it and request focus. A publisher first opens a short preview
 * connection from getDummySession and picks experts. Once that connection drops,
 * onDisconnectedLogic connects the real session through initiateChat. A subscriber instead answers
 * an invitation through CallAnswerActivity and acceptCall, then connects after camera permission.
 * Wrapper callbacks in newBasicListener drive the views, roles and closing, and string signals
 * handled in onSignalReceived carry zoom, focus, kick and device-model messages between peers.
 * Shared flags such as isDummySession, called, isCallInProgress, canIZoom and activityMustBeClosed
 * coordinate these paths, and the usual close path runs onBackPressed, then disconnect, then the
 * onDisconnected callback.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.sylerex.cabpresentation.observeDataHolder
import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.GenericConstants
import com.sylerex.genericlistfragment.view.ActionInterfaceInstance
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.sylerex.genericlistfragment.view.SimpleGenericFragmentHost
import com.sylerex.genericlistfragment.view.SimpleGenericListFragment
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog
import com.sylerex.simpleanimationpopuplibrary.showLoadingDialog
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.otaliastudios.zoom.ZoomLayout
import com.tokbox.android.otsdkwrapper.listeners.AdvancedListener
import com.tokbox.android.otsdkwrapper.listeners.BasicListener
import com.tokbox.android.otsdkwrapper.listeners.PausableBasicListener
import com.tokbox.android.otsdkwrapper.utils.MediaType
import com.tokbox.android.otsdkwrapper.utils.OTConfig
import com.tokbox.android.otsdkwrapper.utils.PreviewConfig
import com.tokbox.android.otsdkwrapper.wrapper.OTWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.SellingActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.manualsession.CloseSessionIntentService
import com.calrenex.sanalmikroskopi.liveCase.data.LiveCaseService
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ChatExpert
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData
import com.calrenex.sanalmikroskopi.liveCase.domain.model.DummySessionRequestResponse
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ImgTransferSession
import com.calrenex.sanalmikroskopi.liveCase.domain.model.User
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation.ExpertGenericDataSource
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.CameraHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DataTrackHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.JsonParsers
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.NetworkUtil
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.apiCreate
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.dismissCurrentDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.handleNetwork
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showLoadingDialogWithText
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralBitmapFactory
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.hide
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.show
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.ScopeObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

/**
 * The activity itself is the session signal listener, supplies the captured bitmap to
 * PreviewPhotoICFragment and answers list actions for the expert and participant fragments it
 * hosts. It also tracks the one overlay fragment that is on screen.
 */
class ImgTransferActivity : TelepathBaseAppCompatActivity(), Session.SignalListener,
    PreviewPhotoICFragment.OnFragmentInteractionListener,
    PreviewPhotoICFragment.ScreenShotBitmapResource,
    SimpleGenericFragmentHost {
    private val LOG_TAG = "telepath_appimgTAct"
    /**
     * The OTWrapper for the current connection. It is created and assigned in initiateChat only
     * after connect() and the listener setup succeed, so it stays null before that and many
     * callers use ?. or check it first.
     */
    var mWrapper: OTWrapper? = null
    private var mLayoutParamsPreview: RelativeLayout.LayoutParams? = null
    /**
     * Base size of the local preview, recorded once on its first visible layout in setLocalView.
     * Until it is set, setExtraZoom(true, ...) does nothing.
     */
    private var firstLocalViewParams: RelativeLayout.LayoutParams? = null
    /**
     * Base size of the remote view, taken from the ZoomLayout each time setRemoteView attaches a
     * view. setExtraZoom(false, ...) does nothing while it is null.
     */
    private var firstRemoteViewParams: RelativeLayout.LayoutParams? = null
    /**
     * Set in onConnected. onCall needs it before it publishes, onStart skips loading a manual
     * session once it is true, and onFragmentReleaseToolbarControl picks the title from it.
     */
    private var isConnected = false
    /**
     * True only when the intent's USER_MODE_KEY extra equals USER_MODE_PUBLISHER. Almost every
     * branch in this class chooses between the publisher and subscriber behaviour on this flag.
     */
    var isPublisher = false
    /**
     * Set whenever setLocalView or setRemoteView attaches a view. cleanViewsAndControls clears the
     * local view only while it is true and then resets it.
     */
    private var isLocal = false
    /**
     * True between startPublishingMedia and stopPublishingMedia. onCall uses it as a toggle, and
     * onRemoteViewReady ignores remote views while it is false.
     */
    private var isCallInProgress = false
    /**
     * Makes the publisher's delayed zoom in onPreviewViewReady run only once, even though the
     * preview view is rebuilt for the real session.
     */
    private var isZoomed = false
    var cameraHelper: CameraHelper? = null
    var customVideoCapturer: CustomVideoCapturer? = null
    var resultIntent = Intent()
    private var currentPreviewConfig: PreviewConfig? = null
    private var userMode: String? = ""
    /**
     * Starts true for the preview connection. initNotDummySession clears it, which makes the next
     * onDisconnectedLogic connect the real session and lets onCall notify the server that
     * publishing started.
     */
    private var isDummySession = true
    var currentImgTransferSession: ImgTransferSession? = null
    var previewConfigVariable: PreviewConfig? = null
    /**
     * -1 means there is no pinch zoom to reapply. Any other value is reapplied through
     * cameraHelper in onRemoteVideoChanged and then replaced by the level the camera actually
     * reached, unless that call returns -1.
     */
    var pinchZoomAmount = -1
    var scaleGestureDetectorPub: ScaleGestureDetector? = null
    private var isManualSession = false
    private var isEnteringManualSession = false
    /**
     * Running totals of the two byte counters from DataTrackHelper, summed over every mobile-data
     * stretch. They are written into resultIntent by saveMobileData.
     */
    private val totalConsumedMobileBytesInActivity = LongArray(2)
    /**
     * Baseline sample of the same two counters taken when mobile tracking starts. A zero in slot 0
     * means no baseline is held, so startDataTrack will sample and saveMobileData will skip the
     * byte accounting.
     */
    private var lastConsumedMobileBytes = LongArray(2)
    private var currentConnectionType: Int = 0
    /**
     * Stays -1 until it is assigned. sendCallerCancelledCallEventToServer sends it as the
     * invitation to cancel.
     */
    var currentInvitationId = -1
    private val sliderZoomAmount = -1
    /**
     * Ids of remotes that joined and have not left. They are added to the wrapper when publishing
     * starts (checkRemotes) and removed again on disconnect and cleanup.
     */
    private val remoteIds = HashSet<String>()
    /**
     * Records whether each remote's connection data carries the publisher role, so
     * onRemoteViewDestroyed blanks the screen only when the publisher's view goes away.
     */
    private val remoteIdsIsPublisher = HashMap<String, Boolean>()
    var currentUserId = -1
    var currentUserName = ""
    /**
     * Every expert invited during this activity, across both the first call and later additions.
     * Its size is the number of rejections callRejected waits for before it gives up.
     */
    private val calledExperts = ArrayList<MinimalExpertForListing>()
    /**
     * Cleared by the first onRemoteJoined. The no-answer runnable closes the activity only while
     * it is still true, and onDestroy sends the caller-cancelled event only in that case.
     */
    var noOneAnswered = true
    var selfName = "Doctor"
    /**
     * Timer that hides the zoom bar after a pinch ends. It is replaced, not reused, in
     * setZoomSeekBarHider, because a cancelled Timer cannot schedule again.
     */
    var zoomSeekBarHider: Timer = Timer()
    private var zoomLockTimer: Timer = Timer()
    /**
     * False while another participant is changing the zoom. The touch listeners swallow zoom
     * gestures while it is false, and LockTimerTask or the "zoomEnd" and "model" signals set it
     * back to true.
     */
    var canIZoom = true
    /**
     * Wall-clock millis when the real call was counted as started. 0 means never, and
     * saveMobileData then leaves the duration extras out of resultIntent.
     */
    private var consDurationStart: Long = 0
    /**
     * Compared with the elapsed seconds in remainingTimeControl. At its initial -1.0, the first
     * tick with zero or more elapsed seconds already counts as run out.
     */
    private var remainingMinutes = -1.0
    var waitingForAnswer = false
    /**
     * First stage of the time limit: the call has passed remainingMinutes and is in its grace
     * period.
     */
    private var minutesRunOut = false
    /**
     * Second stage: the closing dialog and the delayed finish() were already scheduled, so later
     * ticks do not schedule them again.
     */
    private var willBeClosedBecauseMinutesRunOut = false
    /**
     * Makes onDisconnectedLogic start the real connection at most once. After that, a disconnect
     * can only lead to closing.
     */
    private var isRealSessionIsStarted = false
    /**
     * Set before disconnect(true) by the back and kick paths, so that the disconnect callback
     * closes the activity even while waitingForAnswer is true or participants remain.
     */
    private var activityMustBeClosed = false
    private var noOneAnsweredRunnable: Runnable? = null
    /**
     * Kept as a field so that onDestroy() can remove the pending wait for the publisher's stream.
     */
    private var remoteViewWaitRunnable: Runnable? = null
    /**
     * Guards onConnected so that the call timing starts and onCall runs only once for real
     * sessions. For a publisher's preview session it stays false, so the later real connection
     * still starts the call.
     */
    private var called = false
    private val viewModel: ImgTransferViewModel by viewModel()
    /**
     * Participants other than the current user, keyed by their user id as a string. Entries come
     * from connection data in onConnected and are removed in onDisconnected; names are later
     * filled from profile lookups or handler messages.
     */
    val chatExpertHashMap = HashMap<String, ChatExpert>()
    /**
     * Last captured frame. getBitmap hands it to the preview fragment, and it is cleared in
     * onCloseFragment.
     */
    private var currentSS: Bitmap? = null
    private var focusRectTimer: Timer? = null
    /**
     * Counts rejections received through the "rejectCall" handler message, compared with
     * calledExperts.size.
     */
    private var rejecterCounter = 0
    /**
     * Set when the publisher's remote view is attached. The 40-second wait in setLocalView closes
     * the subscriber's screen if it is still false.
     */
    private var remoteViewReady = false
    /**
     * Chooses between the pinch-and-tap handling and the tap-only handling of the subscriber view
     * in setLocalView.
     */
    private var subscriberPinchZoomEnabled = false
    private var scaleGestureDetectorSub: ScaleGestureDetector? = null
    /**
     * Last zoom level received in a "zoomLevel" signal, reapplied to the remote view when
     * onRemoteViewReady runs again.
     */
    private var sliderZoomAmountReceiver = 0
    private var currentRemoteView: View? = null
    private var currentLocalView: View? = null
    /**
     * The single overlay fragment on screen, or null. The menu hides the camera items while it is
     * set, and onBackPressed removes it instead of closing.
     */
    var currentFragment: Fragment? = null
    private val callbackTag = "callbackTag"

    /**
     * Only the video-quality warning has an effect; the other callbacks just log or do nothing.
     */
    private val newAdvencedListener: AdvancedListener<OTWrapper> = object : AdvancedListener<OTWrapper> {
        override fun onCameraChanged(otWrapper: OTWrapper?) {
            LogHelper.d(callbackTag, "onCameraChanged")
        }

        override fun onReconnecting(otWrapper: OTWrapper?) {
            LogHelper.d(callbackTag, "onReconnecting")
        }

        override fun onReconnected(otWrapper: OTWrapper?) {
            LogHelper.d(callbackTag, "onReconnected")
        }

        // Warns the user about a degraded or black picture and logs an analytics event that
        // carries the current user id under "doctor".
        override fun onVideoQualityWarning(otWrapper: OTWrapper?, warning: String?) {
            LogHelper.d(callbackTag, "onVideoQualityWarning $warning")
            showWarningDialog(R.string.img_trans_black_screen_msg)
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this@ImgTransferActivity)
            val bundle = Bundle()
            bundle.putInt("doctor", currentUserId)
            firebaseAnalytics.logEvent("VideoQualityWarningEvent", bundle)
        }

        override fun onError(otWrapper: OTWrapper?, error: OpentokError?) {
        }

        override fun onVideoQualityWarningLifted(otWrapper: OTWrapper?, warning: String?) {
        }
    }

    /**
     * Main session callbacks. They attach and detach views, track remotes, start the call on
     * connect and decide on each disconnect whether to move to the real session or close.
     */
    private val newBasicListener: BasicListener<OTWrapper> =
        PausableBasicListener(object : BasicListener<OTWrapper> {
            var isReconnecting = false
            override fun onConnected(otWrapper: OTWrapper?, participantsCount: Int, connId: String, data: String) {
                Log.i(LOG_TAG, "Connected to the session. Number of participants: $participantsCount")
                Log.i("pubSelfId", connId)
                LogHelper.d(callbackTag, "onConnected $data")
                if (isReconnecting) {
                    isReconnecting = false
                }
                // Dummy and manual sessions dismiss their loading dialog here. Other sessions keep
                // the connecting dialog until onRemoteViewReady dismisses it.
                if (isDummySession || isManualSession) {
                    dismissCurrentDialog()
                }
                // Subscribers announce their device model. Every receiver of "model" hides its
                // zoom bar and clears the zoom lock.
                if (!isPublisher) {
                    mWrapper?.sendSignalToEveryone("model", Build.MODEL)
                }
                // data is the joining connection's JSON; empty or "None" means it has no
                // participant info. The current user is skipped, so the map holds only others, and
                // a profile fetch follows to refresh the participant's name.
                if (data.isNotEmpty() && data != "None") {
                    val chatExpert = getChatExpertFromData(data)
                    if (chatExpert != null && chatExpert.id != currentUserId) {
                        chatExpertHashMap[chatExpert.id.toString()] = chatExpert
                        viewModel.getExpertProfileData(chatExpert.id)
                    }
                }
                isConnected = true
                // During the publisher's preview connection, onCall starts camera publishing
                // without setting called or consDurationStart. When the real session connects,
                // called is still false, so the timing starts then and onCall runs again.
                if (isPublisher) {
                    if (!called) {
                        if (!isDummySession) {
                            called = true
                            consDurationStart = System.currentTimeMillis()
                            hideSystemUI()
                        }
                        onCall()
                    }
                } else {
                    // A subscriber is connected only to a real session, so its first connect
                    // always starts the call timing and publishing.
                    if (!called) {
                        called = true
                        consDurationStart = System.currentTimeMillis()
                        onCall()
                        hideSystemUI()
                    }
                }
                // The menu depends on the connected state, so it is rebuilt.
                invalidateOptionsMenu()
            }

            override fun onDisconnected(otWrapper: OTWrapper?, participantsCount: Int, connId: String?, data: String?) {
                Log.i(LOG_TAG, "Connection dropped: $connId")
                LogHelper.d(callbackTag, "onDisconnected $data")
                // Compares the dropped connection with our own only for logging; the rest runs for
                // any connection.
                if (connId == mWrapper!!.ownConnId) {
                    Log.i(LOG_TAG, "Disconnected to the session")
                }
                // A leaving participant is removed from the list, and if the leaver had the
                // publisher role the whole screen closes through onBackPressed.
                if (data != null && data.isNotEmpty() && data != "None") {
                    val chatExpert = getChatExpertFromData(data)
                    if (chatExpert != null) {
                        if (chatExpert.id != currentUserId) {
                            chatExpertHashMap.remove(chatExpert.id.toString())
                        }
                        if (chatExpert.chatRole == "publisher") {
                            onBackPressed()
                        }
                    }
                }
                // Runs for every onDisconnected callback, our own or a peer's. Whether anything
                // closes is decided there from the flags.
                onDisconnectedLogic()
            }

            override fun onPreviewViewReady(otWrapper: OTWrapper?, localView: View) {
                Log.i(LOG_TAG, "Local preview view is ready")
                LogHelper.d(callbackTag, "onPreviewViewReady")
                // The publisher's preview shows "camera preview"; every other case is waiting for
                // an expert.
                if (isDummySession && isPublisher) {
                    supportActionBar?.setTitle(getString(R.string.camera_preview))
                } else {
                    supportActionBar?.setTitle(getString(R.string.waiting_for_expert))
                }
                setLocalView(localView)
                Log.d("sigRecv ", "onPreviewViewReady")
                // Only the publisher's first preview asks for the delayed zoom, because isZoomed
                // stays true afterwards.
                if (isPublisher && !isZoomed) {
                    makeZoomWithDelay()
                    isZoomed = true
                }
            }

            override fun onPreviewViewDestroyed(otWrapper: OTWrapper?, localView: View) {
                Log.i(LOG_TAG, "Local preview view is destroyed")
                LogHelper.d(callbackTag, "onPreviewViewDestroyed ")
                setLocalView(null)
            }

            // Dismisses the waiting dialog and shows the remote stream. Only a remote that is
            // already tracked, during a call in progress, is handled, and only a remote whose
            // connection data has the publisher role is put on screen.
            override fun onRemoteViewReady(otWrapper: OTWrapper?, remoteView: View, remoteId: String, data: String) {
                dismissCurrentDialog()
                LogHelper.d(callbackTag, "onRemoteViewReady $data")
                supportActionBar?.setTitle(getString(R.string.connected))
                Log.d("sigRecv ", "onRemoteViewReady")
                currentRemoteView = remoteView
                if (remoteIds.contains(remoteId) && isCallInProgress) {
                    val chatExpert = getChatExpertFromData(data)
                    if (chatExpert != null) {
                        if (chatExpert.chatRole == "publisher") {
                            remoteIdsIsPublisher.put(remoteId, true)
                            setRemoteView(remoteView)
                            remoteViewReady = true
                        } else {
                            remoteIdsIsPublisher.put(remoteId, false)
                        }
                    }
                    // The publisher turns incoming video off, because it shows only its own
                    // camera. A subscriber reapplies the last received zoom level and turns the
                    // publisher's video on.
                    if (isPublisher) {
                        mWrapper?.enableReceivedMedia(remoteId, MediaType.VIDEO, false)
                    } else {
                        setExtraZoom(false, sliderZoomAmountReceiver)
                        mWrapper?.enableReceivedMedia(remoteId, MediaType.VIDEO, true)
                    }
                }
            }

            override fun onRemoteViewDestroyed(otWrapper: OTWrapper?, remoteView: View?, remoteId: String) {
                Log.i(LOG_TAG, "Remote view is destroyed")
                LogHelper.d(callbackTag, "onRemoteViewDestroyed $remoteId")
                // Only the publisher's view is blanked. Other participants' views were never
                // shown.
                if (remoteIdsIsPublisher.containsKey(remoteId) && remoteIdsIsPublisher[remoteId]!!) {
                    setRemoteView(null)
                }
            }

            override fun onStartedPublishingMedia(otWrapper: OTWrapper?, screensharing: Boolean) {
                Log.i(LOG_TAG, "Local started streaming video.")
                // Remotes that joined before publishing began were not added in onRemoteJoined, so
                // they are added now that media is flowing.
                checkRemotes()
                LogHelper.d(callbackTag, "onStartedPublishingMedia")
            }

            override fun onStoppedPublishingMedia(otWrapper: OTWrapper?, screensharing: Boolean) {
                Log.i(LOG_TAG, "Local stopped streaming video.")
                LogHelper.d(callbackTag, "onStoppedPublishingMedia")
            }

            // Any join counts as an answer, which stops the no-answer timeout from closing the
            // activity. Empty ids are ignored, and each id is added to the wrapper once, and only
            // while publishing.
            override fun onRemoteJoined(otWrapper: OTWrapper?, remoteId: String) {
                if (isPublisher) {
                    LogHelper.d("1920", "onRemoteJoined $remoteId")
                }
                noOneAnswered = false
                if (remoteId.isEmpty()) {
                    return
                }
                if (!remoteIds.contains(remoteId)) {
                    remoteIds.add(remoteId)
                    if (mWrapper!!.isPublishing) {
                        mWrapper!!.addRemote(remoteId)
                    }
                }
                LogHelper.d(callbackTag, "onRemoteJoined $remoteId")
            }

            override fun onRemoteLeft(otWrapper: OTWrapper?, remoteId: String) {
                Log.i(LOG_TAG, "A new remote left.")
                // Only known remotes are removed; a failing removeRemote is logged and does not
                // stop the callback.
                if (remoteIds.contains(remoteId)) {
                    remoteIds.remove(remoteId)
                    try {
                        mWrapper?.removeRemote(remoteId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                LogHelper.d(callbackTag, "onRemoteLeft")
            }

            override fun onRemoteVideoChanged(
                otWrapper: OTWrapper?,
                remoteId: String,
                reason: String,
                videoActive: Boolean,
                subscribed: Boolean
            ) {
                Log.i(LOG_TAG, "Remote video changed $remoteId")
                LogHelper.d(callbackTag, "onRemoteVideoChanged $remoteId")
                // On the publisher, a remote video change reapplies the current pinch zoom so the
                // camera keeps the same framing.
                if (isPublisher) {
                    if (pinchZoomAmount != -1) {
                        val realZoom = cameraHelper!!.makeZoom(pinchZoomAmount)
                        if (realZoom != -1) {
                            pinchZoomAmount = realZoom
                        }
                    }
                    if (sliderZoomAmount != -1) {
                        setExtraZoom(true, sliderZoomAmount)
                        mWrapper!!.sendSignalToEveryone("zoomLevel", "" + sliderZoomAmount.toString())
                        Log.d("sigSent", "" + sliderZoomAmount.toString())
                    }
                }
            }

            // Any wrapper error ends the connection and clears both views. This disconnect can in
            // turn reach onDisconnectedLogic.
            override fun onError(otWrapper: OTWrapper?, error: OpentokError) {
                Log.i(LOG_TAG, "Error " + error.getErrorCode() + "-" + error.getMessage())
                mWrapper?.disconnect()
                cleanViewsAndControls()
                LogHelper.d(callbackTag, "onError " + error.getMessage())
            }
        })

    /**
     * Each activity instance gets its own Koin scope id, so the list data sources resolved from it
     * are not shared with other instances. The scope is released by the ScopeObserver at
     * ON_DESTROY.
     */
    override val uniqueScopeId: String = UUID.randomUUID().toString()
    override var scopeCreated: Boolean = true
    /**
     * Resolved again from the scope every time openExpertSelectorFragment runs, with live calling
     * turned on.
     */
    lateinit var expertGenericDataSource: ExpertGenericDataSource
    /**
     * Filled with the current participants just before the participant list opens.
     */
    lateinit var chatExpertsGDS: ChatExpertsGDS
    /**
     * These tags are passed to each list fragment and matched in getActionInterface to pick the
     * click behaviour.
     */
    val chatParticipantsFragmentTag = "chatParticipantsFragmentTag"
    val callExpertsFragmentTag = "callExpertsFragmentTag"
    val addExpertsFragmentTag = "addExpertsFragmentTag"

    /**
     * Base for pinch listeners that keeps the product of scale factors for one gesture; the
     * subscriber listener resets it to 1 at each gesture start.
     */
    open class MySimpleOnScaleGestureListener(
        var viewMessage: RelativeLayout
    ) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        var factor = 1f
    }

    /**
     * Timer tasks run on the Timer's own thread, so they post the view change to the main looper.
     */
    inner class SeekBarHiderTask : TimerTask() {
        override fun run() {
            val handler = Handler(getMainLooper())
            handler.post { findViewById<View>(R.id.zoomSeekBarLayout).setVisibility(View.GONE) }
        }
    }

    /**
     * Ends the zoom lock: hides the bar and lets this user zoom again.
     */
    inner class LockTimerTask : TimerTask() {
        override fun run() {
            val handler = Handler(getMainLooper())
            handler.post {
                findViewById<View>(R.id.zoomSeekBarLayout).setVisibility(View.GONE)
                canIZoom = true
            }
        }
    }

    /**
     * Hides the focus rectangle once its display time has passed.
     */
    inner class FocusRectTask : TimerTask() {
        override fun run() {
            val handler = Handler(getMainLooper())
            handler.post {
                findViewById<View>(R.id.focusRect).visibility = View.GONE
            }
        }
    }

    /**
     * Order matters: views come first because the extra handling and role setup use them, the
     * preview config is built after the role is known, and the Koin scope is tied to the lifecycle
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Static flag that other components can read without an instance; it is cleared again in
        // onDestroy.
        imgTransferIsActive = true
        currentConnectionType = NetworkUtil.getConnectivityStatus(this)
        // Static handler through which other components deliver call events, chosen by the
        // "messageType" bundle key. Returning false lets the handler's own handleMessage run, and
        // that is not overridden here.
        mHandler = Handler(Handler.Callback { message ->
            val msg = Message.obtain(message)
            val bundle = msg.data
            val messageType = bundle.getString("messageType") ?: return@Callback false
            when (messageType) {
                "acceptCall" -> {
                    setIncomingImgTransferFromNotification(bundle.getString("message"))
                }
                "rejectCall" -> {
                    callRejected(bundle.getString("message"))
                }
                "expertFullName" -> {
                    val name = bundle.getString("expertFullName")
                    // getInt yields 0 when "expertId" is missing, and changeExpertNameAtHashmap
                    // then finds no match unless a participant has id 0.
                    val expertId = bundle.getInt("expertId")
                    changeExpertNameAtHashmap(expertId, name)
                }
                "networkTypeChange" -> {
                    networkTypeChanged(bundle.getInt("message"))
                }
            }
            false
        })
        setUI()
        // The manual-session flag is read only for publishers, so a subscriber intent carrying it
        // has no effect.
        intent?.extras?.let {
            if (it.containsKey(USER_MODE_KEY)) {
                userMode = it.get(USER_MODE_KEY) as String?
                if (userMode == USER_MODE_PUBLISHER) {
                    isPublisher = true
                    getIntent()?.extras?.let {
                        if (it.containsKey(IS_MANUAL_SESSION_KEY)) {
                            isManualSession = it.get(IS_MANUAL_SESSION_KEY) as Boolean
                        }
                    }
                }
            }
        }
        getIntent()?.extras?.let {
            // Set when joining an existing manual session. It later hides "add participant" and
            // skips the accept-call screen.
            if (it.containsKey(IS_ENTERING_MANUEL_SESSION_KEY)){
                isEnteringManualSession = it.get(IS_ENTERING_MANUEL_SESSION_KEY) as Boolean
            }
        }
        getIntent()?.extras?.let {
            // An invitation JSON means this device was called. It is parsed into
            // currentImgTransferSession before either branch uses it.
            if (it.containsKey(SESSION_JSON_INVITATION_KEY)){
                val sessionJsonInvitation = it.get(SESSION_JSON_INVITATION_KEY) as String?
                try {
                    setCurrentImgTransferSession(sessionJsonInvitation)
                    // Joining a manual session goes straight to the camera permission and then the
                    // connection. An invitation first shows the accept screen, whose result
                    // arrives in onActivityResult.
                    if (isEnteringManualSession) {
                        askForPermissions()
                    } else {
                        askAcceptCall(currentImgTransferSession!!.publisher!!)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    showErrorDialog(R.string.error, onOk = {finish()}, okText = R.string.ok)
                }
            }
        }
        arrangeViewsBasedOnRoles()
        // Building the preview config here creates the camera capturer once; both onCall paths
        // publish with this same config.
        previewConfigVariable = previewConfig
        hideSystemUI()
        // The same scope id and qualifier are used in openExpertSelectorFragment, so both data
        // sources come from one per-instance scope.
        val scope = getKoin().getOrCreateScope(uniqueScopeId, StringQualifier(GenericConstants.SCOPE_KEY))
        chatExpertsGDS = scope.get(named(ChatExpertsGDS::class.java.name))
        lifecycle.addObserver(ScopeObserver(Lifecycle.Event.ON_DESTROY,this,scope))
    }

    /**
     * Each server response finishes the activity on error. The three session-producing results all
     * end in askForPermissions, which leads to initiateChat.
     */
    override fun onObserveValues() {
        super.onObserveValues()
        observeDataHolder<DoctorInfo>(
            viewModel.expertProfileDetailLiveData,
            onSuccess = {
                changeExpertNameAtHashmap(it.id!!, it.fullName)
            })
        // The result of starting the session from selected experts is handed to
        // InvitationIdHandler.
        observeDataHolder<Int>(
            viewModel.startImgTransferSessionLiveData,
            onError = {
                finish()
            }, showLoading = true, onSuccess = InvitationIdHandler(this))
        // A negative remaining duration stops here: no session is stored and no permission is
        // requested.
        observeDataHolder<DummySessionRequestResponse>(
            viewModel.getDummySessionLiveData,
            onError = {
                finish()
            }, showLoading = true, onSuccess = {
                if (it.remainingRTCDurationInMsecs >= 0) {
                    currentImgTransferSession = ImgTransferSession(it.token, it.apiKey, it.sessionId)
                    askForPermissions()
                }
            })
        // The session comes from the accept-call request sent after the user accepted on the
        // answer screen.
        observeDataHolder<ImgTransferSession>(
            viewModel.acceptCallLiveData,
            onError = {
                finish()
            }, showLoading = true, onSuccess = {
                currentImgTransferSession = it
                askForPermissions()
            })

    }

    /**
     * Builds the layout and wires the static controls. The zoom bar, full-screen button and system
     * UI listener all share the zoomSeekBarLayout and fullScrOutBtn views.
     */
    private fun setUI() {
        setContentView(R.layout.image_transferlayout)
        selfName = DbHelper.getUserNameFromSP(this)
        val window = window
        // Lets an incoming call wake and show the screen over the lock screen
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        // The floating button is the publisher's entry point for choosing experts to call.
        findViewById<View>(R.id.imgTransferFab).setOnClickListener { startCallForPublisher() }
        currentUserId = currentDeviceUserId
        currentUserName = currentDeviceUserName
        val chronometer = findViewById<Chronometer>(R.id.imgTransferChronometer)
        // Each chronometer tick runs remainingTimeControl, which enforces the time limit.
        chronometer.onChronometerTickListener = Chronometer.OnChronometerTickListener { remainingTimeControl() }
        val subscriberRL = findViewById<RelativeLayout>(R.id.subscriberView)
        subscriberRL.isDrawingCacheEnabled = true
        val zoomSeekBar = findViewById<SeekBar>(R.id.zoomSeekBar)
        // The zoom bar runs from 0 to ZOOM_SEEK_BAR_SECTION_COUNT, and the label shows progress +
        // 1.
        zoomSeekBar.max = Constants.ZOOM_SEEK_BAR_SECTION_COUNT
        supportActionBar?.let {
            it.setTitle(getString(R.string.camera_preview))
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<View>(R.id.fullScrOutBtn).setOnClickListener {
            showSystemUI()
            val closeFullScrabutton = findViewById<View>(R.id.fullScrOutBtn) as ImageView
            closeFullScrabutton.visibility = View.GONE
        }
        // Toggles the zoom bar between visible and gone.
        findViewById<View>(R.id.remoteZoomBarVisibilityBtn).setOnClickListener {
            val seekBarLayout = findViewById<View>(R.id.zoomSeekBarLayout) as LinearLayout
            if (seekBarLayout.visibility == View.VISIBLE) {
                val seekBarLayout = findViewById<View>(R.id.zoomSeekBarLayout) as LinearLayout
                seekBarLayout.visibility = View.GONE
            } else {
                val seekBarLayout = findViewById<View>(R.id.zoomSeekBarLayout) as LinearLayout
                seekBarLayout.visibility = View.VISIBLE
            }
        }
        // The base layout keeps its last known visibility in its tag
        val tempbase = findViewById<View>(R.id.img_transfer_act_baseRL) as RelativeLayout
        tempbase.tag = (tempbase.visibility)
        tempbase.viewTreeObserver.addOnGlobalLayoutListener {
            val currentVisibility = findViewById<View>(R.id.img_transfer_act_baseRL).visibility
            val tempbase = findViewById<View>(R.id.img_transfer_act_baseRL) as RelativeLayout
            if (tempbase.tag as Int != currentVisibility) {
                tempbase.tag = (tempbase.visibility)
            }
        }
        setFragmentContainerMargins()
        // Leaving immersive mode hides the exit button and, for publishers, shows the brightness
        // bar. The two other values checked bring the exit button back and hide the bar.
        getWindow().getDecorView()
            .setOnSystemUiVisibilityChangeListener(View.OnSystemUiVisibilityChangeListener { visibility ->
                Log.d("immersivelistener", visibility.toString() + " v")
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    val closeFullScrabutton = findViewById<View>(R.id.fullScrOutBtn) as ImageView
                    closeFullScrabutton.visibility = View.GONE
                    if (isPublisher) {
                        showZoomBrightnessBars()
                    }
                } else if (visibility == 4 || visibility == 8) {
                    val closeFullScrabutton = findViewById<View>(R.id.fullScrOutBtn) as ImageView
                    closeFullScrabutton.visibility = View.VISIBLE
                    if (isPublisher) {
                        hideZoomBrightnessBars()
                    }
                }
            })
    }

    fun openSellingPage() {
        startActivity(
            Intent(
                thisActivity,
                SellingActivity::class.java
            )
        )
    }

    /**
     * A null or malformed invitation is handled by the parser; a missing publisher later fails at
     * the !! in onCreate.
     */
    private fun setCurrentImgTransferSession(sessionJsonInvitation: String?) {
        currentImgTransferSession = JsonParsers.parseSession(sessionJsonInvitation)
    }
    /**
     * Keys and values for the intent extras, plus the static flag and handler that other
     * components use.
     */
    companion object{
        @JvmField
        var imgTransferIsActive = false
        const val USER_MODE_KEY = "USER_MODE_KEY"
        const val USER_MODE_PUBLISHER = "USER_MODE_PUBLISHER"
        const val USER_MODE_SUBSCRIBER = "USER_MODE_SUBSCRIBER"
        const val SESSION_JSON_INVITATION_KEY = "SESSION_JSON_INVITATION_KEY"
        const val IS_ENTERING_MANUEL_SESSION_KEY = "IS_ENTERING_MANUEL_SESSION_KEY"
        const val IS_MANUAL_SESSION_KEY = "IS_MANUAL_SESSION_KEY"
        private const val TAG = "ImgTransferActTag"
        @JvmField
        var mHandler: Handler? = null
    }

    /**
     * Places the fragment container below the status and action bars and above the navigation bar.
     * For example, a 63 px status bar, a 147 px action bar and a 126 px navigation bar give a top
     * margin of 210 and a bottom margin of 126. Missing resources count as 0.
     */
    private fun setFragmentContainerMargins() {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        val arr = theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionBarSize = arr.getDimension(0, 0f).toInt()
        arr.recycle()
        val lp = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        val _resources = resources
        // The navigation bar height counts only when the system reports that a bar is shown and
        // the dimension exists.
        val navId = _resources.getIdentifier("config_showNavigationBar", "bool", "android")
        var navResId = 0
        val navigationBarHeight = if (navId > 0 && _resources.getBoolean(navId) && _resources.getIdentifier("navigation_bar_height", "dimen", "android").also { navResId = it } > 0) {
            _resources.getDimensionPixelSize(navResId)
        } else {
            0
        }
        lp.setMargins(0, statusBarHeight + actionBarSize, 0, navigationBarHeight)
        findViewById<View>(R.id.fragmentContainerRL).layoutParams = lp
    }

    /**
     * Pauses the wrapper's media while the activity is not in front; errors are only logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            mWrapper?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starting publishers connect from here each time the activity starts, so the flags stop work
     * that is already done. Manual sessions load only while not connected, and preview sessions
     * only while still in preview.
     */
    override fun onStart() {
        super.onStart()
        if (isPublisher) {
            if (isManualSession) {
                currentConnectionType = checkInternetConnAndShowPopup()
                if (currentConnectionType != NetworkUtil.TYPE_NOT_CONNECTED && !isConnected) {
                    showLoadingDialogWithText(R.string.session_is_starting, infoPopupButtonClick = {finish()})
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Creates the session on the server, then connects as its publisher.
                        loadManualSession(this)
                    }
                }
            } else {
                // A publisher without a manual session first opens the preview session, provided
                // there is a connection.
                currentConnectionType = checkInternetConnAndShowPopup()
                if (currentConnectionType != NetworkUtil.TYPE_NOT_CONNECTED && isDummySession) {
                    startDummySession()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        Log.d("telepath_app", "onresume")
        // Set again on resume because onDestroy is the only place that clears it.
        imgTransferIsActive = true
        super.onResume()
        // Resumes the wrapper paused in onPause; errors are only logged.
        mWrapper?.let {
            try {
                it.resume(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles the answer screen's result. Any outcome other than an accept closes the activity,
     * and resultIntent reports what happened to the caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CallAnswerActivity.callIsActive = false
        // 219 is the request code that askAcceptCall uses.
        if (requestCode == 219) {
            if (resultCode == Activity.RESULT_OK) {
                // The answer screen reports a subscriber-side no-answer, which is passed on and
                // closes the activity.
                if (data!!.extras!!.containsKey("noAnswer")) {
                    if (data.extras!!["noAnswer"] == "subscriber") {
                        resultIntent.putExtra("noAnswer", "subscriber")
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                } else if (data.extras!!.containsKey("result")) {
                    // Accepting sends the accept request. Its success in acceptCallLiveData stores
                    // the session and asks for the camera permission.
                    if (data.extras!!.getBoolean("result")) {
                        sendAcceptCallEventToServer()
                    } else {
                        sendRejectPhoneCallEventToServer()
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                } else if (data.extras!!.containsKey("callerClosed")) {
                    resultIntent.putExtra("callerClosed", "subscriber")
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
            // Dismissing the answer screen counts as a rejection, yet still returns RESULT_OK with
            // resultIntent.
            if (resultCode == Activity.RESULT_CANCELED) {
                sendRejectPhoneCallEventToServer()
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    /**
     * Called when a fragment hands the toolbar back. The title is chosen by state: connected
     * first, then a call in progress, otherwise camera preview.
     */
    fun onFragmentReleaseToolbarControl() {
        setToolbarTransparent()
        hideSystemUI()
        if (isConnected) {
            supportActionBar!!.setTitle(getString(R.string.connected))
            invalidateOptionsMenu()
            return
        }
        if (isCallInProgress) {
            supportActionBar!!.setTitle(getString(R.string.connecting))
            invalidateOptionsMenu()
            return
        }
        supportActionBar!!.setTitle(getString(R.string.camera_preview))
        invalidateOptionsMenu()
    }

    override fun getBitmap(): Bitmap? {
        return currentSS
    }

    /**
     * Holds the frame in currentSS, where getBitmap serves it to the preview fragment, then shows
     * the fragment for the current consultation.
     */
    private fun openPhotoPreview(photo: Bitmap) {
        currentSS = photo
        val fragment = PreviewPhotoICFragment.newInstance(currentImgTransferSession!!.consultationId)
        putFragment(fragment)
    }

    /**
     * Shows the current participants. The kick option is enabled only for the publisher, and its
     * click is handled under chatParticipantsFragmentTag.
     */
    private fun openExpertSelectorFragmentForSubscribersPopup() {
        chatExpertsGDS.setChatExperts(chatExpertHashMap.values.toMutableList())
        val fragment = SimpleGenericListFragment.newInstance<Any>(ChatExpertsGDS::class.java.name, GenericFragmentCore.copyConfig.apply {
            options = listOf(getString(R.string.kick_user))
            optsButtonEnabled = isPublisher
            pullToRefreshEnabled = false
        }, chatParticipantsFragmentTag)
        putFragment(fragment)
    }

    /**
     * Opens the expert list with searching. Multi-select is on only when the publisher chooses
     * whom to call; adding an expert to a running call takes a single pick.
     */
    private fun openExpertSelectorFragment(method: ExpertSelectorMethod) {
        val tag = when (method) {
            ExpertSelectorMethod.PUBLISHER_CALL -> callExpertsFragmentTag
            ExpertSelectorMethod.ADD_EXPERT_TO_CALL -> addExpertsFragmentTag
        }
        expertGenericDataSource = getKoin().getOrCreateScope(uniqueScopeId, StringQualifier(GenericConstants.SCOPE_KEY)).get(named(ExpertGenericDataSource::class.java.name))
        expertGenericDataSource.isLiveCalling = true
        val fragment = SimpleGenericListFragment.newInstance<Any>(ExpertGenericDataSource::class.java.name, GenericFragmentCore.copyConfig.apply {
            isMultiSelectable = method == ExpertSelectorMethod.PUBLISHER_CALL
            searchBarEnabled = true
        }, tag)
        putFragment(fragment)
    }

    enum class ExpertSelectorMethod {
        PUBLISHER_CALL, ADD_EXPERT_TO_CALL
    }

    /**
     * Broadcasts the kicked user's id. Each receiver leaves only if the signal came from the
     * publisher and the id is its own.
     */
    private fun kickUser(chatExpert: ChatExpert) {
        val kUserId = chatExpert.id
        mWrapper!!.sendSignalToEveryone("youAreKicked", "" + kUserId.toString())
    }

    /**
     * Overlays a fragment over the call: it leaves full screen, hides the call layout and records
     * the fragment so the menu and back button treat it as open.
     */
    private fun putFragment(fragment: Fragment) {
        showSystemUI()
        findViewById<FloatingActionButton>(R.id.imgTransferFab).hide()
        findViewById<View>(R.id.img_transfer_act_baseRL).hide()
        findViewById<View>(R.id.fragmentContainerRL).show()
        // commitAllowingStateLoss lets the overlay open even after the activity state has been
        // saved.
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainerRL, fragment).commitAllowingStateLoss()
        currentFragment = fragment
        invalidateOptionsMenu()
    }

    /**
     * Restores the call layout. The floating button returns only for a publisher still in preview,
     * because calling is done only once.
     */
    private fun removeFragment(fragment: Fragment) {
        if (isDummySession && isPublisher) {
            findViewById<FloatingActionButton>(R.id.imgTransferFab).show()
        }
        findViewById<View>(R.id.img_transfer_act_baseRL).visibility = View.VISIBLE
        findViewById<View>(R.id.fragmentContainerRL).visibility = View.GONE
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        currentFragment = null
        invalidateOptionsMenu()
    }

    /**
     * Toggles publishing. The first call starts media and, for real sessions, tells the server; a
     * second call while in progress stops media and clears the views. Nothing happens before the
     * wrapper exists and is connected.
     */
    fun onCall() {
        if (mWrapper != null && isConnected) {
            if (!isCallInProgress) {
                mWrapper!!.startPublishingMedia(previewConfigVariable, false)
                isCallInProgress = true
                if(isDummySession.not()) currentImgTransferSession?.let{ session ->
                    handleNetwork({
                        notifyPublishStarted(session)
                    }, false)
                }
            } else {
                if (mWrapper!!.session != null) {
                    mWrapper!!.stopPublishingMedia(false)
                    isCallInProgress = false
                    cleanViewsAndControls()
                }
            }
        }
    }

    private fun onDisconnectedLogic() {
        // The first disconnect after leaving preview mode, or the direct call from
        // initNotDummySession, starts the real connection instead of closing.
        if (!isDummySession && !isRealSessionIsStarted) {
            isRealSessionIsStarted = true
            initiateChat()
        } else if (!waitingForAnswer) {
            if (chatExpertHashMap.size == 0) {
                activityMustBeClosed = true
            }
            if (activityMustBeClosed) {
                activityMustBeClosed = false
                try {
                    // Mobile data is saved first so the result extras are set. super.onBackPressed
                    // skips this class's override, which would otherwise start another delayed
                    // disconnect.
                    if(!isDummySession)showLoadingDialogWithText(R.string.closing, isCancellable = false)
                    saveMobileData()
                    super.onBackPressed()
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        finish()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        } else {
            // While waiting for an answer, only an explicit close request ends the activity.
            if (activityMustBeClosed) {
                activityMustBeClosed = false
                try {
                    super.onBackPressed()
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        finish()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Publishers unsubscribe every remote before they stop publishing and disconnect. Errors are
     * only logged, and the disconnect callback decides what happens next.
     */
    fun disconnect(cleanViews: Boolean) {
        if (mWrapper != null) {
            try {
                if (isPublisher) {
                    for (remote in remoteIds) {
                        mWrapper!!.removeRemote(remote)
                    }
                }
                mWrapper?.stopPublishingMedia(false)
                mWrapper?.disconnect()
                isCallInProgress = false
                if (cleanViews) {
                    cleanViewsAndControls()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows who hung up and counts the rejection. When the count reaches the number of invited
     * experts, for example a third rejection after 3 were called, the no-answer timeout is
     * cancelled and the user is told that everyone declined.
     */
    private fun callRejected(data:String?){
        Toast.makeText(this,data + " "+getString(R.string.hanged_up_lwc),Toast.LENGTH_SHORT).show()
        rejecterCounter++
        if(rejecterCounter == calledExperts.size){
            mHandler?.removeCallbacks(noOneAnsweredRunnable)
            showInfoDialog(R.string.all_experts_hanged_up, okText = R.string.ok, onOk = {onBackPressed()})
        }
    }

    /**
     * Two-stage time limit checked on each tick. Passing remainingMinutes starts a grace period.
     * If remainingMinutes were 60 and MINUS_CALL_MINUTES 5, second 61 starts it, and the first
     * tick where seconds minus 60 exceeds 5 (second 66) schedules finish() 5 seconds later.
     */
    private fun remainingTimeControl() {
        val consumedMillis = System.currentTimeMillis() - consDurationStart
        LogHelper.d("ticking",TimeUnit.MILLISECONDS.toSeconds(consumedMillis).toString())
        val durationInSecs = TimeUnit.MILLISECONDS.toSeconds(consumedMillis)
        if (minutesRunOut) {
            // willBeClosedBecauseMinutesRunOut makes the close dialog and delayed finish run only
            // once.
            if (durationInSecs - remainingMinutes > Constants.MINUS_CALL_MINUTES && !willBeClosedBecauseMinutesRunOut) {
                willBeClosedBecauseMinutesRunOut = true
                showInfoDialog(message = "minute limit exceed,closing")
                mHandler!!.postDelayed(
                    { finish() },
                    5000L
                )
            }
        } else {
            if (remainingMinutes < durationInSecs) {
                showInfoDialog(message = "minute limit exceed,call will ended in: " + Constants.MINUS_CALL_MINUTES + " minutes")
                minutesRunOut = true
                val chronometer = findViewById<View>(R.id.imgTransferChronometer) as Chronometer
                chronometer.stop()
                // Restarts the on-screen chronometer from zero. The elapsed seconds are still
                // measured from consDurationStart.
                chronometer.base = SystemClock.elapsedRealtime()
                chronometer.start()
            }
        }
    }

    /**
     * Records the invited experts and starts a timeout that closes the activity if nobody joins.
     * The server request follows, and its result arrives in startImgTransferSessionLiveData.
     */
    private fun expertsSelectedForPublisherCall(experts: List<MinimalExpertForListing>) {
        calledExperts.addAll(experts)
        val ids = IntArray(experts.size)
        val expertsLen = experts.size
        for (i in 0 until expertsLen) {
            ids[i] = experts[i].id
        }
        noOneAnsweredRunnable = Runnable {
            if (noOneAnswered) {
                onBackPressed()
            }
        }
        // The no-answer runnable is kept in a field so callRejected and onDestroy can remove it.
        mHandler!!.postDelayed(noOneAnsweredRunnable!!, Constants.IMG_TRANSFER_WAITING_FOR_EXPERT_WAIT_LIMIT.toLong())
        showLoadingDialogWithText(R.string.session_is_starting, infoPopupButtonClick = { finish() })
        viewModel.startImgTransferSession(ids.toList())
    }

    private fun startCallForPublisher() {
        openExpertSelectorFragment(ExpertSelectorMethod.PUBLISHER_CALL)
    }

    /**
     * An accepted call arriving through the handler stores the session and switches to the real
     * connection.
     */
    private fun setIncomingImgTransferFromNotification(incomingImgTransferSessionResponse: String?) {
        setCurrentImgTransferSession(incomingImgTransferSessionResponse)
        initNotDummySession()
    }

    /**
     * Tells the server, through a service, that this user rejected the publisher's invitation.
     */
    private fun sendRejectPhoneCallEventToServer() {
        val intent = Intent(thisActivity, CallStatusNotifyServerService::class.java).apply {
            putExtra("publisherId", currentImgTransferSession!!.publisher!!.id)
            putExtra("invitationId", currentImgTransferSession!!.invitationId)
            putExtra("notificationType", "calledPersonRejectedCall")
        }
        startService(intent)
    }

    /**
     * Tells the server, through a service, that the caller gave up; it sends currentInvitationId.
     */
    fun sendCallerCancelledCallEventToServer() {
        val intent = Intent(thisActivity, CallStatusNotifyServerService::class.java).apply {
            putExtra("notificationType", "callerCancelledCall")
            putExtra("invitationId", currentInvitationId)
        }
        startService(intent)
    }

    /**
     * Sends the accept request with this device's id; acceptCallLiveData handles the reply.
     */
    private fun sendAcceptCallEventToServer() {
        viewModel.acceptCall(
            currentImgTransferSession!!.publisher!!.id,
            currentImgTransferSession!!.invitationId,
            DbHelper.getDeviceIdFromSP(this)
        )
    }

    /**
     * Leaves preview mode. Clearing isDummySession before onDisconnectedLogic makes that call
     * start the real connection, and the call button is hidden for good.
     */
    fun initNotDummySession() {
        dismissCurrentDialog()
        isDummySession = false
        invalidateOptionsMenu()
        waitingForAnswer = false
        onDisconnectedLogic()
        findViewById<FloatingActionButton>(R.id.imgTransferFab).hide()
    }

    /**
     * Opens the answer screen for the caller's name and id. The user's choice comes back in
     * onActivityResult with code 219.
     */
    private fun askAcceptCall(user: User) {
        val intent = Intent(this, CallAnswerActivity::class.java).apply{
            putExtra("docName", user.userName)
            putExtra("docId", user.id)
        }
        startActivityForResult(intent, 219)
    }

    /**
     * The server reply in getDummySessionLiveData starts the preview connection through the
     * permission request.
     */
    private fun startDummySession() {
        showLoadingDialogWithText(R.string.opening_camera, infoPopupButtonClick = { finish()})
        viewModel.getDummySession()
    }

    /**
     * Once the permission is granted, onPermissionsGiven connects.
     */
    private fun askForPermissions() {
        requestPermission(arrayOf(Manifest.permission.CAMERA))
    }

    /**
     * Reports a cancellation only if the caller left while still waiting and nobody had joined. It
     * then disconnects, removes pending runnables and drops the static handler so no message
     * reaches a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (waitingForAnswer) {
            if(noOneAnswered)sendCallerCancelledCallEventToServer()
        }
        disconnect(true)
        if (mHandler != null) {
            mHandler!!.removeCallbacks(noOneAnsweredRunnable)
            mHandler!!.removeCallbacks(remoteViewWaitRunnable)
            mHandler = null
        }
        dismissCurrentDialog()
        imgTransferIsActive = false
        // A publisher of a manual session also starts a service to close that session.
        if(isPublisher && isManualSession) {
            startService(Intent(this, CloseSessionIntentService::class.java))
        }
    }

    /**
     * Takes a baseline byte sample only on mobile and only when none is held; a result with -1 in
     * either slot leaves tracking off.
     */
    private fun startDataTrack() {
        Log.d("telepath_app", "startDataTrack func")
        if (currentConnectionType == NetworkUtil.TYPE_MOBILE) {
            if (lastConsumedMobileBytes[0] == 0L) {
                val result = DataTrackHelper.getConsumedMobileData()
                if (result[0] != -1L && result[1] != -1L) {
                    Log.d("telepath_app", "startDataTrack in if bytes" + result.toString())
                    lastConsumedMobileBytes = result
                }
            }
        }
    }

    /**
     * Builds the connection config from currentImgTransferSession and connects. Automatic
     * subscription is off, so remotes are subscribed only through addRemote in onRemoteJoined and
     * checkRemotes.
     */
    private fun initiateChat() {
        if (currentImgTransferSession == null) {
            showErrorDialog(R.string.connection_error, onOk = { finish() }, okText = R.string.ok)
            return
        }
        val key = OTConfig.OTConfigBuilder(currentImgTransferSession!!.sessionId, currentImgTransferSession!!.token, currentImgTransferSession!!.apiKey).name("one-to-one-sample-app").subscribeAutomatically(false)
            .subscribeToSelf(false).build()
        startDataTrack()
        // A null config shows an error that closes the activity.
        if (key != null) {
            showLoadingDialogWithText(R.string.connecting)
            try {
                val mWrapper = OTWrapper(thisActivity, key, null)
                mWrapper.addBasicListener(newBasicListener)
                mWrapper.addAdvancedListener(newAdvencedListener)
                mWrapper.connect()
                // The activity itself receives the signals, in onSignalReceived.
                mWrapper.setSignalListener(this)
                this.mWrapper = mWrapper
            } catch (e: Exception) {
                e.printStackTrace()
                val str = "OnConnectErr: " + e.message
                showErrorDialog(message = str, okText = R.string.ok, onOk = {finish()})
            }

        } else {
            LogHelper.d(getString(R.string.app_name), "OpenTok credentials are invalid")
            showErrorDialog(message = "OpenTok credentials are invalid", okText = R.string.ok, onOk = {finish()})
        }
    }

    /**
     * Every path that obtains a session ends here after the camera permission is granted.
     */
    override fun onPermissionsGiven() {
        initiateChat()
    }

    /**
     * Enters immersive full screen, hides the publisher's brightness bar and shows the button that
     * leaves full screen.
     */
    override fun hideSystemUI() {
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        if (isPublisher) {
            findViewById<RelativeLayout>(R.id.brightnessBarLayout).visibility = View.GONE
        }
        val closeFullScrabutton = findViewById<View>(R.id.fullScrOutBtn) as ImageView
        closeFullScrabutton.visibility = View.VISIBLE
    }

    /**
     * Keeps the stable full-screen layout but shows the system bars again; the publisher's
     * brightness bar returns and the exit button is hidden.
     */
    override fun showSystemUI() {
        val decorView = this@ImgTransferActivity.window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isPublisher) {
            showZoomBrightnessBars()
        }
        val closeFullScrabutton = findViewById<View>(R.id.fullScrOutBtn) as ImageView
        closeFullScrabutton.visibility = View.GONE
    }

    private fun setToolbarTransparent() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Lists the camera sizes the helper reports as usable for both preview and picture as "width x
     * height" and checks the current one. An empty list is treated as a camera error and closes
     * the activity.
     */
    private fun showQualityPopup() {
        val size = customVideoCapturer!!.currentCameraSize()
        val cameraSizesMeta = cameraHelper!!.getCameraSizesPrewPicEqual()
        if (cameraSizesMeta == null || cameraSizesMeta.size == 0) {
            showErrorDialog(R.string.camera_error, onOk = {finish()}, okText = R.string.ok)
            return
        }
        var current = -1
        val resList = arrayOfNulls<String>(cameraSizesMeta.size)
        for (i in cameraSizesMeta.indices) {
            resList[i] = "" + cameraSizesMeta[i].get(0) + " x " + cameraSizesMeta[i].get(1)
            // When no size matches the current capture size, current stays -1 and no row is
            // checked.
            if (size!!.height == cameraSizesMeta[i].get(1) && size.width == cameraSizesMeta[i].get(0)) {
                current = i
            }
        }
        showListviewPopup(
                getString(R.string.image_quality),
                resList,
                current,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    customVideoCapturer!!.stopCapture()
                    // Capture is stopped around the change so the new size applies when it starts
                    // again.
                    cameraHelper!!.setQualityAndApply(cameraSizesMeta[which][0], cameraSizesMeta[which][1])
                    customVideoCapturer!!.startCapture()
                    dialog.dismiss()
                })
    }

    /**
     * Lists the camera's frame-rate ranges and checks the active one. Values are divided by 1000,
     * so a range of 15000 to 30000 shows as "15 - 30".
     */
    private fun showFpsPopup() {
        val fpsIntervalsList = cameraHelper!!.getCameraFpsIntervals()
        if (fpsIntervalsList == null || fpsIntervalsList.isEmpty()) {
            showErrorDialog(R.string.camera_error, onOk = {finish()}, okText = R.string.ok)
            return
        }
        val resList = ArrayList<String>()
        var current = -1
        if (fpsIntervalsList != null) {
            for (i in fpsIntervalsList.indices) {
                if (cameraHelper!!.cameraProfile.fps[0] == fpsIntervalsList[i][0] && cameraHelper!!.cameraProfile.fps[1] == fpsIntervalsList[i][1]) {
                    current = i
                }
                resList.add("" + fpsIntervalsList[i][0] / 1000 + " - " + fpsIntervalsList[i][1] / 1000)
            }
        }
        showListviewPopup(
            getString(R.string.fps),
            resList.toTypedArray(),
            current,
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                customVideoCapturer!!.stopCapture()
                // Capture is restarted so the chosen range can take effect; the toast says it is
                // only being tried.
                cameraHelper!!.setFpsAndApply(fpsIntervalsList!![which])
                customVideoCapturer!!.startCapture()
                Toast.makeText(this@ImgTransferActivity, getString(R.string.trying_to_change_fps), Toast.LENGTH_LONG).show()
                dialog.dismiss()
            })
    }

    /**
     * While an overlay fragment is open, the camera and participant items are hidden. Subscribers
     * never see quality or fps, and manual sessions never offer adding participants.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.image_transfer_action_bar_menu, menu)
        if (currentFragment != null) {
            menu.findItem(R.id.img_transfer_quality_act_item).setVisible(false)
            menu.findItem(R.id.img_transfer_fps_act_item).setVisible(false)
            menu.findItem(R.id.img_transfer_participants_act_item).setVisible(false)
            menu.findItem(R.id.img_transfer_add_participant_act_item).setVisible(false)
            menu.findItem(R.id.img_transfer_take_photo).setVisible(false)
            menu.findItem(R.id.img_transfer_fullScr_act_item).setVisible(false)
        } else {
            menu.findItem(R.id.img_transfer_quality_act_item).setVisible(true)
            menu.findItem(R.id.img_transfer_fps_act_item).setVisible(true)
            menu.findItem(R.id.img_transfer_participants_act_item).setVisible(true)
            menu.findItem(R.id.img_transfer_add_participant_act_item).setVisible(true)
            menu.findItem(R.id.img_transfer_fullScr_act_item).setVisible(true)
            if (!isPublisher) {
                menu.findItem(R.id.img_transfer_quality_act_item).setVisible(false)
                menu.findItem(R.id.img_transfer_fps_act_item).setVisible(false)
                menu.findItem(R.id.img_transfer_participants_act_item).setVisible(true)
                menu.findItem(R.id.img_transfer_add_participant_act_item).setVisible(true)
            }
            menu.findItem(R.id.img_transfer_take_photo).setVisible(called)
        }
        if (isManualSession || isEnteringManualSession) {
            menu.findItem(R.id.img_transfer_add_participant_act_item).setVisible(false)
        }
        menu.findItem(R.id.img_transfer_take_photo).setVisible(false)
        return true
    }

    /**
     * Adds experts to a running call. They count toward calledExperts too, and the request runs in
     * an IO coroutine tied to the lifecycle.
     */
    private fun addExpertsToCall(experts: List<MinimalExpertForListing>) {
        calledExperts.addAll(experts)
        val ids = IntArray(experts.size)
        val expertsLen = experts.size
        for (i in 0 until expertsLen) {
            ids[i] = experts[i].id
        }
        showLoadingDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            ImgTransferAddExpertsTask(this@ImgTransferActivity, ids).addExperts(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // A bad session is reported only for real sessions, and the screen closes once the
            // server accepts it.
            R.id.submit_bad_session -> {
                if (currentImgTransferSession != null && !isDummySession) {
                    handleNetwork({
                        apiCreate(LiveCaseService::class.java).sendBadSession(currentImgTransferSession!!.sessionId)
                    }, callback = {
                        if (it is DataHolder.Success) onBackPressed()
                    })
                }
                return true
            }
            R.id.img_transfer_fps_act_item -> {
                showFpsPopup()
                return true
            }
            R.id.img_transfer_fullScr_act_item -> {
                hideSystemUI()
                val closeFullScrabutton = findViewById<View>(R.id.fullScrOutBtn) as ImageView
                closeFullScrabutton.visibility = View.VISIBLE
                return true
            }
            R.id.img_transfer_quality_act_item -> {
                showQualityPopup()
                return true
            }
            // The publisher captures its own preview and a subscriber captures the remote view;
            // the frame then opens in the photo preview.
            R.id.img_transfer_take_photo -> {
                var remoteView: View? = currentRemoteView
                if (isPublisher) remoteView = currentLocalView
                GeneralBitmapFactory.getInstance().getBitmapFromView(remoteView)
                try {
                    captureBitmap(object : GeneralBitmapFactory.BitmapReadyCallbacks {
                        override fun onBitmapReady(capturedBitmap: Bitmap) {
                            showSystemUI()
                            openPhotoPreview(capturedBitmap)
                        }
                    }, remoteView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            R.id.img_transfer_participants_act_item -> {
                openExpertSelectorFragmentForSubscribersPopup()
                return true
            }
            R.id.img_transfer_add_participant_act_item -> {
                openExpertSelectorFragment(ExpertSelectorMethod.ADD_EXPERT_TO_CALL)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Enlarges the view to zoomAmount * 2 times its first laid-out size and centres it with
     * negative margins. For example, a 1000x500 base at zoom 2 becomes 4000x2000 with margins of
     * -1500 and -750. Zoom 0 restores the base. Nothing happens until the base size has been
     * recorded. The remote view sits in the ZoomLayout, a FrameLayout, so it gets FrameLayout params.
     */
    private fun setExtraZoom(isLocal: Boolean, zoomAmount: Int) {
        val view = if (isLocal) currentLocalView else currentRemoteView
        val firstParams = if (isLocal) firstLocalViewParams else firstRemoteViewParams
        if (firstParams != null) {
            if (zoomAmount == 0) {
                view!!.layoutParams = if (isLocal) firstParams else FrameLayout.LayoutParams(firstParams)
            } else {
                val params = RelativeLayout.LayoutParams(firstParams)
                params.width = firstParams.width * zoomAmount * 2
                params.height = firstParams.height * zoomAmount * 2
                val sx = (firstParams.width - params.width) / 2
                val sy = (firstParams.height - params.height) / 2
                params.leftMargin = sx
                params.topMargin = sy
                params.rightMargin = sx
                params.bottomMargin = sy
                view!!.layoutParams = if (isLocal) params else FrameLayout.LayoutParams(params)
            }
        }
    }

    private fun makeZoomWithDelay() {
        Handler().postDelayed({

        }, 1500)
    }

    /**
     * Maps the camera's exposure range onto the seek bar. For a range of -12 to 12, max becomes 24
     * and the middle, 12, applies exposure 0. Setting the progress after the listener already
     * triggers that first call.
     */
    fun setBrightnessSlider() {
        val minMax = cameraHelper!!.getBorderValsForBrightnessSlider()
        findViewById<SeekBar>(R.id.imgTransferLightSeekBar).max = minMax[1] - minMax[0]
        findViewById<SeekBar>(R.id.imgTransferLightSeekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                cameraHelper!!.setCameraExposureCompensation(progress + minMax[0])
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        findViewById<SeekBar>(R.id.imgTransferLightSeekBar).progress = (minMax[1] - minMax[0]) / 2
    }

    /**
     * Unsubscribes every remote, ignoring errors, blanks the remote view, and clears the local
     * view only if one was attached.
     */
    private fun cleanViewsAndControls() {
        if (mWrapper != null) {
            try {
                for (remote in remoteIds) {
                    mWrapper!!.removeRemote(remote)
                }
            } catch (whatever: Exception) {
            }
            setRemoteView(null)
        }
        if (isLocal) {
            isLocal = false
            setLocalView(null)
        }
    }

    /**
     * Sets the result first so every exit reports resultIntent. An open fragment is closed
     * instead, otherwise a closing dialog is shown and the disconnect runs 500 ms later.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, resultIntent)
        if (currentFragment != null) {
            removeFragment(currentFragment!!)
            return
        }
        try {
            showLoadingDialogWithText(R.string.closing, infoPopupButtonClick = {finish()}, isCancellable = true)
            // activityMustBeClosed makes the disconnect callback close the activity even while
            // participants remain.
            mHandler?.postDelayed({
                activityMustBeClosed = true
                disconnect(true)
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }


    /**
     * A non-null view sets up the role's screen: the publisher gets its preview and camera
     * gestures, and a subscriber gets the zoom bar, the focus taps and the wait for the
     * publisher's stream. Null clears the publisher's preview.
     */
    private fun setLocalView(localView: View?) {
        if (localView != null) {
            if (isPublisher) {
                findViewById<RelativeLayout>(R.id.publisherView).removeAllViews()
                isLocal = true
                mLayoutParamsPreview = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                findViewById<RelativeLayout>(R.id.publisherView)
                    .addView(localView, mLayoutParamsPreview)
                currentLocalView = localView
                // Records the preview's first visible size once as the base for setExtraZoom.
                localView.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {

                            if (localView.visibility == View.VISIBLE && firstLocalViewParams == null) {
                                firstLocalViewParams = RelativeLayout.LayoutParams(
                                    localView.layoutParams
                                )
                                firstLocalViewParams!!.width = currentLocalView!!.width
                                firstLocalViewParams!!.height = currentLocalView!!.height
                                firstLocalViewParams!!.leftMargin = 0
                                firstLocalViewParams!!.topMargin = 0
                            }
                        }
                    })
                // A tap on the preview refocuses the camera; the tap position stored in tags -98
                // and -99 is read first.
                findViewById<RelativeLayout>(R.id.publisherView).setOnClickListener {
                    try {
                        val x = findViewById<RelativeLayout>(R.id.publisherView)
                            .getTag(-98) as Float
                        val y = findViewById<RelativeLayout>(R.id.publisherView)
                            .getTag(-99) as Float
                        cameraHelper!!.autoFocus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Single touches record their position, multi touches drive pinch zoom
                findViewById<RelativeLayout>(R.id.publisherView).setOnTouchListener { v, event ->
                    if (event.pointerCount == 1) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            findViewById<RelativeLayout>(R.id.publisherView)
                                .setTag(-98, event.rawX)
                            findViewById<RelativeLayout>(R.id.publisherView)
                                .setTag(-99, event.rawY)
                        }
                    } else {
                        // Lifting a finger from a multi-touch refocuses the camera.
                        if (event.action == MotionEvent.ACTION_UP) {
                            cameraHelper!!.autoFocus()
                            return@setOnTouchListener false
                        }
                        // While another participant holds the zoom, multi-touch gestures are
                        // consumed without zooming.
                        if (!canIZoom) {
                            return@setOnTouchListener true
                        }
                        scaleGestureDetectorPub!!.onTouchEvent(event)
                    }
                    false
                }
                // The publisher does not show the subscriber view.
                findViewById<RelativeLayout>(R.id.subscriberView).hide()
            } else {
                // The zoom bar ignores touches while the zoom is locked by another participant.
                findViewById<SeekBar>(R.id.zoomSeekBar).setOnTouchListener { v, motionEvent -> if (canIZoom) false else true }
                findViewById<SeekBar>(R.id.zoomSeekBar).setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        findViewById<TextView>(R.id.zoomBarTextView).text =
                            (progress + 1).toString() + " ZOOM"
                        // Setting progress from code reports fromUser as false, so only the user's
                        // own drags send a zoomRequest, and a received zoom level is not echoed
                        // back.
                        if (fromUser) {
                            mWrapper!!.sendSignalToEveryone(
                                "zoomRequest",
                                "" + progress.toString()
                            )
                            findViewById<TextView>(R.id.zoomBarZoomerNameTV).text = ""
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {

                    }
                })
                if (subscriberPinchZoomEnabled) {
                    scaleGestureDetectorSub = ScaleGestureDetector(this, object :
                        MySimpleOnScaleGestureListener(findViewById<View>(R.id.subscriberView) as RelativeLayout) {
                        // The bar position when the pinch began; the gesture's accumulated factor
                        // scales it.
                        var currentProgress = 0
                        override fun onScale(detector: ScaleGestureDetector): Boolean {
                            factor *= detector.scaleFactor
                            Log.d("tp---", " ")
                            Log.d("tpFactor       ", "$factor ")
                            Log.d("tpFactorScale  ", "${detector.scaleFactor} ")
                            Log.d("tpF---", " ")
                            // A starting position of 0 is treated as 1 so that pinching can grow
                            // the value.
                            if (currentProgress == 0) {
                                currentProgress = 1
                            }
                            // For example, a start at 3 and a factor of 1.5 give 4. Only new
                            // values from 0 to 9 move the bar and are sent, since setting progress
                            // here does not send.
                            val tempNewZoomVal = (currentProgress * factor).toInt()
                            if (tempNewZoomVal != findViewById<SeekBar>(
                                    R.id.zoomSeekBar
                                ).progress && tempNewZoomVal <= 9 && tempNewZoomVal >= 0
                            ) {
                                findViewById<SeekBar>(R.id.zoomSeekBar).progress =
                                    tempNewZoomVal
                                mWrapper!!.sendSignalToEveryone(
                                    "zoomRequest",
                                    "" + tempNewZoomVal.toString()
                                )
                            }
                            return true
                        }

                        // Announces the zoomer's name to the others, shows the bar and stops the
                        // pending hide so the bar stays up while pinching.
                        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                            factor = 1f
                            Log.d("tpscaleBegin", "begin")
                            mWrapper!!.sendSignalToEveryone("zoomStart", selfName)
                            val seekBarLayout =
                                findViewById<View>(R.id.zoomSeekBarLayout) as LinearLayout
                            if (seekBarLayout.visibility == View.GONE) {
                                findViewById<SeekBar>(R.id.zoomSeekBar).max = Constants.ZOOM_SEEK_BAR_SECTION_COUNT
                                val seekBarLayout =
                                    findViewById<View>(R.id.zoomSeekBarLayout) as LinearLayout
                                seekBarLayout.visibility = View.VISIBLE
                            }
                            currentProgress =
                                findViewById<SeekBar>(R.id.zoomSeekBar).progress
                            zoomSeekBarHider.cancel()
                            return super.onScaleBegin(detector)
                        }

                        // Tells the others the zoom is over, schedules the bar to hide and keeps
                        // the bar position for the next pinch.
                        override fun onScaleEnd(detector: ScaleGestureDetector) {
                            Log.d("tpscaleEnd", "end")
                            mWrapper!!.sendSignalToEveryone("zoomEnd", "")
                            setZoomSeekBarHider()
                            currentProgress =
                                findViewById<SeekBar>(R.id.zoomSeekBar).progress
                            super.onScaleEnd(detector)
                        }
                    })
                    findViewById<RelativeLayout>(R.id.subscriberView).setOnTouchListener { view, event ->
                        if (event.pointerCount == 1) {
                            // A single-finger lift sends the focus point as fractions of the
                            // screen size.
                            if (event.action == MotionEvent.ACTION_UP) {
                                val screenSizes = GeneralViewHelper.getScreenSizes(
                                    thisActivity
                                )
                                val posxPercent = event.x / screenSizes!![0].toDouble()
                                val posyPercent = event.y / screenSizes[1].toDouble()
                                mWrapper!!.sendSignalToEveryone(
                                    "focusRequest",
                                    "$posxPercent,$posyPercent"
                                )
                            }
                        } else {
                            // Multi-touch clears the zoomer name and drives the pinch detector
                            // unless the zoom is locked.
                            findViewById<TextView>(R.id.zoomBarZoomerNameTV).text = ""
                            if (!canIZoom) {
                                return@setOnTouchListener true
                            }
                            scaleGestureDetectorSub!!.onTouchEvent(event)
                        }
                        true
                    }
                } else {
                    // Without pinch zoom, taps still send focus requests, the touch is not
                    // consumed, and a button to show the zoom bar is offered.
                    findViewById<RelativeLayout>(R.id.subscriberView).setOnTouchListener { view, event ->
                        if (event.pointerCount == 1)
                            if (event.action == MotionEvent.ACTION_UP) {
                                val screenSizes = GeneralViewHelper.getScreenSizes(
                                    thisActivity
                                )

                                val posx = event.x / screenSizes!![0].toDouble()
                                val posy = event.y / screenSizes[1].toDouble()
                                mWrapper!!.sendSignalToEveryone("focusRequest", "$posx,$posy")
                            }
                        false
                    }
                    findViewById<View>(R.id.remoteZoomBarVisibilityBtn).visibility =
                        View.VISIBLE
                }
                // A subscriber shows no local preview and sends no video of its own.
                findViewById<View>(R.id.publisherView).visibility = View.GONE
                mWrapper!!.enableLocalMedia(MediaType.VIDEO, false)
                showLoadingDialogWithText(
                    R.string.waiting_for_expert,
                    infoPopupButtonClick = { finish()}
                )
                // Waits 40 seconds for the publisher's stream and closes if it has not arrived.
                // Any earlier wait is removed first so only one is pending.
                if (mHandler != null) {
                    mHandler!!.removeCallbacks(remoteViewWaitRunnable)
                    val runnable = Runnable {
                        if (!remoteViewReady) {
                            onBackPressed()
                        }
                    }
                    remoteViewWaitRunnable = runnable
                    mHandler!!.postDelayed(runnable, 40000)
                }
            }
            setToolbarTransparent()
        } else {
            // Clearing the local view empties the publisher container only for publishers.
            if(userMode == USER_MODE_PUBLISHER)findViewById<RelativeLayout>(R.id.publisherView).removeAllViews()
        }
    }

    /**
     * The remote stream is drawn on a GLSurfaceView, so the view is cast to that type and the
     * callback is handed back to the UI thread.
     */
    private fun captureBitmap(
        bitmapReadyCallbacks: GeneralBitmapFactory.BitmapReadyCallbacks,
        remoteView: View?
    ) {
        val surfaceView = remoteView as GLSurfaceView?
        // The frame has to be read on the GL thread
        surfaceView!!.queueEvent {
            val bitmap = GeneralBitmapFactory.getInstance().getBitmapFromView(surfaceView)
            runOnUiThread {
                bitmapReadyCallbacks.onBitmapReady(bitmap)
            }
        }
    }

    /**
     * Closing a fragment also drops the held frame, so the photo is not kept.
     */
    override fun onCloseFragment(fragment: Fragment) {
        removeFragment(fragment)
        currentSS = null
    }

    /**
     * Subscribes every known remote, one at a time; a failure for one is logged and the rest are
     * still tried.
     */
    private fun checkRemotes() {
        for (remote in remoteIds) {
            try {
                mWrapper!!.addRemote(remote)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Attaches the publisher's stream inside the ZoomLayout for subscribers; publishers ignore
     * remote views. Null empties the subscriber container. Errors are only logged.
     */
    private fun setRemoteView(remoteView: View?) {
        Log.d(callbackTag,"setRemoteView isNull: "+(remoteView==null))
        try {
            if (remoteView != null) {
                if (isPublisher) return
                findViewById<RelativeLayout>(R.id.subscriberView).removeAllViews()
                isLocal = true
                mLayoutParamsPreview = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                run {
                    val zoomlayout:ZoomLayout = findViewById<View>(R.id.zoomableZL) as ZoomLayout
                    val wrapperLayout = RelativeLayout(this)
                    // The ZoomLayout's current size becomes the base for setExtraZoom on each
                    // attach.
                    firstRemoteViewParams = RelativeLayout.LayoutParams(zoomlayout.layoutParams)
                    firstRemoteViewParams!!.width = zoomlayout.width
                    firstRemoteViewParams!!.height = zoomlayout.height
                    firstRemoteViewParams!!.leftMargin = 0
                    firstRemoteViewParams!!.topMargin = 0
                    currentRemoteView = remoteView
                    remoteView.layoutParams = firstRemoteViewParams
                    zoomlayout.removeAllViews()
                    zoomlayout.addView(remoteView)
                    // Keeps the touch position for the click handler below
                    remoteView.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            remoteView.setTag(-98, event.rawX)
                            remoteView.setTag(-99, event.rawY)
                        }
                        false
                    }
                    // Turns the tap into percentages of the zoomed content. With realZoom 2, a
                    // 1080x1920 screen, an x translation of -540 and a tap at x 540, the offset is
                    // 1080 of a 2160 width, so 50.
                    remoteView.setOnClickListener {
                        try {
                            val x = remoteView.getTag(-98) as Float
                            val y = remoteView.getTag(-99) as Float
                            LogHelper.d("zct",""+zoomlayout.realZoom+" realZoom")
                            LogHelper.d("zct",""+zoomlayout.zoom+" Zoom")
                            LogHelper.d("zct",""+zoomlayout.engine.matrix.toShortString()+" matrix")
                            val m = FloatArray(9)
                            zoomlayout.engine.matrix.getValues(m)

                            val imgXPos = m[Matrix.MTRANS_X] // x-translation
                            val imgYPos = m[Matrix.MTRANS_Y] // y-translation
                            val screenSizes = GeneralViewHelper.getScreenSizes(thisActivity)
                            val zoomedWidth = zoomlayout.realZoom * screenSizes!![0]
                            val zoomedHeight = zoomlayout.realZoom * screenSizes[1]
                            val zoomedXPos = x - imgXPos
                            val zoomedYPos = y - imgYPos
                            val zoomRatioX = zoomedXPos / zoomedWidth * 100
                            val zoomRatioY = zoomedYPos / zoomedHeight * 100
                            LogHelper.d("zct","$zoomedWidth zoomedWidth")
                            LogHelper.d("zct","${m[Matrix.MTRANS_X]} imgXPos")
                            LogHelper.d("zct","$zoomedXPos zoomedXPos")
                            LogHelper.d("zct","$zoomRatioX zoomRatioX")
                            mWrapper!!.sendSignalToEveryone(
                                    "focusRequest",
                                    "$zoomRatioX,$zoomRatioY"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The zoom bar is shown as soon as the stream appears.
                    if (findViewById<View>(R.id.zoomSeekBarLayout).visibility == View.GONE) {
                        findViewById<SeekBar>(R.id.zoomSeekBar).max = Constants.ZOOM_SEEK_BAR_SECTION_COUNT
                        val seekBarLayout = findViewById<View>(R.id.zoomSeekBarLayout) as LinearLayout
                        seekBarLayout.visibility = View.VISIBLE
                    }
                }
            } else {
                findViewById<RelativeLayout>(R.id.subscriberView).removeAllViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the camera capturer and its preview config on first use and returns the same config
     * afterwards.
     */
    private val previewConfig: PreviewConfig?
        get() {
            if (currentPreviewConfig == null) {
                customVideoCapturer = CustomVideoCapturer(this)
                // All camera status callbacks are delegated except cameraError, which closes the
                // activity with an error dialog.
                customVideoCapturer!!.setCameraStatusInterface(object : CameraHelper.CameraStatusInterface by ImgTransferPreviewCameraStatus(this) {
                    override fun cameraError() {
                        showErrorDialog(R.string.camera_error, onOk = {finish()}, okText = R.string.ok)
                    }
                })
                currentPreviewConfig = PreviewConfig.PreviewConfigBuilder().name("Tokboxer").capturer(customVideoCapturer)
                    .resolution(Publisher.CameraCaptureResolution.HIGH).build()
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
            }
            return currentPreviewConfig
        }

    /**
     * Starts a fresh lock timer, since the previous one may have been cancelled by a signal and
     * could not schedule again.
     */
    private fun startLockTimer() {
        zoomLockTimer.purge()
        val timer = Timer()
        zoomLockTimer = timer
        timer.schedule(LockTimerTask(), Constants.ZOOM_SEEK_BAR_LOCK_DURATION.toLong())
    }

    /**
     * Replaces the hide timer with a new one, because onScaleBegin cancels the old one.
     */
    fun setZoomSeekBarHider() {
        zoomSeekBarHider.purge()
        val timer = Timer()
        zoomSeekBarHider = timer
        timer.schedule(SeekBarHiderTask(), Constants.ZOOM_SEEK_BAR_VIS_DURATION.toLong())
    }

    /**
     * Only updates participants already in the map; names for unknown ids are dropped.
     */
    private fun changeExpertNameAtHashmap(i: Int, name: String?) {
        val key = i.toString()
        if (chatExpertHashMap.containsKey(key)) {
            chatExpertHashMap[key]!!.name = name
        }
    }

    /**
     * Reacts only to a real change. Moving to mobile starts byte tracking, and any other type
     * stores what was used so far and warns when there is no connection.
     */
    private fun networkTypeChanged(data: Int) {
        if (currentConnectionType != data) {
            currentConnectionType = data
            if (currentConnectionType == NetworkUtil.TYPE_MOBILE) {
                startDataTrack()
            } else {
                if (currentConnectionType == NetworkUtil.TYPE_NOT_CONNECTED) {
                    showInfoDialog(R.string.no_connection_info)
                }
                saveMobileData()
            }
        }
    }

    /**
     * Subscribers never get the call button. For publishers, the light seek bar's visibility is
     * flipped from its current state.
     */
    private fun arrangeViewsBasedOnRoles() {
        if (!isPublisher) {
            findViewById<FloatingActionButton>(R.id.imgTransferFab).hide()
        }
        else {
            findViewById<SeekBar>(R.id.imgTransferLightSeekBar).visibility = if (findViewById<SeekBar>(R.id.imgTransferLightSeekBar).isShown) View.GONE else View.VISIBLE
        }
    }

    private fun showZoomBrightnessBars() {
        findViewById<View>(R.id.brightnessBarLayout).show()
    }

    private fun hideZoomBrightnessBars() {
        findViewById<View>(R.id.brightnessBarLayout).hide()
    }

    /**
     * Single-choice dialog; a checkedIndex of -1 shows no row checked.
     */
    private fun showListviewPopup(
        title: String,
        rows: Array<out String?>,
        checkedIndex: Int,
        onClickListener: DialogInterface.OnClickListener
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setSingleChoiceItems(rows, checkedIndex, onClickListener)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Both values are read from shared preferences on every access.
     */
    private val currentDeviceUserId: Int
        get() {
            return DbHelper.getUserIdFromSP(this)
        }
    private val currentDeviceUserName: String
        get() {
            return DbHelper.getUserNameFromSP(this)
        }

    /**
     * Parses a connection's data JSON into a participant. Malformed data gives null, which callers
     * treat as no information.
     */
    private fun getChatExpertFromData(data: String): ChatExpert? {
        return try {
            Gson().fromJson<ChatExpert>(data, object : com.google.gson.reflect.TypeToken<ChatExpert?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads "x,y" as percentages of the screen. For example, "25,50" on a 1080x1920 screen draws
     * at 270, 960; input that cannot be parsed is only logged.
     */
    private fun drawFocusRect(data: String) {
        try {
            val splittedData = data.split(",")
            val xPercent = splittedData[0].toDouble()
            val yPercent = splittedData[1].toDouble()
            val screenSizes = GeneralViewHelper.getScreenSizes(
                thisActivity
            )
            drawFocusRect(
                    (screenSizes!![0] * xPercent / 100).toInt(),
                    (screenSizes[1] * yPercent / 100).toInt()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels any running hide timer so only the latest rectangle's timer hides it.
     */
    private fun setFocusRectTimer() {
        if (focusRectTimer != null) {
            focusRectTimer!!.cancel()
        }
        val timer = Timer()
        timer.schedule(FocusRectTask(), Constants.FOCUS_RECTANGLE_TIMER.toLong())
        focusRectTimer = timer
    }

    /**
     * Moves the rectangle by subtracting half its width from each coordinate, shows it and starts
     * its hide timer.
     */
    private fun drawFocusRect(x: Int, y: Int) {
        val focusRectView = findViewById<View>(R.id.focusRect) as ImageView
        val params =
            focusRectView.layoutParams as CoordinatorLayout.LayoutParams
        params.leftMargin = x - (params.width / 2)
        params.topMargin = y - (params.width / 2)
        focusRectView.visibility  = View.VISIBLE
        setFocusRectTimer()
    }

    /**
     * Signals from our own connection are ignored. The others update zoom, focus, kick and the
     * zoom lock according to their type.
     */
    override fun onSignalReceived(
        session: Session,
        type: String,
        data: String?,
        connection: Connection
    ) {
        val ownConnId = session.connection.connectionId
        if (connection.connectionId != ownConnId) {
            when (type) {
                "zoomLevel" -> {
                    // A missing or non-numeric level falls back to 0, which restores the base size
                    // in setExtraZoom.
                    var progress = 0
                    if (data != null) {
                        try {
                            progress = data.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    sliderZoomAmountReceiver = progress
                    setExtraZoom(false, progress)
                }
                "focusRequest" -> if (isPublisher) {
                    // Only the publisher's camera can focus, so focus requests are handled only
                    // there.
                    try {
                        cameraHelper!!.autoFocus()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "publisherMadeFocus" -> {
                }
                "youAreKicked" -> try {
                    // A kick is honoured only if the sender's connection data has the publisher
                    // role and the id matches this user; the close then goes through the
                    // disconnect callback.
                    val sender = connection.data?.let { getChatExpertFromData(it) }
                    val kUserId = data?.toInt() ?: -1
                    if (sender?.chatRole == "publisher" && kUserId == DbHelper.getUserIdFromSP(this)) {
                        activityMustBeClosed = true
                        disconnect(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                "model" -> {
                    // A new subscriber's model announcement resets the zoom bar and lock on every
                    // receiver.
                    if(isPublisher) LogHelper.d("1920",data)
                    findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility = View.GONE
                    zoomLockTimer.cancel()
                    canIZoom = true
                }
                "zoomLock" -> {
                    // Shows who is zooming and locks local zoom until the lock timer ends.
                    findViewById<LinearLayout>(R.id.zoomSeekBarLayout).visibility = View.VISIBLE
                    zoomLockTimer.cancel()
                    if (data != null) findViewById<TextView>(R.id.zoomBarZoomerNameTV).text =
                        data + " " + getString(R.string.changing_zoom)
                    startLockTimer()
                    canIZoom = false
                }
                "zoomRequest" -> {
                    try {
                        // Applies a peer's zoom: locks local zoom, moves the bar without echoing
                        // it back, and on the publisher drives the camera to that level.
                        val zoomVal = data?.toInt() ?: 0
                        canIZoom = false
                        findViewById<View>(R.id.zoomSeekBarLayout).visibility = View.VISIBLE
                        zoomLockTimer.cancel()
                        startLockTimer()
                        canIZoom = false
                        findViewById<SeekBar>(R.id.zoomSeekBar).progress = zoomVal
                        if (isPublisher) cameraHelper!!.handleSubscriberZoom(zoomVal)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "zoomStart" -> {
                    // Another participant began pinching: their name is shown and local zoom is
                    // locked.
                    findViewById<View>(R.id.zoomSeekBarLayout).visibility = View.VISIBLE
                    if (data != null) {
                        findViewById<TextView>(R.id.zoomBarZoomerNameTV).text =
                            data + " " + getString(R.string.changing_zoom)
                    }
                    canIZoom = false
                    zoomLockTimer.cancel()
                    startLockTimer()
                }
                "zoomEnd" -> {
                    // The other participant finished, so the bar hides and local zoom is allowed
                    // again.
                    findViewById<View>(R.id.zoomSeekBarLayout).visibility = View.GONE
                    zoomLockTimer.cancel()
                    canIZoom = true
                }
            }
        }
    }

    /**
     * Writes call duration and data use into resultIntent. With a baseline held, it adds the bytes
     * used since the baseline to the totals and hands that stretch to a service.
     */
    private fun saveMobileData() {
        if (lastConsumedMobileBytes[0] > 0) {
            val result = DataTrackHelper.getConsumedMobileData()
            val lastConsumedMobileBytesClone = lastConsumedMobileBytes.clone()
            val consumedMillis = System.currentTimeMillis() - consDurationStart
            val durationText = DataTrackHelper.prettifyElapsedTime(consumedMillis)
            // For example, a baseline of [1000, 500] and a sample of [5000, 2500] add [4000, 2000]
            // to the totals.
            totalConsumedMobileBytesInActivity[0] += result[0] - lastConsumedMobileBytesClone[0]
            totalConsumedMobileBytesInActivity[1] += result[1] - lastConsumedMobileBytesClone[1]
            if (consDurationStart != 0L) {
                resultIntent.putExtra("totalDurationText", durationText)
            }
            resultIntent.putExtra("totalConsumedMobileBytesInActivity", totalConsumedMobileBytesInActivity)
            if (consDurationStart != 0L) resultIntent.putExtra("durationInMsecs", consumedMillis)
            setResult(Activity.RESULT_OK, resultIntent)
            // The baseline is reset so startDataTrack samples again on the next mobile stretch.
            lastConsumedMobileBytes[0] = 0
            lastConsumedMobileBytes[1] = 0
            val intent = Intent(this@ImgTransferActivity, SaveUsedDataIntentService::class.java)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val c = Calendar.getInstance()
            val formattedDate = dateFormat.format(c.time)
            val consumedMobileData =
                ConsumedMobileData(formattedDate, result[0] - lastConsumedMobileBytesClone[0], result[1] - lastConsumedMobileBytesClone[1])
            intent.putExtra("CONSUMED_MOBILE_DATA_KEY", consumedMobileData as Serializable)
            startService(intent)
        } else {
            // Without byte tracking only the duration is reported, with justShowDuration telling
            // the caller there are no byte totals.
            val consumedMillis = System.currentTimeMillis() - consDurationStart
            val durationText = DataTrackHelper.prettifyElapsedTime(consumedMillis)
            if (consDurationStart != 0L) {
                resultIntent.putExtra("totalDurationText", durationText)
            }
            if (consDurationStart != 0L) {
                resultIntent.putExtra("justShowDuration", true)
            }
        }
    }

    /**
     * Picks the click behaviour for a list fragment by the tag it was opened with; unknown tags
     * get a handler that ignores clicks.
     */
    override fun <T> getActionInterface(fragmentKey: String): ActionInterfaceInstance<T> {
        return when(fragmentKey){
            chatParticipantsFragmentTag -> object : ActionInterfaceInstance<T>(){
                override fun itemClickedFun(position: Int, item: GenericListItemWrapper<T>) {
                    // Clicking a participant does nothing
                }

                override fun optionsButtonClickedFun(
                    position: Int,
                    item: GenericListItemWrapper<T>
                ) {
                    // The publisher's options button kicks the chosen participant and closes the
                    // list.
                    super.optionsButtonClickedFun(position, item)
                    kickUser(item.item as ChatExpert)
                    currentFragment?.let { removeFragment(it) }
                }
            }
            // Choosing experts to call: a single tap calls one expert, a multi-selection calls all
            // of them, and the list closes either way.
            callExpertsFragmentTag ->  object : ActionInterfaceInstance<T>(){
                override fun itemClickedFun(position: Int, item: GenericListItemWrapper<T>) {
                    currentFragment?.let { removeFragment(it) }
                    expertsSelectedForPublisherCall(listOf(item.item as MinimalExpertForListing))
                }
                override fun multipleItemsSelectedFun(items: List<GenericListItemWrapper<T>>) {
                    expertsSelectedForPublisherCall(items.map { it.item as MinimalExpertForListing })
                    currentFragment?.let { removeFragment(it) }
                }
            }
            // A single pick adds that expert to the running call and closes the list.
            addExpertsFragmentTag ->  object : ActionInterfaceInstance<T>(){
                override fun itemClickedFun(position: Int, item: GenericListItemWrapper<T>) {
                    addExpertsToCall(listOf(item.item as MinimalExpertForListing))
                    currentFragment?.let { removeFragment(it) }
                }
            }
            else -> object : ActionInterfaceInstance<T>(){
                override fun itemClickedFun(position: Int, item: GenericListItemWrapper<T>) {
                }
            }
        }
    }

}
