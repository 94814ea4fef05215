/*
 * Merges the case-detail and past-live-cases Koin modules into one list so they can be registered
 * together.
 */
package com.calrenex.sanalmikroskopi.consultation.data

import com.calrenex.sanalmikroskopi.consultation.data.casedetailbodydata.caseDetailDataModule
import com.calrenex.sanalmikroskopi.consultation.data.pastlivecasesdata.pastLiveCasesDataModule

val caseDataModule = caseDetailDataModule + pastLiveCasesDataModule
