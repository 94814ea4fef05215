/*
 * Combines the listed feature presentation Koin modules into one value. Koin's Module.plus returns
 * a List<Module>, and each later plus appends to that list, so presentationModule is a List rather
 * than a single Module, with the modules in the order written.
 */
package com.calrenex.sanalmikroskopi.tpCore.di

import com.calrenex.sanalmikroskopi.balance.di.balanceModule
import com.calrenex.sanalmikroskopi.consultation.presentation.casePresentationModule
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.dashboardPresentationModule
import com.calrenex.sanalmikroskopi.media.presentation.mediaPresentationModule
import com.calrenex.sanalmikroskopi.profile.presentation.profilePresentationModule
import com.calrenex.sanalmikroskopi.signinupout.presentation.loginPresentationModule
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.presentation.backgroundOperationsPresentationModule

val presentationModule = dashboardPresentationModule
    .plus(balanceModule)
    .plus(casePresentationModule)
    .plus(backgroundOperationsPresentationModule)
    .plus(mediaPresentationModule)
    .plus(profilePresentationModule)
    .plus(loginPresentationModule)
