package py.sylerex.imageeditfragmentlib.fragment.helper

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Activity.hideKeyboard() {
    val imm = this.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.let {
        it.hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
    }

}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also removes the view from layout.
    this.visibility = View.GONE
}

/**
 * The parent fragment takes priority over the activity when both implement T; null when neither
 * does.
 */
inline fun <reified T> Fragment.getParentAsInterface(): T? {
    // Use the parent fragment if it implements the interface
    parentFragment?.let {
        if (it is T) return it
    }
    // Otherwise fall back to the hosting activity if it implements the interface
    activity?.let {
        if (it is T) return it
    }
    return null
}
