/*
 * Requires implementers to hold a mutable, nullable Dialog property named currentDialog.
 */
package com.sylerex.simpleanimationpopuplibrary

import android.app.Dialog

interface SapActivity {
    var currentDialog: Dialog?
}
