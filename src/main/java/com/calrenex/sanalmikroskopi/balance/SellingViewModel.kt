/*
 * Sells minute packs and storage subscriptions through Google Play Billing and reports each sale
 * to BalanceRepository. Two billing clients each have a purchase listener that matches returned
 * purchases by sku against the SkuDetails held in the matching data source. A match goes to
 * handleMinutePurchaseUpdated or handleStoragePurchaseUpdated, and the outcome is posted as
 * one-shot Event LiveData or as the base view mode. onStorageItemSelected relies on
 * changeSubscribedItem having set currentSubscribedId, and billingLaunched handles the code
 * returned after a flow is launched.
 */
package com.calrenex.sanalmikroskopi.balance

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sylerex.eventforlivedata.Event
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.model.SellRequestModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseViewModel
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.PopupParameter
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.ViewMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Acts as GenericListHolder, so list fragments fetch their data source and item-action handler
 * from it by class-name key.
 */
class SellingViewModel : BaseViewModel(), KoinComponent, GenericListHolder {

    val app by inject<Application>()
    override fun genericViewModelCleared(key: String) {

    }

    /**
     * Matches key against the two data source class names and returns that instance with an
     * unchecked cast to the caller's T; any other key gives null.
     */
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T>? {
        if (key == BalanceMinutesGDS::class.java.name) return balanceMinutesGDS as GenericDataSource<T>
        else if (key == BalanceStorageGDS::class.java.name) return balanceStoreGDS as GenericDataSource<T>
        return null
    }

    /**
     * Same lookup for item-action handlers: the minutes and storage handler class names map to
     * their fields, anything else gives null.
     */
    override fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T>? {
        if (key == BalanceMinutesGLFAH::class.java.name) return minutesStorageGLFAH as GenericItemActionInterface<T>
        else if (key == BalanceStorageGLFAH::class.java.name) {
            return balanceStorageGLFAH as GenericItemActionInterface<T>
        }
        return null
    }

    /**
     * Gets Event(true) only when the server accepts a storage purchase; the Event wrapper makes
     * each result a one-time signal for observers.
     */
    val _sellingSuccessfulLiveData = MutableLiveData<Event<Boolean>>()
    val sellingSuccessfulLiveData: LiveData<Event<Boolean>> get() = _sellingSuccessfulLiveData


    /**
     * Pairs the storage client with the flow params, so the flow is launched on the same client
     * whose listener then receives the purchase.
     */
    val _startBillingFlowStorageLiveData = MutableLiveData<Event<Pair<BillingClient, BillingFlowParams>>>()
    val startBillingFlowStorageLiveData: LiveData<Event<Pair<BillingClient, BillingFlowParams>>> get() = _startBillingFlowStorageLiveData
    /**
     * The listener reads balanceStoreGDS, declared further down; this works because the lambda
     * runs only when a purchase update arrives, after construction.
     */
    val billingClientForStorage =
        BillingClient.newBuilder(app).setListener { responseCode, purchaseList ->

            if (purchaseList == null) {
                // A null purchase list shows a generic error popup; responseCode is not checked
                // here.
                viewMode.postValue(Pair(ViewMode.ERROR, PopupParameter(message = app.getString(R.string.error))))
            } else for (purchase in purchaseList) {
                // Every holder is compared with every purchase, so a purchase whose sku matches no
                // listed SkuDetails is silently dropped.
                balanceStoreGDS.dataHolderList.forEach { wrapper ->
                    val skuDetail = wrapper.item as SkuDetails
                    if (skuDetail.sku == purchase.sku) handleStoragePurchaseUpdated(purchase, skuDetail)
                }
            }
        }.build()

    val balanceStorageGLFAH = BalanceStorageGLFAH(this)
    val balanceStoreGDS = BalanceStorageGDS(this)

    val _updateBalanceFragmentMinuteLiveData = MutableLiveData<Event<Boolean>>()
    val updateBalanceFragmentMinuteLiveData: LiveData<Event<Boolean>> get() = _updateBalanceFragmentMinuteLiveData
    /**
     * Minute-pack client; same matching as the storage client, but against balanceMinutesGDS and
     * leading to handleMinutePurchaseUpdated.
     */
    val billingClientForMinute =
        BillingClient.newBuilder(app).setListener { responseCode, purchaseList ->
            if (purchaseList == null) {
                viewMode.postValue(Pair(ViewMode.ERROR, PopupParameter(message = app.getString(R.string.error))))
            } else for (purchase in purchaseList) {
                balanceMinutesGDS.dataHolderList.forEach { wrapper ->
                    val skuDetail = wrapper.item as SkuDetails
                    if (skuDetail.sku == purchase.sku) handleMinutePurchaseUpdated(purchase, skuDetail)
                }
            }
        }.build()


    val minutesStorageGLFAH = BalanceMinutesGLFAH(this)

    val balanceMinutesGDS = BalanceMinutesGDS(this)

    /**
     * Minute packs are consumed before the sale is reported (with false as the second argument),
     * so the same pack can be bought again.
     */
    fun handleMinutePurchaseUpdated(purchase: Purchase, skuDetails: SkuDetails) {
        postLoadingState()
        viewModelScope.launch(Dispatchers.IO) {
        }
        // The server is only told about the sale after consumption returns code 0; any other code
        // shows the "could not approve" error.
        billingClientForMinute.consumeAsync(purchase.purchaseToken) { responseCode, debugMessage ->
            if (responseCode == 0) {
                viewModelScope.launch(Dispatchers.IO) {
                    val serverResponse = BalanceRepository.sendSoldData(
                        SellRequestModel(purchase.sku, purchase.purchaseToken, skuDetails.priceAmountMicros, skuDetails.priceCurrencyCode), false
                    )

                    // Success triggers the minute refresh event and then returns the screen to
                    // idle.
                    if (serverResponse.status == GenericStateData.DataStatus.SUCCESS) {
                        _updateBalanceFragmentMinuteLiveData.postValue(Event(true))
                        postIdleState()
                    }

                    if (serverResponse.status == GenericStateData.DataStatus.ERROR) postErrorState(message = app.getString(R.string.purchase_could_not_approved_we_are_working_on_it))
                }
            } else postErrorState(message = app.getString(R.string.purchase_could_not_approved))
        }
    }

    /**
     * Storage purchases are not consumed; the bought sku is ticked at once and the sale is
     * reported with true as the second argument.
     */
    fun handleStoragePurchaseUpdated(purchase: Purchase, skuDetails: SkuDetails) {
        changeSubscribedItem(purchase.sku)
        postLoadingState()
        viewModelScope.launch(Dispatchers.IO) {
            val sellRequestModel = SellRequestModel(
                purchase.sku,
                purchase.purchaseToken,
                skuDetails.priceAmountMicros,
                skuDetails.priceCurrencyCode
            )
            val serverResponse = BalanceRepository.sendSoldData(sellRequestModel, true)
            if (serverResponse.status == GenericStateData.DataStatus.SUCCESS) {
                _sellingSuccessfulLiveData.postValue(Event(true))
            }
            if (serverResponse.status == GenericStateData.DataStatus.ERROR) viewMode.postValue(
                Pair(ViewMode.ERROR, PopupParameter(message = app.getString(R.string.purchase_could_not_approved)))
            )

        }
    }

    /**
     * Sku of the active storage subscription, null until changeSubscribedItem sets it.
     */
    var currentSubscribedId = null as String?


    fun changeSubscribedItem(sku: String?) {
        currentSubscribedId = sku
        // Exactly the holders whose sku equals the given one are ticked and all others unticked,
        // so a null sku unticks every item.
        balanceStoreGDS.dataHolderList.forEach { wrapper ->
            if ((wrapper.item as SkuDetails).sku == sku) {
                wrapper.isTicked = true
            } else {
                wrapper.isTicked = false
            }
        }
    }

    /**
     * Compares the number embedded in the selected sku with that of the current subscription, then
     * either starts a billing flow or warns. For example, "storage_50gb" keeps only '-', '?' and
     * digits, giving "50" and then 50.
     */
    fun onStorageItemSelected(skuDetails: SkuDetails) {
        postLoadingState()
        viewModelScope.launch(Dispatchers.IO) {
            // storage sizes are taken from the digits in the sku ids
            val (currentId, portionId) = try {
                // A null currentSubscribedId or a sku with no parsable number throws; the catch
                // turns that into an error state instead of a crash.
                Pair(
                    currentSubscribedId!!.replace("[^-?0-9]+".toRegex(), "").toInt(),
                    skuDetails.sku.replace("[^-?0-9]+".toRegex(), "").toInt()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                postErrorState()
                return@launch
            }
            if (currentId == -1 || portionId == -1) {
                postErrorState()
                return@launch
            } else {
                val builder = BillingFlowParams.newBuilder()
                    .setSku(skuDetails.sku)
                    .setType(BillingClient.SkuType.SUBS)
                // Equal or larger sizes replace the old sku with immediate time proration, with no
                // usage check.
                if (portionId >= currentId) {
                    builder.setOldSku(currentSubscribedId).setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                    _startBillingFlowStorageLiveData.postValue(Event(Pair(billingClientForStorage, builder.build())))
                    return@launch
                } else {
                    // Smaller sizes are treated as gigabytes and converted to bytes; toLong comes
                    // first so that the product cannot overflow Int. For example, 50 gives
                    // 53,687,091,200 bytes.
                    val storageNeeded = (portionId).toLong() * 1024 * 1024 * 1024
                    val serverResponse = BalanceRepository.getStorageUsage()
                    if (serverResponse.status == GenericStateData.DataStatus.ERROR) {
                        postErrorState()
                        return@launch
                    } else if (storageNeeded < serverResponse.data!!.used) {
                        viewMode.postValue(
                            Pair(
                                ViewMode.WARNING,
                                PopupParameter(
                                    message = app.getString(R.string.you_are_using_more_storage_than_selected_storage) +
                                            "\n" + app.getString(R.string.you_must_delete_some_files)
                                )
                            )
                        )
                    } else {
                        _startBillingFlowStorageLiveData.postValue(Event(Pair(billingClientForStorage, builder.build())))
                    }
                }

            }
        }
    }

    /**
     * Only code 7 is handled: the in-app purchase history on the storage client is fetched and
     * each entry is consumed.
     */
    fun billingLaunched(code: Int) {
        if (code == 7) {
            postLoadingState()
            billingClientForStorage.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { responseCode, purchaseList ->
                if (purchaseList == null) {
                    postIdleState()
                    return@queryPurchaseHistoryAsync
                }
                // Consumption callbacks arrive one at a time, so counters track them. Idle is
                // posted only when every purchase is consumed. Otherwise the error is posted once
                // all attempts have returned. With 3 purchases and 2 successes, the error appears
                // after the third callback.
                var purcTryCtr = 0
                var purcSuccessCtr = 0
                val listSize = purchaseList.size
                // An empty history is treated as a failure rather than as nothing to do.
                if (listSize == 0) {
                    postErrorState(message = app.getString(R.string.error) + app.getString(R.string.dotTryAgain))
                    return@queryPurchaseHistoryAsync
                }
                for (purchase in purchaseList) {
                    billingClientForStorage.consumeAsync(purchase.purchaseToken) { responseConsumed, debugMessage ->
                        purcTryCtr++
                        if (responseConsumed == 0) purcSuccessCtr++
                        if (purcSuccessCtr == listSize) postIdleState()
                        else if (purcTryCtr == listSize) postErrorState(message = app.getString(R.string.error) + app.getString(R.string.dotTryAgain))
                    }
                }
            }
        }
    }


}
