/*
 * Holds the state behind the consultation list screen and acts as the GenericListHolder that the
 * list fragments query by tab tag. The send type picks the tabs. For each tab, init fills two maps
 * keyed by the ConsultationType tag: one with a ConsultationGenericDataSource and one with a
 * ConsultationsActions, each wired back to this view model. Cancel and retry go to a Koin-provided
 * ConsultationRepository and post an error state on failure. An item click posts an id/type pair
 * that the activity observes to open the detail page.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.list

import androidx.lifecycle.MutableLiveData
import com.sylerex.genericlistfragment.model.GenericDataSource
import com.sylerex.genericlistfragment.view.GenericItemActionInterface
import com.sylerex.genericlistfragment.view.GenericListHolder
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.ConsultationSendType
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.model.Consultation
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TabbedBaseViewModel
import org.koin.core.inject

/**
 * Changing consultationSendType later does not rebuild the tabs, because pairs is computed once at
 * construction.
 */
class ConsultationsViewModel(var consultationSendType: ConsultationSendType) : TabbedBaseViewModel(), GenericListHolder {
    enum class CurrentFragmentEnum {
        NO_FRAGMENT,
        EXPERTS
    }

    companion object {
        const val KEY = "ConsultationsViewModelX"
    }

    /**
     * Values are nullable because a cleared tab's entry is set to null rather than removed;
     * getGenericDataSource rebuilds it on the next request.
     */
    val genericDataSourcesHashMap: HashMap<String, GenericDataSource<Consultation>?> =
        hashMapOf()

    val genericActionInterfacesHashMap = hashMapOf<String, GenericItemActionInterface<Consultation>>()

    val currentFragment = MutableLiveData<CurrentFragmentEnum>(CurrentFragmentEnum.NO_FRAGMENT)

    /**
     * A null value means no detail page is pending; the activity resets the value after it acts on
     * it.
     */
    val consultationDetailPageMustBeOpen = MutableLiveData<Pair<Int, ConsultationType>?>(null)

    val currentFragmentTag = ""

    val pairs: List<Pair<ConsultationType, Int>> =
        if (consultationSendType == ConsultationSendType.SENT) {
            listOf(
                Pair(ConsultationType.UNREPLIED, R.string.unanswered),
                Pair(ConsultationType.REPLIED, R.string.answered)
            )

        } else {
            listOf(
                Pair(ConsultationType.RECEIVED_NEW, R.string.unread),
                Pair(ConsultationType.RECEIVED_READ, R.string.read),
                Pair(ConsultationType.RECEIVED_REPLIED, R.string.answered)
            )
        }


    /**
     * This block must stay below the maps and pairs, since initializers and init blocks run in
     * declaration order.
     */
    init {
        pairs.forEach { pair ->
            genericDataSourcesHashMap[pair.first.tag] = ConsultationGenericDataSource(pair.first, this)

            genericActionInterfacesHashMap[pair.first.tag] = ConsultationsActions(this, pair.first)
        }
    }

    fun onConsultationItemClicked(consultationGMW: ConsultationGenericModelWrapper) {

    }

    fun consultationCancelClicked(consultationGMW: ConsultationGenericModelWrapper, consultationType: ConsultationType) {
        // The Koin delegate resolves the repository when it is first read, on the next line.
        val consultationRepository by inject<ConsultationRepository>()

        // A false result from cancelCase posts the error state.
        if (!consultationRepository.cancelCase(consultationGMW.item.id)) {
            postErrorState()
        }
    }

    fun consultationRetryClicked(consultationGMW: ConsultationGenericModelWrapper, consultationType: ConsultationType) {
        val consultationRepository by inject<ConsultationRepository>()

        if (!consultationRepository.retryCase(consultationGMW.item.id)) {
            postErrorState()
        }
    }

    fun consultationItemClicked(consultationGMW: ConsultationGenericModelWrapper, consultationType: ConsultationType) {
        // postValue allows calls from any thread; the pair carries the item id and the tab's type.
        consultationDetailPageMustBeOpen.postValue(Pair(consultationGMW.item.id, consultationType))
    }

    fun deleteConsultationPressed(consultationItemWrapper: GenericListItemWrapper<Consultation>) {

    }


    override fun pageIndexChangedSubClass(index: Int) {

    }

    /**
     * After genericViewModelCleared sets a tab's entry to null, the next request finds the
     * ConsultationType whose tag equals the key and stores a new data source; a key that matches
     * no type's tag throws at the !!.
     */
    override fun <T> getGenericDataSource(key: String): GenericDataSource<T> {
        val dataSource = genericDataSourcesHashMap[key]

        if (dataSource == null) {
            val type = ConsultationType.values().find { it.tag == key }!!
            genericDataSourcesHashMap[key] = ConsultationGenericDataSource(type, this)
        }

        @Suppress("unchecked_cast")
        return genericDataSourcesHashMap[key] as GenericDataSource<T>
    }

    /**
     * Unlike data sources, handlers are never recreated; only the tags set up in init have one.
     */
    override fun <T> getGenericItemActionInterface(key: String): GenericItemActionInterface<T> {

        @Suppress("unchecked_cast")
        return genericActionInterfacesHashMap[key] as GenericItemActionInterface<T>
    }

    /**
     * Only the data source is dropped; the tab's action handler stays in its map.
     */
    override fun genericViewModelCleared(key: String) {
        genericDataSourcesHashMap[key] = null
    }

}
