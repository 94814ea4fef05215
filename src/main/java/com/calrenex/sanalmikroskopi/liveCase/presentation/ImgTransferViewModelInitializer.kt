/*
 * Factory that asks Koin for the owner's ImgTransferViewModel on each invoke, passing the stored
 * qualifier and parameters. It fits wherever a () -> ViewModel is expected.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ImgTransferViewModelInitializer(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return owner.getViewModel(
            ImgTransferViewModel::class,
            qualifier,
            parameters
        )
    }
}
