package com.sylerex.cabpresentation

import com.sylerex.dataholder.DataHolder

/**
 * The activity side of the DataHolder handling in this package.
 */
interface CABSAPActivity : DialogHolderActivity {
    /**
     * Holds the jobs that cancelled loading dialogs cancel.
     */
    var cabViewModel: CABViewModel?

    var isFullScreenNow: Boolean

    /**
     * Sees every DataHolder first; returning true means it handled the holder and nothing else is
     * done with it.
     */
    fun <T> getInterceptorLambda(): (DataHolder<T>) -> Boolean

    /**
     * Called after a cancelled loading dialog has cancelled its job.
     */
    fun loadingDialogDismissed()
}
