/*
 * Observes this LiveData for the owner's lifecycle through EventObserver, which passes on only
 * content that getContentIfNotHandled still yields.
 */
package com.sylerex.eventforlivedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Convenience extension function around [EventObserver].
 */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEventUnhandledContent: (T) -> Unit) {
    observe(owner, EventObserver(onEventUnhandledContent))
}
