package com.sylerex.cabdomain

import com.sylerex.dataholder.DataHolder

/**
 * Use-case contracts. Implementations run one operation and report it as a DataHolder.
 */
interface Interactor {

    /**
     * Base of the parameter classes of the interactors that take parameters.
     */
    abstract class Params

    interface SingleInteractor<P : Params, R> {
        suspend fun execute(params: P): DataHolder<R>
    }

    interface SingleRetrieveInteractor<R> {
        suspend fun execute(): DataHolder<R>
    }

    /**
     * Runs synchronously and returns the plain value, not a DataHolder.
     */
    interface SingleSyncPlainRetrieveInteractor<R> {
        fun execute(): R
    }
}
