package com.sylerex.cabpresentation

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.BaseError
import com.sylerex.dataholder.DataHolder
import com.sylerex.dataholder.FailType
import com.sylerex.simpleanimationpopuplibrary.R
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showInfoDialog
import com.sylerex.simpleanimationpopuplibrary.showLoadingDialog
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The same instance, seen as read-only.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

/**
 * Sets a Loading on liveData, runs the interactor on IO and posts its result (an exception becomes
 * a Fail). The job is kept in jobMap under the Loading's tag while it runs.
 */
fun <VM, P : Interactor.Params, R> VM.execInteractor(
    liveData: MutableLiveData<DataHolder<R>>,
    singleInteractor: Interactor.SingleInteractor<P, R>,
    params: P
): Job where VM : ViewModel, VM : CABViewModel = runInteractor(liveData) { singleInteractor.execute(params) }

fun <VM, R> VM.execInteractor(
    liveData: MutableLiveData<DataHolder<R>>,
    singleRetrieveInteractor: Interactor.SingleRetrieveInteractor<R>
): Job where VM : ViewModel, VM : CABViewModel = runInteractor(liveData) { singleRetrieveInteractor.execute() }

private fun <VM, R> VM.runInteractor(
    liveData: MutableLiveData<DataHolder<R>>,
    execute: suspend () -> DataHolder<R>
): Job where VM : ViewModel, VM : CABViewModel {
    val loading = DataHolder.Loading()
    liveData.value = loading
    // Started only once it is in jobMap, so a fast job cannot finish before it is stored.
    val job = viewModelScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
        val result = try {
            execute()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DataHolder.Fail(error = BaseError(e))
        }
        // A cancelled job posts nothing, even when execute turned the cancellation into a Fail.
        ensureActive()
        jobMap.remove(loading.tag)
        liveData.postValue(result)
    }
    jobMap[loading.tag] = job
    job.start()
    return job
}

/**
 * Shows one DataHolder: a Loading as the loading dialog (cancelling it cancels the job), a Success
 * by closing the current dialog and calling successBody, a Fail (unless the activity's interceptor
 * takes it) as an error, warning or info dialog by its FailType followed by errorBody and whenError.
 */
fun <T> CABSAPActivity.handleDataHolderResult(
    result: DataHolder<T>,
    errorBody: (errorMessage: String, errorCode: Int?) -> Unit = { _, _ -> },
    errorButtonClick: () -> Unit = {},
    whenError: () -> Unit = {},
    bypassErrorHandling: Boolean = false,
    bypassDisableCurrentPopupOnSuccess: Boolean = false,
    successBody: (T) -> Unit = {}
) {
    when (result) {
        is DataHolder.Loading -> showLoadingDialog(result.isCancellable) {
            cabViewModel?.jobMap?.remove(result.tag)?.cancel()
            loadingDialogDismissed()
        }
        is DataHolder.Success -> {
            if (!bypassDisableCurrentPopupOnSuccess) currentDialog?.dismiss()
            successBody(result.data)
        }
        is DataHolder.Fail -> {
            if (getInterceptorLambda<T>().invoke(result)) return
            val message = result.errStr ?: result.error?.exception?.localizedMessage
            if (bypassErrorHandling) {
                currentDialog?.dismiss()
            } else {
                val messageId = result.errorResourceId ?: if (message == null) R.string.sap_error else null
                when (result.failType) {
                    FailType.ERROR -> showErrorDialog(messageId, message, onOk = errorButtonClick)
                    FailType.WARNING -> showWarningDialog(messageId, message, onOk = errorButtonClick)
                    FailType.INFO -> showInfoDialog(messageId, message, onOk = errorButtonClick)
                }
            }
            errorBody(message ?: result.errorResourceId?.let { (this as Activity).getString(it) } ?: "", null)
            whenError()
        }
    }
}

/**
 * Observes liveData with this activity as the owner and hands each value to handleDataHolderResult.
 * Without showLoading a Loading is ignored and a Success leaves the current dialog open; with
 * checkSuccess a Fail shows no dialog and only onError runs.
 */
fun <T> CABSAPActivity.observeDataHolder(
    liveData: LiveData<out DataHolder<T>>,
    showLoading: Boolean = true,
    checkSuccess: Boolean = false,
    onError: () -> Unit = {},
    onSuccess: (T) -> Unit = {}
) {
    liveData.observe(this as LifecycleOwner) { holder ->
        if (holder is DataHolder.Loading && !showLoading) return@observe
        handleDataHolderResult(
            holder,
            whenError = onError,
            bypassErrorHandling = checkSuccess,
            bypassDisableCurrentPopupOnSuccess = !showLoading,
            successBody = onSuccess
        )
    }
}
