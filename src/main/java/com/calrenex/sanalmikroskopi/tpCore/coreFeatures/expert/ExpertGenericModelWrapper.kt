/*
 * Adapts a MinimalExpertForListing to the generic list contract: an image URL built from the
 * expert id, an empty string for a missing name, and a description built from lines joined by
 * newlines, with an optional first line the caller sets.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper

class ExpertGenericModelWrapper(val expert: MinimalExpertForListing) :
    GenericListItemWrapper<MinimalExpertForListing>(expert) {

    var predefinedDescription: String? = null

    override fun getImage(): Pair<ImageType, Any> =
        Pair(ImageType.URL, NetworkHelper.getExpertPPPathFromId(item.id, "l"))

    override fun getName(): String {
        return item.name ?: ""
    }

    // Predefined description, expert areas and non-empty hospital name, separated by new lines
    override fun getDescriptions(): String? {
        val newLine = "\n"
        // The prefix brings its own trailing newline only when set, so a null prefix leaves just
        // the expert areas.
        var descriptions: String = (predefinedDescription?.plus(newLine) ?: "") +
                expert.expertAreasCS

        item.hospital_name?.takeIf { it.isNotEmpty() }?.let {
            // The blank check avoids a leading newline: with no prefix and blank areas, hospital
            // "X" gives "X"; with prefix "Top" and areas "Cardio" it gives "Top\nCardio\nX".
            descriptions+=  (if (descriptions.isBlank()) "" else newLine) + it
        }
        return descriptions
    }

    /**
     * The wrapper already is the list item, so it returns itself.
     */
    override fun mapToGLIW(): GenericListItemWrapper<MinimalExpertForListing>  = this
}
