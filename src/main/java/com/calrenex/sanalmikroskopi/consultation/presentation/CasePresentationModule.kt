/*
 * Exposes the case presentation Koin module, which is the case detail body presentation module
 * itself.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation

import com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation.caseDetailBodyPresentationModule
import org.koin.core.module.Module

val casePresentationModule: Module = caseDetailBodyPresentationModule
