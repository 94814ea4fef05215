/*
 * Opens the balance page and its store with BillingClient offering three storage subscriptions,
 * buys the biggest, then with 150 GiB in use tries a smaller plan. It passes when that try shows a
 * dialog mentioning more storage, the owned purchases still hold only the 200 GB plan, and the
 * storage history shows 200GB, 100GB and the 200 price.
 */
package com.android.billingclient.api

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.balance.SellingActivity
import com.calrenex.sanalmikroskopi.balance.openBalancePage
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The store with Play billing answering as a store that sells (set here, in the billing stand-in's
 * package; the app itself always meets the unpaid store).
 */
class StoragePlansTest : AppTest() {

    @Before
    fun openStore() {
        // Each plan gets a price text of its size in TL and a micros amount of size times
        // 1,000,000, so 100 becomes "100 TL" and 100,000,000.
        BillingClient.offeredSkus = listOf(50, 100, 200).map {
            SkuDetails("storage_${it}gb", BillingClient.SkuType.SUBS, "$it GB", "$it GB of storage", "$it TL", it * 1_000_000L, "TL")
        }
    }

    /**
     * offeredSkus and ownedPurchases live on BillingClient itself, so they are reset for the next
     * test.
     */
    @After
    fun closeStore() {
        BillingClient.offeredSkus = null
        BillingClient.ownedPurchases.clear()
    }

    /** J40: a bigger plan is bought (replacing the current one); a smaller one than the used storage is refused. */
    @Test
    fun upgradeIsBoughtAndADowngradeBelowTheUsedStorageIsRefused() {
        val page = openBalancePage()
        page.findViewById<View>(R.id.goToStoreButton).performClick()
        val store = next(page, SellingActivity::class.java)
        waitUntil { "100 GB" in visibleTexts(store.window.decorView) }
        row(store, "200 GB").performClick()
        // The purchase finishes asynchronously, so the test waits for it to appear.
        waitUntil { BillingClient.ownedPurchases.any { it.sku == "storage_200gb" } }

        // 150 GiB is 161,061,273,600 bytes, over the 100 GB plan; the Long literal keeps the
        // product from overflowing Int.
        useStorage(150L * 1024 * 1024 * 1024)
        row(store, "100 GB").performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.let { d -> visibleTexts(d.window!!.decorView).any { it.contains("more storage") } } == true }
        assertEquals(listOf("storage_200gb"), BillingClient.ownedPurchases.map { it.sku })

        store.finish()
        page.findViewById<View>(R.id.storageDetailsButton).performClick()
        val history = next(page, DashboardDrawerMenuActionsActivity::class.java)
        // Either price form passes, since the amount may print with or without a decimal.
        waitUntil { "200TL" in visibleTexts(history.window.decorView) || "200.0TL" in visibleTexts(history.window.decorView) }
        assertTrue("200GB" in visibleTexts(history.window.decorView))
        assertTrue("100GB" in visibleTexts(history.window.decorView))
    }

    /** The list row of the store that shows [title]. */
    private fun row(store: SellingActivity, title: String): View {
        val list = find(store.window.decorView) { it is RecyclerView } as RecyclerView
        val vm = androidx.lifecycle.ViewModelProvider(store).get(com.calrenex.sanalmikroskopi.balance.SellingViewModel::class.java)
        // Scrolls the row's index from the ViewModel into view first, since RecyclerView only has
        // children for laid-out rows.
        list.scrollToPosition(vm.balanceStoreGDS.dataHolderList.indexOfFirst { it.item.title == title })
        waitUntil { (0 until list.childCount).any { title in visibleTexts(list.getChildAt(it)) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { title in visibleTexts(it) }
    }

    /**
     * Depth-first, the view before its children, returning the first match.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Files of [bytes] on the server for the signed-in user (the server stand-in's own record). */
    private fun useStorage(bytes: Long) {
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }
        val state = field(server, "st").get(server)!!
        @Suppress("UNCHECKED_CAST")
        val files = field(state, "files").get(state) as MutableMap<Int, Any>
        // A FileRec of the server's State class, made through its no-argument constructor and
        // filled below.
        val rec = Class.forName("stubserver.State\$FileRec").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        field(rec, "owner").setInt(rec, 1)
        field(rec, "size").setLong(rec, bytes)
        files[9999] = rec
    }
}
