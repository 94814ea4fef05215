package com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo

import androidx.lifecycle.ViewModel

/**
 * Holds the holder so the layout's data binding can reach it.
 */
class CaseInfoViewModel(val caseInfoHolder: CaseInfoHolder) : ViewModel()
{
    //do nothing only data-binding yet
}
