/*
 * Gives the Consultation list a GenericListFragmentActionHandler bound to the given ViewModel and
 * keeps every inherited click behaviour as it is.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.mycases

import androidx.lifecycle.ViewModel

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.calrenex.sanalmikroskopi.consultation.model.Consultation

class MyCasesGLFAH(viewModel: ViewModel) : GenericListFragmentActionHandler<Consultation>(viewModel)
