/*
 * Loads one page of experts from the expert service and, when live calling is on, marks each row
 * with a status dot and a device icon after the name. getData posts loading as true, makes the
 * call through TPApiCallAdapter, and then acts on the result. On failure it posts the error. On
 * success it wraps the experts, appends them to dataHolderList, decorates them and publishes the
 * list. Loading is posted as false at the end.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation

import android.text.Spannable
import android.text.SpannableStringBuilder

import com.sylerex.dataholder.DataHolder
import com.sylerex.genericlistfragment.model.SimpleGenericDataSource
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.apiAdapter.TPApiCallAdapter
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.ExpertGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.data.ExpertService
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.createTypeFace
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.CustomTypefaceSpan

class ExpertGenericDataSource : SimpleGenericDataSource<MinimalExpertForListing>() {
    companion object {
        val KEY = "ExpertGenericDataSourceX"

        val smartPhoneIcon = "f10b"
        val smartPhoneEmoji = 0x1F4F1
        val desktopIcon = "f108"
        val desktopEmoji = 0x1F5A5
        val offlineIcon = "f506"
    }

    /**
     * Set by the caller before getData runs, and read only in the success branch, where it decides
     * whether the rows get dots and icons.
     */
    var isLiveCalling: Boolean = false

    override suspend fun getData(
        pageSize: Int,
        pageIndex: Int,
        isSearching: Boolean,
        query: String?
    ) {
        // Any pageIndex above 1 returns before loading is posted, so later pages are never
        // requested.
        if (pageIndex > 1) {
            return
        }
        isLoading().postValue(true)
        val dataResponse = TPApiCallAdapter().adapt {
            // The query is sent only while searching; otherwise null goes out even when query has
            // text.
            RetrofitTelepathClient.getRetrofit().create(ExpertService::class.java).getExperts(
                if (isSearching) query else null,
                pageSize,
                pageIndex
            )
        }
        when (dataResponse) {
            is DataHolder.Fail -> {
                dataMediatorLiveData.postError(dataResponse.errStr)
            }
            is DataHolder.Loading -> isLoading().postValue(true)
            is DataHolder.Success -> {
                // Appends to whatever dataHolderList already holds rather than replacing it.
                dataHolderList.addAll(dataResponse.data.map {
                    ExpertGenericModelWrapper(it)
                })

                if (isLiveCalling) {
                    // Walks the whole dataHolderList, so rows added by earlier calls are decorated
                    // again along with the new ones.
                    dataHolderList.forEach {
                        val expert = it.item
                        it.statusDotVisible = true
                        it.statusDotColor = R.color.green
                        // Web availability wins: web gives the desktop icon whether or not there
                        // is a mobile; mobile only gives the smartphone icon; neither gives the
                        // offline icon, a red dot and an unselectable row. A null flag counts as
                        // false because of the == true checks.
                        if (expert.hasMobile == true) {
                            if (expert.webAvailable == true) {
                                it.spannableStringName = getSpannable(it.getName(), desktopIcon)
                            } else {
                                it.spannableStringName = getSpannable(it.getName(), smartPhoneIcon)
                            }
                        } else {
                            if (expert.webAvailable == true) {
                                it.spannableStringName = getSpannable(it.getName(), desktopIcon)
                            } else {
                                it.isSelectable = false
                                it.statusDotColor = R.color.red
                                it.spannableStringName = getSpannable(it.getName(), offlineIcon)
                            }
                        }
                    }
                }

                updateDataAndPostSuccess()
            }
        }
        // Runs after every branch, including Loading, so the flag always ends false.
        isLoading().postValue(false)
    }

    // Appends the icon (a hex code point) to the name and renders it with the app's icon typeface
    private fun getSpannable(string: String, icon: String): SpannableStringBuilder {
        // Each icon is four hex digits, so it fits in one Char. For example, the name "Ay" becomes
        // "Ay", a space and that one character.
        val spannableStringBuilder =
            SpannableStringBuilder("$string ${icon.toInt(16).toChar()}")
        // The range is length+1 to length+2, which is 3 to 4 for "Ay", so only the icon character
        // gets the icon typeface. EXCLUSIVE_INCLUSIVE lets text added at the end join the span.
        spannableStringBuilder.setSpan(
            CustomTypefaceSpan(
                "",
                AppDataHolder.telepathApp.createTypeFace()
            ),
            string.length + 1,
            string.length + 2,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }
}
