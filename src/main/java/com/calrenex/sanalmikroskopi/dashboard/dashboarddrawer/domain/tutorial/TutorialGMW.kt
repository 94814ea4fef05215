/*
 * Adapts a TutorialVideo for the generic list: the thumbnail is loaded as a URL image, the name is
 * the title and the video url is the description.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.tutorial

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper

class TutorialGMW(tutorialVideo: TutorialVideo): GenericListItemWrapper<TutorialVideo>(tutorialVideo) {
    override fun getImage(): Pair<ImageType, Any> {
        return Pair(ImageType.URL, item.thumbnail_url)
    }

    override fun getName(): String {
        // Returns an empty string when item is null.
        return item?.name ?: ""
    }

    override fun getDescriptions(): String {
        return item.url
    }
}
