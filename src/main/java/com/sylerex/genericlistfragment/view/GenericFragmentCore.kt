/*
 * Runs a configurable list screen. It takes a Config and a tag from the fragment arguments, gets
 * its view model from a subclass, and binds that view model's LiveData to a RecyclerView, a
 * floating action button, a swipe-to-refresh layout and an options menu. Data goes from the view
 * model's liveData into GenericListAdapter, and the adapter's selection state comes back to show
 * the counter and select/unselect menu items. Scrolling to the end asks the view model for more
 * data. The call order matters: onCreate must set config and viewModel before onCreateView binds
 * the view model and onViewCreated builds the adapter, and the menu fields stay null until
 * onCreateOptionsMenu runs.
 */
package com.sylerex.genericlistfragment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.sylerex.eventforlivedata.EventObserver
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.GenericConstants
import com.sylerex.genericlistfragment.R
import com.sylerex.genericlistfragment.databinding.GenericListFragmentLayoutBinding
import com.sylerex.genericlistfragment.model.GenericStateData
import com.sylerex.genericlistfragment.viewModel.GenericListViewModelCore
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.OkHttp3Downloader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses supply the view model, the per-item action interface and the action run when the FAB
 * is tapped.
 */
abstract class GenericFragmentCore<T> : Fragment() {

    protected lateinit var dataBinding: GenericListFragmentLayoutBinding

    /**
     * Public and lateinit, so a caller can assign it before onCreate, which then keeps that
     * instance instead of calling getGenericViewModelCore.
     */
    lateinit var viewModel : GenericListViewModelCore<T>

    /**
     * Only assigned in onViewCreated, so reloadData or a menu click before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var genericListAdapter: GenericListAdapter<T>

    /**
     * False while a blocked FAB click's delay is still running.
     */
    internal var fabCanBeClicked = true
    /**
     * Stays empty when the arguments have no FRAGMENT_TAG_KEY or hold a null string under it.
     */
    protected var fragmentTag = ""

    /**
     * Null until onCreateOptionsMenu, which is why every use goes through a safe call.
     */
    protected var selectedItemCountMenuItem: MenuItem? = null

    /**
     * copyConfig gives each new fragment its own copy of defaultConfig; onCreate replaces the
     * whole object if the arguments carry a Config.
     */
    var config: Config = copyConfig

    protected var selectAllMenuItem: MenuItem? = null
    protected var unselectAllMenuItem: MenuItem? = null
    protected var searchMenuItem: MenuItem? = null


    /**
     * Shows the FAB when scrolling up only if something is selected, which matches the
     * selectedItemsLiveData observer; reloadData calls onDataCleared so load-more can fire again.
     */
    private val onScrollListener = object : RecyclerViewScrollListener() {
        override fun onScrollUp() {
            // isNullOrEmpty also covers the null value seen before any selection exists.
            if (!viewModel.selectedItemsLiveData.value.isNullOrEmpty())
                dataBinding.fab.show()
        }

        override fun onScrollDown() {
            dataBinding.fab.hide()
        }

        override fun onLoadMore() {
            viewModel.listScrolledToEnd()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bundle is required even when it holds neither key; with no arguments at all, the
        // fragment throws.
        val detailItemArguments = arguments ?: throw Exception("no arguments")
        if (detailItemArguments.containsKey(GenericConstants.CONFIG_KEY)) {
            // A value under CONFIG_KEY that is not a Config throws ClassCastException here.
            config = detailItemArguments.getSerializable(GenericConstants.CONFIG_KEY) as Config
        }

        if (detailItemArguments.containsKey(GenericConstants.FRAGMENT_TAG_KEY)) {
            fragmentTag = detailItemArguments.getString(GenericConstants.FRAGMENT_TAG_KEY) ?: ""
        }

        setHasOptionsMenu(true)
        // viewModel is read here, so it is taken from getGenericViewModelCore unless it was
        // already assigned.
        if (!::viewModel.isInitialized) {
            viewModel = getGenericViewModelCore()
        }
        // Loading may start before any view exists; the result is held in LiveData and reaches the
        // list once onViewCreated attaches its observers.
        if (config.getDataOnStart){
            viewModel.loadData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.generic_list_fragment_layout, container, false)

        dataBinding.viewModel = viewModel

        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        dataBinding.lifecycleOwner = this
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val genericItemActionInterface = getGenericItemActionInterface()
        val diffCallback = GenericListAdapter.DiffCallback<T>()
        //creating adapter
        genericListAdapter = GenericListAdapter(config, genericItemActionInterface, dataBinding, okHttp3Downloader, diffCallback)

        dataBinding.apply {
            //defining recycler view
            recyclerView.layoutManager = LinearLayoutManager(activity)
            // With the animator removed, no item animations play when the list is replaced.
            recyclerView.itemAnimator = null
            recyclerView.adapter = genericListAdapter
            recyclerView.addOnScrollListener(onScrollListener)
        }

        // The Triple carries the selected count, then select-all visibility, then unselect-all
        // visibility; for example (3, true, false) shows the counter "3" and select-all and hides
        // unselect-all, when both config flags allow it.
        genericListAdapter.selectionActionBarUILiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (config.isSelectCounterVisible) {
                    if (it.first > 0) {
                        selectedItemCountMenuItem?.isVisible = true
                        selectedItemCountMenuItem?.title = it.first.toString()
                    } else {
                        selectedItemCountMenuItem?.isVisible = false
                    }
                }

                if (config.isSelectActionBarItemsVisible) {
                    selectAllMenuItem?.isVisible = it.second
                    unselectAllMenuItem?.isVisible = it.third
                }

            }
        })


        //listening changes of users list
        viewModel.liveData.observe(viewLifecycleOwner, Observer { value ->
            if (value.status == GenericStateData.DataStatus.SUCCESS){
                // Only SUCCESS and ERROR change the list; any other status leaves the current
                // rows, and ERROR clears them.
                genericListAdapter.submitList(value.data)
                genericListAdapter.notifyDataSetChanged()
            }

            if (value.status == GenericStateData.DataStatus.ERROR){
                genericListAdapter.submitList(arrayListOf())
                genericListAdapter.notifyDataSetChanged()
            }

        })



        viewModel.selectedItemsLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Keeps the FAB visible exactly while the selection is non-empty; null emissions
                // are ignored.
                if (it.isNotEmpty()) dataBinding.fab.show() else dataBinding.fab.hide()
            }
        })


        //observing swipe refresh layout state
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            //if it is null, do nothing
            it?.let {
                val isLoading = it
                // Keeps the refresh spinner matched to every load, whether it came from a pull,
                // reloadData or loading more.
                dataBinding.swipeRefreshLayout.isRefreshing = isLoading
            }
        })


        viewModel.loadMoreErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            var errorText: String = it
            if (errorText.isEmpty()) {
                // An empty message falls back to the configured error string resource.
                errorText = getString(config.errorStringSource)
            }
            showErrorSnackbar(errorText)
        })



        //setting swipe refresh layout
        dataBinding.swipeRefreshLayout.isEnabled = config.pullToRefreshEnabled
        dataBinding.swipeRefreshLayout.setOnRefreshListener {
            // The pull gesture uses the same full reset as a programmatic reload.
            reloadData()
        }



        //setting fab ui and listener
        if (config.isMultiSelectable) {
            // The FAB gets an icon and a click listener only for multi-select lists.
            dataBinding.fab.setImageResource(R.drawable.ic_done_black_24dp)
            dataBinding.fab.setOnClickListener {
                //clicking multiple times could cause unwanted calls
                if (fabCanBeClicked) {
                    //if configured, click is blocked for configured duration
                    if (config.fabClickBlockEnabled) {
                        // For example, with clickBlockDurationInMs of 1000, a second tap within
                        // one second is ignored; the delay runs in the fragment's lifecycleScope.
                        fabCanBeClicked = false
                        lifecycleScope.launch {
                            delay(config.clickBlockDurationInMs)
                            fabCanBeClicked = true
                        }
                    }
                    // The first tap always reaches fabClicked; blocking affects only the taps that
                    // follow.
                    fabClicked()
                }
            }
        }

    }


    /**
     * Clears the uuid options, the stored data and the scroll listener's state and redraws the
     * empty list, then resets nextIndex to 0 before loadData so loading starts again from index 0.
     */
    fun reloadData() {
        config.uuidOptions.clear()
        viewModel.clearData()
        onScrollListener.onDataCleared()
        genericListAdapter.notifyDataSetChanged()
        viewModel.nextIndex = 0
        viewModel.loadData()
    }

    private fun showErrorSnackbar(errorText: String) {
        val snackbar = Snackbar.make(dataBinding.genericListCoordinatorLayout, errorText, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    //------------------------- fragment configuration related methods --------------------------------------------------------------------------------------------------------------------------------

    fun isFragmentVisible(): Boolean {
        // True only while the fragment is attached and currently shown.
        return isAdded && isVisible
    }

    //------------------------- action bar related methods --------------------------------------------------------------------------------------------------------------------------------

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.generic_list_fragment_menu, menu)
        // The menu items are kept in fields so the adapter's selection observer can toggle them
        // later.
        selectedItemCountMenuItem = menu.findItem(R.id.selected_item_count)

        selectAllMenuItem = menu.findItem(R.id.select_all)
        unselectAllMenuItem = menu.findItem(R.id.unselect_all)

        searchMenuItem = menu.findItem(R.id.search)

        // The search item is only ever made visible here; when searching is disabled it keeps the
        // visibility set in the menu resource.
        if (config.searchBarEnabled) {
            searchMenuItem?.isVisible = true
        }

        selectAllMenuItem?.setOnMenuItemClickListener {
            genericListAdapter.selectAll()
            // Returning true consumes the click, so no other menu handling follows.
            return@setOnMenuItemClickListener true
        }

        unselectAllMenuItem?.setOnMenuItemClickListener {
            genericListAdapter.unselectAll()
            return@setOnMenuItemClickListener true
        }

        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                // Expanding and collapsing the search view switch the view model's search mode,
                // and that mode gates queryEntered below.
                viewModel.searchOpened()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                viewModel.searchClosed()
                return true
            }
        });


        (searchMenuItem?.actionView as? SearchView)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(searchText: String?): Boolean {
                // Submitting does nothing more, because every text change is already sent on as it
                // is typed.
                return true
            }

            override fun onQueryTextChange(searchText: String?): Boolean {
                if (viewModel.isSearchModeEnabled) {
                    // A null query is sent as an empty string.
                    viewModel.queryEntered(searchText ?: "")
                }
                return true
            }
        })


    }

    //------------------------- abstract --------------------------------------------------------------------------------------------------------------------------------

    protected abstract fun getGenericViewModelCore(): GenericListViewModelCore<T>

    protected abstract fun getGenericItemActionInterface(): GenericItemActionInterface<T>

    protected abstract fun fabClicked()


    companion object {

        // Shared by all instances and passed into each adapter when it is created, so it must be
        // set before onViewCreated.
        var okHttp3Downloader: OkHttp3Downloader? = null

        // Template for the config of each new fragment; when it is null, every fragment starts
        // from Config().
        var defaultConfig: Config? = null

            // Reads the LiveData's current value when the binding runs and restarts the animation
            // only when the resource differs from the one stored in the tag, so binding the same
            // resource twice does not replay it.
            @BindingAdapter("bind:lottieAnimResource")
            @JvmStatic
            fun setLottieResource(view: LottieAnimationView, liveData: LiveData<Int>) {
                //tag -333 holds the currently set animation resource
                if (view.getTag(-333) == null) {
                    view.setTag(-333, -1)
                }
                liveData.value?.let {
                    if (it != view.getTag(-333)) {
                        view.setTag(-333, it)
                        view.setAnimation(it)
                        view.playAnimation()
                    }
                }
            }


            @BindingAdapter("bind:lottieAnimLoop")
            @JvmStatic
            fun setLottielottieAnimLoop(view: LottieAnimationView, liveData: LiveData<Boolean>) {
                // A null value leaves repeatCount unchanged; false plays the animation once, and
                // true repeats it without end.
                val isLoop = liveData.value
                if (isLoop != null) {
                    if (!isLoop) {
                        view.repeatCount = 0
                    } else {
                        view.repeatCount = LottieDrawable.INFINITE
                    }
                }
            }

        // As a getter, it builds a new Config on each read, so no two fragments share one object.
        val copyConfig: Config get() {
            // With no default set, a fresh Config is returned. A copy gets its own uuidOptions map,
            // as copy() alone would share the default's map with every fragment.
            return defaultConfig?.let { it.copy(uuidOptions = HashMap(it.uuidOptions)) } ?: Config()
        }
    }


}
