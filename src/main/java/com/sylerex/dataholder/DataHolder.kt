package com.sylerex.dataholder

import java.util.UUID

/**
 * Result of a data call in exactly one of three states. Fail and Loading carry no data, so they are
 * DataHolders of any type.
 */
sealed class DataHolder<out T> {

    class Success<T>(val data: T) : DataHolder<T>()

    /**
     * The message is given as a string resource id, as a string, or both; error holds the cause and
     * failType the severity shown to the user.
     */
    class Fail(
        val errorResourceId: Int? = null,
        val errStr: String? = null,
        val failType: FailType = FailType.ERROR,
        val error: BaseError? = null
    ) : DataHolder<Nothing>()

    /**
     * tag is unique per instance and keys the job that produces the result; isCancellable tells
     * whether the user may cancel that job from the loading dialog.
     */
    class Loading(val isCancellable: Boolean = true) : DataHolder<Nothing>() {
        val tag: String = UUID.randomUUID().toString()
    }
}

/**
 * Maps the data of a Success with block; Fail and Loading are passed through unchanged.
 */
inline fun <T, R> DataHolder<T>.handleSuccess(block: (DataHolder.Success<T>) -> R): DataHolder<R> =
    when (this) {
        is DataHolder.Success -> DataHolder.Success(block(this))
        is DataHolder.Fail -> this
        is DataHolder.Loading -> this
    }
