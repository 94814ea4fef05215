package com.sylerex.genericlistfragment.model

import androidx.lifecycle.MutableLiveData
import com.sylerex.genericlistfragment.R

/**
 * A MutableLiveData of GenericStateData whose helpers each build a fresh GenericStateData, put it
 * into the wanted state and publish it. The post variants use postValue, so they can be called off
 * the main thread, and posts made before the main thread runs collapse into the last one; the set
 * variants use setValue and must run on the main thread.
 */
open class GenericStateLiveData<T> : MutableLiveData<GenericStateData<T>>() {

    fun postLoading() {
        postValue(GenericStateData<T>().loading())
    }

    /**
     * Publishes a default instance: status IDLE, no data.
     */
    fun postCreated() {
        postValue(GenericStateData<T>())
    }

    fun postError(
        errorMessage: String? = null,
        errorMessageResId: Int? = R.string.error,
        error: Throwable? = null,
        errorCode: Int = -1,
        errorType: GenericStateData.ErrorType = GenericStateData.ErrorType.ERROR
    ) {

        postValue(
            GenericStateData<T>().error(
                errorMessage,
                errorMessageResId,
                error,
                errorCode,
                errorType
            )
        )
    }

    fun postSuccess(data: T) {
        postValue(GenericStateData<T>().success(data))
    }

    fun setLoading() {
        setValue(GenericStateData<T>().loading())
    }
    fun setCreated() {
        setValue(GenericStateData<T>())
    }

    fun setError(
        errorMessage: String? = null,
        errorMessageResId: Int? = R.string.error,
        error: Throwable? = null,
        errorCode: Int = -1,
        errorType: GenericStateData.ErrorType = GenericStateData.ErrorType.ERROR
    ) {

        setValue(GenericStateData<T>().error(errorMessage, errorMessageResId, error, errorCode, errorType))
    }

    fun setProgress(progress: Int) {
        // The new instance keeps status IDLE and drops any earlier data, so observers see only the
        // progress value.
        setValue(GenericStateData<T>().onProgress(progress))
    }

    fun setSuccess(data: T) {
        setValue(GenericStateData<T>().success(data))
    }
}
