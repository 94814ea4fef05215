/*
 * Gives SkuDetailsItemGMW lists the generic list action handler, adding no behaviour of its own.
 */
package com.calrenex.sanalmikroskopi.balance

import androidx.lifecycle.ViewModel

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.calrenex.sanalmikroskopi.balance.model.SkuDetailsItemGMW

class BalanceMinutesGLFAH(viewModel: ViewModel) : GenericListFragmentActionHandler<SkuDetailsItemGMW>(viewModel)
