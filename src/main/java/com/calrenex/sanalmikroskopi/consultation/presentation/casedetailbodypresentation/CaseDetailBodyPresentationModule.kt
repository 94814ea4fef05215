/*
 * Declares an empty Koin module for the case detail body presentation.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation

import org.koin.dsl.module

val caseDetailBodyPresentationModule = module {
}
