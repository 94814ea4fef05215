/*
 * Contract a shared ViewModel fulfils so the case screen can observe fields, editability, and push
 * edits.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo

import androidx.lifecycle.MutableLiveData

interface CaseInfoHolder {

    val caseInfo: MutableLiveData<CaseInfo>

    val isCaseEditable: MutableLiveData<Boolean>

    fun updateCaseInfoField(key: String, value: String)

    fun onCaseInfoDone()
}
