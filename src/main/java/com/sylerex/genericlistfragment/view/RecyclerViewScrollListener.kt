package com.sylerex.genericlistfragment.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the scroll direction, and asks once for more data each time a downward scroll reaches
 * the last item of a list of a new size.
 */
abstract class RecyclerViewScrollListener : RecyclerView.OnScrollListener() {

    // Item count at the last load-more request; -1 when none was made since the data was cleared.
    private var loadMoreItemCount = -1

    abstract fun onScrollUp()

    abstract fun onScrollDown()

    abstract fun onLoadMore()

    /**
     * Lets load-more fire again after the list was emptied and reloaded.
     */
    fun onDataCleared() {
        loadMoreItemCount = -1
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy < 0) {
            onScrollUp()
            return
        }
        if (dy == 0) return
        onScrollDown()
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val itemCount = layoutManager.itemCount
        if (itemCount > 0 && itemCount != loadMoreItemCount &&
            layoutManager.findLastVisibleItemPosition() >= itemCount - 1
        ) {
            loadMoreItemCount = itemCount
            onLoadMore()
        }
    }
}
