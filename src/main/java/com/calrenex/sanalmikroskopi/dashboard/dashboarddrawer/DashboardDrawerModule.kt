/*
 * Combines the drawer feature's data, domain and presentation Koin modules into one value, so the
 * app can register the whole feature at once.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.dashboardDrawerDataModule
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.dashboardDrawerDomainModule
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.dashboardDrawerPresentationModule

val dashboardDrawerModule = dashboardDrawerDataModule + dashboardDrawerDomainModule + dashboardDrawerPresentationModule
