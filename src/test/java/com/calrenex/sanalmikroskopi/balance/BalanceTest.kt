package com.calrenex.sanalmikroskopi.balance

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calrenex.sanalmikroskopi.AppTest
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboard.presentation.DashboardActivity
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.drawerpage.DashboardDrawerMenuActionsActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BalanceTest : AppTest() {

    /** J39, and J40's unpaid store: the balance page from the drawer, then the store with the same header. */
    @Test
    fun balancePageAndStoreHeaderShowMinutesAndStorage() {
        val page = openBalancePage()
        assertEquals("1300/0 min used", text(page, R.id.sellPageUsedMinTW))
        assertEquals("1300 min remaining", text(page, R.id.sellPageRemainingMinTW))
        assertEquals("100 GB/0 MB used", text(page, R.id.sellPageUsedStorageTW))
        assertEquals("100 GB remaining", text(page, R.id.sellPageRemainingStorageTW))

        page.findViewById<View>(R.id.goToStoreButton).performClick()
        val storeRun = Robolectric.buildActivity(SellingActivity::class.java, shadowOf(page).nextStartedActivity).setup()
        val store = storeRun.get()
        waitUntil { text(store, R.id.sellPageRemainingStorageTW) == "100 GB remaining" }
        assertEquals("1300 min remaining", text(store, R.id.sellPageRemainingMinTW))
        assertEquals("100 GB/0 MB used", text(store, R.id.sellPageUsedStorageTW))
        // Play billing answers unpaid here: the store offers no plan to buy
        waitUntil { store.getString(R.string.nothing_to_see_here) in visibleTexts(store.window.decorView) }
        assertTrue(visibleTexts(store.window.decorView).none { it.endsWith(" TL") })

        // turning the phone on the store laid a second balance header over the first
        storeRun.recreate()
        assertEquals(1, storeRun.get().supportFragmentManager.fragments.count { it is BalanceFragment })
    }

    /** J41: the detail buttons open the minute and the storage purchase history. */
    @Test
    fun detailButtonsShowThePurchaseHistory() {
        val page = openBalancePage()
        page.findViewById<View>(R.id.minuteDetailsButton).performClick()
        val minutes = next(page, DashboardDrawerMenuActionsActivity::class.java)
        waitUntil { "49.9TL" in visibleTexts(minutes.window.decorView) }
        assertTrue("100min" in visibleTexts(minutes.window.decorView))
        assertTrue(visibleTexts(minutes.window.decorView).none { it.contains("2024-03-01") }) // date shown in the locale's form

        page.findViewById<View>(R.id.storageDetailsButton).performClick()
        val storage = next(page, DashboardDrawerMenuActionsActivity::class.java)
        waitUntil { "99.9TL" in visibleTexts(storage.window.decorView) }
        assertTrue("100GB" in visibleTexts(storage.window.decorView))
        assertTrue("49.9TL" !in visibleTexts(storage.window.decorView))
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}

/** The balance page as a signed-in user opens it from the drawer, once it shows both balances. */
internal fun AppTest.openBalancePage(): Activity {
    val dash = next(signIn(), DashboardActivity::class.java)
    dash.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.balance_drawer_menu_item, 0)
    val page = next(dash, DashboardDrawerMenuActionsActivity::class.java)
    val remaining = { id: Int -> page.findViewById<TextView>(id).text.isNotEmpty() }
    waitUntil { remaining(R.id.sellPageRemainingStorageTW) && remaining(R.id.sellPageRemainingMinTW) }
    return page
}
