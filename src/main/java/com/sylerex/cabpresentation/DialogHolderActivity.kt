package com.sylerex.cabpresentation

import com.sylerex.simpleanimationpopuplibrary.SapActivity

/**
 * An activity that keeps a single current dialog.
 */
interface DialogHolderActivity : SapActivity
