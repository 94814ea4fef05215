/*
 * Koin module that builds BalanceDetailViewModel from a BalanceType given as a parameter.
 */
package com.calrenex.sanalmikroskopi.balance.di

import com.calrenex.sanalmikroskopi.balance.BalanceDetailViewModel
import com.calrenex.sanalmikroskopi.balance.model.BalanceType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val balanceModule = module {
    // Callers must pass a BalanceType in the parameters when they request this view model.
    viewModel { (args: BalanceType) ->
        BalanceDetailViewModel(
            args
        )
    }
}
