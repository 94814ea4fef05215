/*
 * Publishes GenericStateData snapshots for loading, idle, progress, error and success through one
 * MediatorLiveData. The post variants use postValue, which may be called from any thread and
 * delivers the value later on the main thread. The set variants use setValue, which must run on
 * the main thread and notifies observers at once. Every call builds a new GenericStateData rather
 * than changing the current value.
 */
package com.sylerex.genericlistfragment.model

import androidx.annotation.StringRes
import androidx.lifecycle.MediatorLiveData
import com.sylerex.genericlistfragment.R

class GenericStateMediatorLiveData<T>: MediatorLiveData<GenericStateData<T>>() {
    fun postLoading() = postValue(GenericStateData<T>().loading())
    fun postCreated() = postValue(GenericStateData<T>())
    /**
     * Unless overridden, an error carries the R.string.error message resource, error code -1 and
     * ErrorType.ERROR.
     */
    fun postError(
        errorMessage: String? = null,
        @StringRes errorMessageResId: Int? = R.string.error,
        error: Throwable? = null,
        errorCode: Int = -1,
        errorType: GenericStateData.ErrorType = GenericStateData.ErrorType.ERROR
    ) = postValue(GenericStateData<T>().error(errorMessage, errorMessageResId, error, errorCode, errorType))

    fun postProgress(progress: Int) = postValue(GenericStateData<T>().onProgress(progress))
    fun postSuccess(data: T) = postValue(GenericStateData<T>().success(data))

    fun setLoading() = setValue(GenericStateData<T>().loading())
    fun setCreated() = setValue(GenericStateData<T>())
    fun setError(
        errorMessage: String? = null,
        @StringRes errorMessageResId: Int? = R.string.error,
        error: Throwable? = null,
        errorCode: Int = -1,
        errorType: GenericStateData.ErrorType = GenericStateData.ErrorType.ERROR
    ) = setValue(GenericStateData<T>().error(errorMessage, errorMessageResId, error, errorCode, errorType))

    fun setProgress(progress: Int) = setValue(GenericStateData<T>().onProgress(progress))
    fun setSuccess(data: T) = setValue(GenericStateData<T>().success(data))

    /**
     * Rebuilds an existing state from its status and posts the copy; any status not listed here
     * posts nothing.
     */
    fun postAsIs(genericStateData: GenericStateData<T>) {
        when (genericStateData.status) {
            // A SUCCESS whose data is null posts nothing, so observers keep the previous value.
            GenericStateData.DataStatus.SUCCESS -> genericStateData.data?.let { postSuccess(it) }
            // the message resource id is carried over with the other error fields
            GenericStateData.DataStatus.ERROR -> postError(errorMessage = genericStateData.errorMessage,
                errorMessageResId = genericStateData.errorMessageResId,
                error = genericStateData.error, errorCode = genericStateData.errorCode,
                errorType = genericStateData.errorType)
            GenericStateData.DataStatus.LOADING -> postLoading()
            GenericStateData.DataStatus.IDLE -> postCreated()
            else -> {}
        }
    }
}
