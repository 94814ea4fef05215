/*
 * Joins the my-account and manual-session Koin modules, in that order, into one list for the
 * dashboard drawer's domain layer.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain

import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession.manualSessionDomainModule
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.myAccountDomainModule
import org.koin.core.module.Module

val dashboardDrawerDomainModule: List<Module> =
    myAccountDomainModule +
            manualSessionDomainModule
