/*
 * Holds the My account pages and their titles in two lists that addFrag fills together, so a page
 * and its title share an index; getItem hands back the stored instance.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The My account tabs: pages and titles in the order they are added.
 */
class MyAccountViewPager(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFrag(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
