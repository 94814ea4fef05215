package com.calrenex.sanalmikroskopi.tpCore.corePresentation

import androidx.lifecycle.MutableLiveData
import com.calrenex.sanalmikroskopi.R
import org.koin.core.KoinComponent

abstract class TabbedBaseViewModel : BaseViewModel(), KoinComponent{

	companion object{

		val KEY = "TabbedBaseViewModelX"
	}

	val tabIndex = MutableLiveData<Int>(0)
	var activityHasOwnToolbar = MutableLiveData<Boolean>(false)
	var homeButtonDisabled = MutableLiveData<Boolean>(true)
	var pageTitle = MutableLiveData<String>("")
	var isFabVisible = MutableLiveData<Boolean>(false)
	var fabResourceId = MutableLiveData<Int>(R.drawable.telepathmobile1)

	init {
		// A posted value lands later on the main thread and overwrites any value set before
		// then, so only post when the value is not already false.
		if (isFabVisible.value != false) {
			isFabVisible.postValue(false)
		}
	}

	open fun pageIndexChangedSubClass(index : Int){

	}

	open fun fabClicked(){

	}

	/**
	 * Setting .value must happen on the main thread.
	 */
	fun pageIndexChanged(index: Int) {

		tabIndex.value = index
		pageIndexChangedSubClass(index)
	}

	fun backButtonPressed() {

	}
}
