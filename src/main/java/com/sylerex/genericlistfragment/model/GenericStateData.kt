/*
 * Holds one snapshot of a load: status, data, error details and progress. The builder methods
 * change this object and return it, so a fresh instance can be set up in one expression; loading
 * and error clear data, and success clears error. A fresh instance has status IDLE, no data and
 * errorMessageResId of R.string.error.
 */
package com.sylerex.genericlistfragment.model

import com.sylerex.genericlistfragment.R

class GenericStateData<T > {

    var errorMessage:String? = null
        private set
    var progress:Int = 0
        private set
    /**
     * Unlike the other fields it has a public setter.
     */
    var errorMessageResId:Int? = R.string.error
    var errorCode = -1
        private set
    var errorType = ErrorType.ERROR
        private set
    var status = DataStatus.IDLE
        private set
    var data: T? = null
        private set
    var error: Throwable? = null
        private set

    fun loading(): GenericStateData<T> {
        this.status = DataStatus.LOADING
        this.data = null
        this.error = null
        return this
    }

    fun success(data: T): GenericStateData<T> {
        this.status = DataStatus.SUCCESS
        this.data = data
        this.error = null
        return this
    }

    fun error(
        errorMessage:String? = null,
        errorMessageResId: Int? = R.string.error,
        error: Throwable? = null,
        errorCode:Int = -1,
        errorType:ErrorType = ErrorType.ERROR
    ): GenericStateData<T> {
        this.status = DataStatus.ERROR
        this.data = null
        this.error = error
        this.errorMessage = errorMessage
        this.errorCode = errorCode
        this.errorType = errorType
        this.errorMessageResId = errorMessageResId
        return this
    }

    /**
     * Changes only progress; status stays as it was, IDLE on a fresh instance.
     */
    fun onProgress(progress:Int): GenericStateData<T> {
        this.progress = progress
        return this
    }
    enum class ErrorType{
        ERROR,WARNING,INFO
    }
    enum class DataStatus {
        IDLE,
        SUCCESS,
        LOADING,
        ERROR
    }
}
