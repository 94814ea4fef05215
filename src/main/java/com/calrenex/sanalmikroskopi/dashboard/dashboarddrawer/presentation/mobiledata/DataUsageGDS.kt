/*
 * Builds a twelve-row data usage list for the current year. getData sums each month's received and
 * sent bytes from the DAO, formats them as megabytes and appends one wrapped item per month to
 * dataHolderList. It then posts success, and the loading flag stays true for the whole pass.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.mobiledata

import androidx.lifecycle.ViewModel
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.mobiledata.ConsumedMobileDataGMW
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreData.AppDatabase
import java.util.Calendar
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class DataUsageGDS(viewModel: ViewModel) : GenericDataSource<ConsumedMobileData>(viewModel) {
    /**
     * Paging and search arguments are not read, so every call builds the same twelve months.
     */
    override suspend fun getData(pageSize: Int, pageIndex: Int, isSearching: Boolean, query: String?) {
        isLoading().postValue(true)
        val map = Calendar.getInstance().getDisplayNames(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        // The display-name map goes from month name to month index, so sorting by index puts
        // January first and months[i - 1] names month i.
        val months = sortMonths(map).keys.toTypedArray()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        for (i in 1..12) {
            var startMonth = "$i"
            if (i < 10) startMonth = "0$i"
            // Months are zero-padded for the DAO query; for example, i = 9 gives "09" as start and
            // "10" as end.
            val endMonth = "${i + 1}".let { if (i + 1 < 10) "0$it" else it }
            var receivedBytes = 0.0
            var sentBytes = 0.0
            AppDatabase.appDatabase.consumedMobileDataDAO().getConsumedMobileDataBetweenDates(currentYear.toString(), startMonth, endMonth).forEach {
                receivedBytes += it.rBytes
                sentBytes += it.tBytes
            }
            // These are decimal megabytes, so 2,500,000 bytes shows as 2.50 MB; the format uses
            // the default locale's decimal mark.
            val receivedMB = receivedBytes / (1000 * 1000) //bytes to MB
            val sentMB = sentBytes / (1000 * 1000) //bytes to MB
            val descStr = "%.2f MB ".format(receivedMB) + " " + AppDataHolder.telepathApp.getString(R.string.received) +
                    "\n" + "%.2f MB ".format(sentMB) + " " + AppDataHolder.telepathApp.getString(R.string.sent) +
                    "\n" + "%.2f MB ".format(sentMB + receivedMB) + " " + AppDataHolder.telepathApp.getString(R.string.total)
            // The wrapped record is a placeholder; the row shows only monthName and
            // consumedDataText.
            val newItem = ConsumedMobileDataGMW(ConsumedMobileData(0, "", 0, 0))
            newItem.monthName = months[i - 1]
            newItem.consumedDataText = descStr
            dataHolderList.add(newItem)
        }
        updateDataAndPostSuccess()
        isLoading().postValue(false)
    }

    fun <K, V> sortMonths(map: Map<K, V>): Map<K, V> {
        val list: MutableList<Map.Entry<K, V>> = LinkedList(map.entries)
        // Values must be Comparable or the cast fails while sorting; the LinkedHashMap below keeps
        // the sorted order.
        Collections.sort(list) { (_, value), (_, value1) -> (value as Comparable<V>).compareTo(value1) }
        val result: MutableMap<K, V> = LinkedHashMap()
        for (entry in list) { result[entry.key] = entry.value }
        return result
    }
}
