/*
 * Holds the settings for a generic list screen as one mutable, serializable value, with a default
 * for every option and Android resource ids for animations, strings, images and a tint color. The
 * only logic is the dispatcher property, which turns the stored dispatcher kind into a
 * kotlinx.coroutines dispatcher each time it is read.
 */
package com.sylerex.genericlistfragment

import java.io.Serializable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * As a data class, equals, hashCode and copy cover only these constructor properties, and copy is
 * shallow, so a copied Config shares the same uuidOptions map and options list. Only the four
 * Lottie ids accept null.
 */
data class Config(
    var scopeType: ScopeType = ScopeType.GENERIC_LIST_FRAGMENT_VM,

    var coroutineDispatcherType: DispatcherType = DispatcherType.IO,

    var cancelIndependentJobs: Boolean = false,

    var isMultiSelectable: Boolean = false,

    var isSelectActionBarItemsVisible: Boolean = true,
    var isSelectCounterVisible: Boolean = true,

    var optsButtonEnabled: Boolean = false,
    var options: List<String> = emptyList(),
    var uuidOptions: HashMap<String, List<String>> = hashMapOf(),

    var searchBarEnabled: Boolean = false,

    var isSelfDestructive: Boolean = false,

    var getDataOnStart: Boolean = true,

    var pullToRefreshEnabled: Boolean = true,

    var isSecondaryTitleEnabled: Boolean = false,

    var isPlusBadgeEnabledForImage: Boolean = false,

    var canAddMoreItem: Boolean = false,

    var closeAfterSearchItemClicked: Boolean = false,

    var sortByPriority: Boolean = false,

    var stopGettingDataAfterItemsSelected: Boolean = true,

    var isDataGatheringStrategyPagged: Boolean = false,

    var toolbarEnabled: Boolean = true,

    var isDeleteEnabled: Boolean = false,

    var changeOptsBtnInRow: Boolean = false,

    var selectAllAtDataGetFinishes: Boolean = false,

    var isFloatingActionButtonCustomActOn: Boolean = false,

    var scrollToTopWhenPressedToActionButton: Boolean = true,

    var rowClickBlockEnabled: Boolean = true,
    var fabClickBlockEnabled: Boolean = true,
    var actionButtonClickBlockEnabled: Boolean = true,
    var isClickingMakesRowGray: Boolean = false,

    var retryStateIsEnabled : Boolean = true,

    var pageSize: Int = 100,

    var clickBlockDurationInMs: Long = 1000L,

    var secondaryTitle: String = "",

    var lottieEmptyAnimSource: Int? = R.raw.empty_box,
    var lottieErrorAnimSource: Int? = R.raw.error,
    var lottieWarningAnimSource: Int? = R.raw.warning_anim,
    var lottieInfoAnimSource: Int? = R.raw.info_anim,

    var errorStringSource: Int = R.string.error,
    var emptyStringSource: Int = R.string.nothing_to_see_here,

    var placeHolderImageSource: Int = R.drawable.ic_idle_black_24dp,
    var errorImageSource: Int = R.drawable.ic_error_black_24dp,
    var selectedImageSource: Int = R.drawable.ic_check_circle_black_24dp,
    var cancelProccessImageSource: Int = R.drawable.ic_close_black_24dp,
    var retryProccessImageSource: Int = R.drawable.ic_refresh_black_24dp,
    var moreButtonImageSource: Int = R.drawable.ic_more_vert_black_24dp,
    var tickImageSource: Int = R.drawable.ic_done_black_24dp,

    var useCustomDownloaderForImages: Boolean = false,

    var tickTintColor: Int = R.color.primary,

    var searchInLocal: Boolean = true

) : Serializable{
    // Has no backing field, so it is left out of serialization and equality and always follows the
    // current coroutineDispatcherType; for example, setting it to DEFAULT makes the next read
    // return Dispatchers.Default.
    val dispatcher: CoroutineDispatcher
        get() = when (coroutineDispatcherType) {
                DispatcherType.IO -> Dispatchers.IO
                DispatcherType.DEFAULT -> Dispatchers.Default
                // Dispatchers.Main needs a main-thread dispatcher implementation on the classpath,
                // such as the Android one, or using it throws.
                DispatcherType.MAIN -> Dispatchers.Main
                // Unconfined runs work in the caller's thread until its first suspension point.
                DispatcherType.UNCONFINED -> Dispatchers.Unconfined
        }
}
