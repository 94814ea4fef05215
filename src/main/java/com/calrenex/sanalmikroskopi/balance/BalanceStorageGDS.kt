/*
 * Loads the storage subscription products shown in the list. It fetches store ids and the current
 * subscription id from BalanceRepository and passes that id to SellingViewModel. It then connects
 * the view model's storage billing client and queries subscription details for those ids. Each
 * result becomes a STORAGE list item and the list is posted as a success, while a failed
 * repository response or a billing disconnect posts an error. The holder view model must be a
 * SellingViewModel, because both steps cast to it.
 */
package com.calrenex.sanalmikroskopi.balance

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.calrenex.sanalmikroskopi.balance.model.BalanceType
import com.calrenex.sanalmikroskopi.balance.model.SkuDetailsItemGMW

class BalanceStorageGDS(viewModel: ViewModel): GenericDataSource<SkuDetails>(viewModel) {

    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {
        isLoading().postValue(true)

        val response = BalanceRepository.getStorageStoreIds()

        // Loading is switched off as soon as the repository answers, before the billing query
        // starts, and the billing callbacks switch it off again when they finish.
        isLoading().postValue(false)
        // A failed response and a null body both go to the error branch, so in either case no
        // billing connection is made.
        if (response.isSuccessful && response.body() != null) {
            (glfHolderViewModel as SellingViewModel).changeSubscribedItem(response.body()!!.currentSubscriptionId)
            fillListView(response.body()!!.ids, response.body()!!.currentSubscriptionId)
        } else {
            dataMediatorLiveData.postError()
        }
    }

    private fun fillListView(ids: List<String>, currentSubscriptionId: String?) {

        val billingClient = (glfHolderViewModel as SellingViewModel).billingClientForStorage

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                dataMediatorLiveData.postError()
                isLoading().postValue(false)
            }

            override fun onBillingSetupFinished(responseCode: Int) {

                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(ids)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()

                // Only the details list is read from the callback, and a null list ends loading
                // without posting success or error.
                billingClient.querySkuDetailsAsync(params) { _, skuDetailsList ->

                    if (skuDetailsList != null) {
                        for (skuDetails in skuDetailsList) {
                            dataHolderList.add(SkuDetailsItemGMW(skuDetails, BalanceType.STORAGE).apply {
                                // An item is ticked only when its sku equals the current
                                // subscription id, so ids a and b with current id b tick only b;
                                // with a null id, isTicked keeps its default.
                                currentSubscriptionId?.let { isTicked = skuDetails.sku == it }
                            })
                        }
                        updateDataAndPostSuccess()
                        isLoading().postValue(false)

                    } else {
                        isLoading().postValue(false)
                    }
                }
            }
        })
    }
}
