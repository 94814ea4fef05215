/*
 * Gathers the data-layer Koin modules of the consultation, media, background operations, push
 * notification, sign-in, profile, app core and dashboard features into one list, so their bindings
 * can be handed over together.
 */
package com.calrenex.sanalmikroskopi.tpCore.di

import com.calrenex.sanalmikroskopi.consultation.data.caseDataModule
import com.calrenex.sanalmikroskopi.dashboard.dashboard.data.dashboardDataModule
import com.calrenex.sanalmikroskopi.media.data.mediaDataModule
import com.calrenex.sanalmikroskopi.profile.data.profileDataModule
import com.calrenex.sanalmikroskopi.signinupout.data.signInUpOutDataModule
import com.calrenex.sanalmikroskopi.tpCore.coreData.appDataModule
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.data.backgroundOperationsDataModule
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.pushNotification.data.pushNotificationModule
import org.koin.core.module.Module

/**
 * The plus chain is evaluated left to right, so the resulting list keeps the modules in the order
 * they are written here.
 */
val dataModule: List<Module> = caseDataModule + mediaDataModule + backgroundOperationsDataModule +
        pushNotificationModule + signInUpOutDataModule + profileDataModule + appDataModule + dashboardDataModule
