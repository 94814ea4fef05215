/*
 * Process-wide holder of session flags and the signed-in doctor, whose LiveData TelepathApp
 * refills on each foreground start while appClassCanGetUserInfo is true.
 */
package com.calrenex.sanalmikroskopi.tpCore

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.calrenex.sanalmikroskopi.profile.domain.model.DoctorInfo

import org.koin.core.KoinComponent
import org.koin.core.get

object AppDataHolder : KoinComponent {

    var appClassCanGetUserInfo = false
    var bgOperationNotificationShowedOnce = false
    var redirectedToLoginBy403 = false

    val currentUserLiveData = MutableLiveData<DoctorInfo?>(null)

    val currentUser: DoctorInfo
        get() {
            // While nothing has been posted, each read builds a fresh default DoctorInfo, so
            // callers never get null.
            return currentUserLiveData.value ?: DoctorInfo()
        }


    var currentUserId = -1

    val telepathApp: Application
        get() = get()


}
