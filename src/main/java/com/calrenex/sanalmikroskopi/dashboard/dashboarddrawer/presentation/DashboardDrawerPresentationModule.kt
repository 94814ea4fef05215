/*
 * Exposes the drawer's presentation module as the my-account presentation module itself, adding
 * nothing of its own.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount.myAccountPresentationModule

val dashboardDrawerPresentationModule = myAccountPresentationModule
