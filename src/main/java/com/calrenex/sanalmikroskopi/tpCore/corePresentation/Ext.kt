/*
 * Extension helpers for the presentation layer. One runs a list interactor and appends its mapped
 * results to a generic list data source, toggling the loading flag around the call. Others read
 * intent extras and fragment arguments through callbacks, parse timestamps, find enum constants
 * and load a font asset. handleNetwork runs a service call through TPApiCallAdapter on the IO
 * dispatcher, then switches to Main to finish.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sylerex.cabdata.model.BaseApiResponse
import com.sylerex.cabdomain.Interactor
import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.sylerex.simpleanimationpopuplibrary.SapActivity
import com.sylerex.simpleanimationpopuplibrary.showLoadingDialog
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date

suspend fun <P : Interactor.Params, T, Q : GenericListItemWrapper<T>> SimpleGenericDataSource<T>.executeSingleInteractor(
    singleInteractor: Interactor.SingleInteractor<P, List<Q>>,
    params: P,
    filterBlock: ((List<Q>) -> List<Q>)? = null
) {
    isLoading().postValue(true)
    when (val holder = singleInteractor.execute(params)) {
        is DataHolder.Success -> {
            // Items are appended, not swapped in, so repeated calls add to what the list already
            // holds.
            dataHolderList.addAll(
                (filterBlock?.invoke(holder.data) ?: holder.data).map {
                    it.mapToGLIW()
                }
            )
            updateDataAndPostSuccess()
        }
        is DataHolder.Loading -> isLoading().postValue(true)
        is DataHolder.Fail -> {
            dataMediatorLiveData.postError()
        }
    }
    // Runs after every branch, so the Loading branch's true is immediately overwritten with false.
    isLoading().postValue(false)
}

// Converts this Unicode code point to a string, empty if it is not valid
fun Int.getEmoji(putSpaceBefore: Boolean = true) = try {
    if (putSpaceBefore) {
        " " + String(Character.toChars(this))
    } else {
        String(Character.toChars(this))
    }
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

fun String.convertToDate(): Date {
    // The pattern has no zone, so the device's default time zone applies; text missing a part,
    // such as the seconds, makes parse throw.
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(this)
}

inline fun <reified T: Enum<*>> findEnumConstantFromProperty(crossinline predicate: (T) -> Boolean): T {
    // Throws NullPointerException when no constant satisfies the predicate.
    return T::class.java.enumConstants!!.find { predicate(it) }!!
}

fun <T> Activity.getExtra(key: String, onNotFound: () -> Unit = {}, onFound: (T) -> Unit) {
    // With no extras at all, neither callback runs.
    intent?.extras?.let {
        if (it.containsKey(key)) {
            // The cast is unchecked, so a value of the wrong type only fails where onFound uses it
            // as T.
            onFound(it.get(key) as T)
        } else {
            onNotFound()
        }
    }
}

fun <T> Fragment.getArgument(key: String, onFound: (T) -> Unit, onNotFound: () -> Unit) {
    // Null arguments mean neither callback runs.
    arguments?.let {
        if (it.containsKey(key)) {
            onFound(it.get(key) as T)
        } else {
            onNotFound()
        }
    }
}

fun Context.createTypeFace() = Typeface.createFromAsset(assets, "fa_solid.ttf")

inline fun <reified T> LifecycleOwner.apiCreate(classType: Class<T>): T {
    return RetrofitTelepathClient.createApi(classType)
}

fun <T> LifecycleOwner.handleNetwork(
    serviceBlock: suspend () -> Response<out BaseApiResponse<T>?>,
    showLoadingDialog: Boolean = true,
    callback: ((dataHolder: DataHolder<T?>) -> Unit)? = null,
) {
    // Only a SapActivity shows a dialog; other owners skip it.
    if (showLoadingDialog) {
        (this as? SapActivity)?.showLoadingDialog()
    }
    // Tied to the owner's lifecycle, so the callback never runs if the owner is destroyed first.
    lifecycleScope.launch(Dispatchers.IO) {
        val result = TPApiCallAdapter().adapt {
            return@adapt serviceBlock.invoke()
        }
        // Dismiss the loading dialog and deliver the result on the main thread
        launch(Dispatchers.Main) {
            if (showLoadingDialog) {
                (this@handleNetwork as? SapActivity)?.currentDialog?.dismiss()
            }
            callback?.invoke(result)
        }
    }
}
