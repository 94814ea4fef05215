package com.sylerex.cabpresentation

import com.sylerex.simpleanimationpopuplibrary.SapFragment

/**
 * The fragment counterpart of CABSAPActivity; its popups are views held in currentDialogView.
 */
interface CABSAPFragment : SapFragment {
    val cabViewModel: CABViewModel?

    fun loadingDialogDismissed()
}
