/*
 * Combines the version-check and expert Koin modules into one list for registration.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.expertModule
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.versionCheck.versionCheckModule

val coreFeaturesModule = versionCheckModule.plus(expertModule)
