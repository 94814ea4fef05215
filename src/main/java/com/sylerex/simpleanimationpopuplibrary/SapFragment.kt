package com.sylerex.simpleanimationpopuplibrary

import android.view.View

/**
 * A fragment that shows its popup as a view inside its own layout.
 */
interface SapFragment {
    var currentDialogView: View?
}
