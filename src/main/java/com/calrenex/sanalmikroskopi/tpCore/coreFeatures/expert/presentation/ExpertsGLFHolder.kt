/*
 * Callback contract for the expert list: it reports one tapped expert, or the list of experts
 * picked together.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.presentation

import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

interface ExpertsGLFHolder {
    fun onExpertSelected(minimalExpertForListing: MinimalExpertForListing)
    fun onExpertsSelected(minimalExpertsForListing: List<MinimalExpertForListing>)
}
