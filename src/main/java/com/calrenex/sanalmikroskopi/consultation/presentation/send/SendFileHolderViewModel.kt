/*
 * AndroidViewModel with no state or methods of its own.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class SendFileHolderViewModel(app: Application) : AndroidViewModel(app)
