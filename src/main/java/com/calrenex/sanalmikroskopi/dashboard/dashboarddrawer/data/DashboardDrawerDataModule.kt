/*
 * Groups the account and manual-session data-layer Koin modules into the drawer's single data
 * module.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.manualsession.manualSessionModule
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.data.myaccount.myAccountDataModule

val dashboardDrawerDataModule = myAccountDataModule + manualSessionModule
