/*
 * Sets up the process at launch: crash reporting, list defaults and Koin first, then a cookie
 * manager, Joda time data, a connectivity receiver, notification channels and a file move through
 * StartupOperator on older Android versions. A process lifecycle observer tracks whether the app
 * is visible. On each return to the foreground, it reloads the stored user's profile on an IO
 * coroutine and posts it into AppDataHolder. Koin must be started before that observer fires,
 * because the observer pulls the profile interactor from the application object that startKoin
 * returns.
 */
package com.calrenex.sanalmikroskopi.tpCore

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.IntentFilter
import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.sylerex.dataholder.handleSuccess
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.di.consultationModule
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.educationModule
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.dashboardDrawerModule
import com.calrenex.sanalmikroskopi.liveCase.liveCaseModule
import com.calrenex.sanalmikroskopi.profile.domain.GetProfileInfoInteractor
import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.coreFeaturesModule
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.Constants
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.NetworkChangeReceiver
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.startup.StartupOperator
import com.calrenex.sanalmikroskopi.tpCore.di.dataModule
import com.calrenex.sanalmikroskopi.tpCore.di.domainModule
import com.calrenex.sanalmikroskopi.tpCore.di.genericFragmentModule
import com.calrenex.sanalmikroskopi.tpCore.di.presentationModule

import com.sylerex.cabdomain.Interactor

import java.net.CookieHandler
import java.net.CookieManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import net.danlew.android.joda.JodaTimeAndroid

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.TypeQualifier

class TelepathApp : Application() {

    companion object {
        /**
         * Written only by the lifecycle observer below; it is true between a process ON_START and
         * the next ON_STOP.
         */
        var isAppInForeground = false
    }

    override fun onCreate() {
        super.onCreate()
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        val config = Config()
        config.useCustomDownloaderForImages = true
        GenericFragmentCore.defaultConfig = config

        // The returned KoinApplication is kept so the foreground observer can resolve the profile
        // interactor from it later.
        val application = startKoin {
            androidContext(this@TelepathApp)

            modules(

                dataModule + domainModule + presentationModule
                        + consultationModule + genericFragmentModule + educationModule +
                        dashboardDrawerModule + liveCaseModule + coreFeaturesModule
            )
        }
        // A JVM-wide CookieManager lets HTTP clients that use the default CookieHandler keep
        // cookies in memory for the life of the process.
        CookieHandler.setDefault(CookieManager())
        JodaTimeAndroid.init(this)


        // From API 24, receivers declared in the manifest no longer get CONNECTIVITY_CHANGE, so
        // this one is registered at runtime. It is never unregistered, so it lives as long as the
        // process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val myReceiver = NetworkChangeReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(myReceiver, intentFilter)
        }

        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // duplicate it, so this block can run on every cold start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(
                Constants.NOTIFICATION_CHANNEL,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
            // Background notices use default importance, so they intrude less than the two
            // high-importance channels.
            val notificationChannel2 = NotificationChannel(
                Constants.BG_NOT_FIRST_TIME_CHANNEL,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel2)
            val notificationChannelConsultation = NotificationChannel(
                Constants.LIVE_CONS_CHANNEL,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannelConsultation)
        }

        // Runs only below API 29, and on every cold start there.
        if (Build.VERSION.SDK_INT < 29) {
            StartupOperator().moveFilesToDataFolder()
        }

        // On emulators, switch a plain http base url to https
        if (Build.MODEL.toLowerCase().contains("sdk")) {
            if (Constants.baseDomainUrl.contains("http") && !Constants.baseDomainUrl.contains("https"))
                Constants.baseDomainUrl = Constants.baseDomainUrl.replace("http", "https")
        }

        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP shortly
        // after the last one stops, so moving between activities does not fire these callbacks.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onMoveToForeground() {

                LogHelper.d("lifex", "foreg")

                // The network call runs off the main thread. isAppInForeground is set before this
                // coroutine finishes, so readers may see true while the profile is still loading.
                GlobalScope.launch(Dispatchers.IO) {

                    // Resolved by a TypeQualifier of GetProfileInfoInteractor, so one of the
                    // modules above must register the binding under that qualifier.
                    val getUserInfoInteractor: Interactor.SingleInteractor<GetProfileInfoInteractor.Params, DoctorInfo?> =
                        application.koin.get(TypeQualifier(GetProfileInfoInteractor::class))

                    // A stored id of -1 means no user is saved, and the AppDataHolder flag lets
                    // other code hold back this refresh.
                    if (DbHelper.getUserIdFromSP() != -1 && AppDataHolder.appClassCanGetUserInfo) {
                        try {
                            getUserInfoInteractor.execute(
                                GetProfileInfoInteractor.Params(
                                    DbHelper.getUserIdFromSP()
                                )
                            ).handleSuccess {
                                // postValue is needed because this lambda runs on an IO thread.
                                // Observers receive the value later on the main thread, and rapid
                                // posts may merge into the last one.
                                AppDataHolder.currentUserLiveData.postValue(
                                    it.data
                                )
                            }
                        } catch (e: Exception) {
                            // Exceptions are only printed, so a failed refresh leaves
                            // currentUserLiveData as it was.
                            e.printStackTrace()
                        }
                    }
                }
                isAppInForeground = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onMoveToBackground() {
                LogHelper.d("lifex", "back")
                // Only the flag changes on stop; the held user and the cookies are kept.
                isAppInForeground = false

            }
        })
    }
}
