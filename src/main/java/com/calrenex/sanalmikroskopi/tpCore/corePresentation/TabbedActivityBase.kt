/*
 * Builds a tabbed screen around a shared view model: a subclass assigns baseTabbedViewModel, then
 * calls initViewModelBasedComponents to inflate the bound layout, wire the pager, toolbar and
 * floating button, and observe the view model. Swipes report the page index to the view model, and
 * tabIndex changes move the pager. putFragment and removeFragment swap the tab area for a single
 * overlay fragment.
 */
package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.databinding.TabbedActivityBaseLayoutBinding
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.hide
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.show

abstract class TabbedActivityBase : TelepathBaseAppCompatActivity() {

	/**
	 * Must be assigned before initViewModelBasedComponents, which reads it at once and hands it to
	 * the layout.
	 */
	protected lateinit var baseTabbedViewModel: TabbedBaseViewModel
	private lateinit var dataBinding: TabbedActivityBaseLayoutBinding
	/**
	 * Created in initViewModelBasedComponents but never attached to viewPager by this class.
	 */
	protected lateinit var adapter: TabbedActivityBase.ViewPagerAdapter
	protected lateinit var viewPager: ViewPager
	protected lateinit var floatingActionButton: FloatingActionButton

	protected fun initViewModelBasedComponents() {

		// Must run first, because every later step reads views from this binding.
		dataBinding = DataBindingUtil.setContentView(this, R.layout.tabbed_activity_base_layout)
		dataBinding.viewModel = baseTabbedViewModel
		dataBinding.lifecycleOwner = this

		adapter = ViewPagerAdapter(supportFragmentManager)

		viewPager = dataBinding.tabbedActivityToolbarViewpager

		onViewModelAttached(baseTabbedViewModel)

		initBaseViews()

		baseTabbedViewModel.tabIndex.observe(this, Observer { index ->
			viewPager.setCurrentItem(index, true)
		})

		// Null titles are skipped, but the view model's initial empty string still sets an empty
		// title.
		baseTabbedViewModel.pageTitle.observe(this, Observer { newTitleString ->

			newTitleString?.let {
				dataBinding.tabbedActivityToolbar.setTitle(newTitleString)
			}
		})

		baseTabbedViewModel.isFabVisible.observe(this, Observer { fabVisibility ->

			if(fabVisibility){
				dataBinding.tabbedActivityBaseLayoutFAB.show()
			}
			else{
				dataBinding.tabbedActivityBaseLayoutFAB.hide()
			}
		})

		// Runs after initBaseViews, so the up-arrow setting made there only took effect if an
		// action bar already existed at that point.
		setSupportActionBar(dataBinding.tabbedActivityToolbar)
		dataBinding.tabbedActivityToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
		dataBinding.tabbedActivityToolbar.setNavigationOnClickListener(object : View.OnClickListener {
			override fun onClick(p0: View?) {
				onBackPressed()
			}
		})
	}

	protected fun initBaseViews() {

		floatingActionButton = dataBinding.tabbedActivityBaseLayoutFAB
		floatingActionButton.setOnClickListener { baseTabbedViewModel.fabClicked() }


		// Read only once here, so later changes to this flag or to homeButtonDisabled are not
		// applied.
		baseTabbedViewModel.activityHasOwnToolbar.value?.let { shouldActivityHaveOwnToolbar ->

			if(shouldActivityHaveOwnToolbar){
				setSupportActionBar(dataBinding.tabbedActivityToolbar)
			}
		}

		supportActionBar?.let {

			// The value is inverted, so true hides the up arrow.
			baseTabbedViewModel.homeButtonDisabled.value?.let { homeButtonDisabled ->
				it.setDisplayHomeAsUpEnabled(!homeButtonDisabled)
			}
		}

		dataBinding.tabbedActivityToolbarViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {

			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			// The view model stores the index in tabIndex, whose observer then asks the pager for
			// the page it already shows.
			override fun onPageSelected(position: Int) {
				baseTabbedViewModel.pageIndexChanged(position)
				pageChanged(position, viewPager.adapter?.getPageTitle(position).toString())
			}
		})

		dataBinding.tabbedActivityTabLayout.setupWithViewPager(dataBinding.tabbedActivityToolbarViewpager)
	}

	protected fun hideTabs() {

		// Found by id, so this works only after setContentView has run.
		val tabLayout = findViewById<TabLayout>(R.id.tabbed_activity_tab_layout)
		tabLayout.hide()
	}

	protected fun showTabs() {

		val tabLayout = findViewById<TabLayout>(R.id.tabbed_activity_tab_layout)
		tabLayout.show()
	}

	/**
	 * Hides the FAB and tabs, shows the container, and adds the fragment with no tag.
	 */
	protected fun putFragment(fragment: Fragment) {

		dataBinding.tabbedActivityBaseLayoutFAB.hide()

		dataBinding.tabbedActivityTabLayout.visibility = View.GONE
		dataBinding.fragmentContainerRL.visibility = View.VISIBLE

		// commitAllowingStateLoss lets this run after state is saved, but the change can be lost
		// if the activity is restored.
		supportFragmentManager.beginTransaction().add(R.id.fragment_container_RL, fragment).commitAllowingStateLoss()
	}

	/**
	 * Restores the tabs and FAB even when no fragment has the tag, and shows the FAB regardless of
	 * isFabVisible.
	 */
	protected open fun removeFragment(tag: String) {

		dataBinding.tabbedActivityBaseLayoutFAB.show()

		dataBinding.tabbedActivityTabLayout.visibility = View.VISIBLE
		dataBinding.fragmentContainerRL.visibility = View.GONE

		supportFragmentManager.findFragmentByTag(tag)?.let {
			supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
		}
	}

	protected open fun pageChanged(position: Int, pageTitle: String) {

	}

	/**
	 * Two parallel lists are kept equal in length by addFragment, so one position indexes both.
	 */
	inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
		private val mFragmentList = ArrayList<Fragment>()
		private val mFragmentTitleList = ArrayList<String>()

		override fun getItem(position: Int): Fragment {
			return mFragmentList[position]
		}

		override fun getCount(): Int {
			return mFragmentList.size
		}

		fun addFragment(fragment: Fragment, title: String) {
			mFragmentList.add(fragment)
			mFragmentTitleList.add(title)
		}

		override fun getPageTitle(position: Int): CharSequence {
			return mFragmentTitleList[position]
		}
	}
}
