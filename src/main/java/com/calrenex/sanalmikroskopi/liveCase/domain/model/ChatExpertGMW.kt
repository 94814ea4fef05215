/*
 * Adapts a ChatExpert to GenericListItemWrapper so that a generic list can show it, with the
 * hospital name used as the description text.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper

class ChatExpertGMW(chatExpert: ChatExpert):GenericListItemWrapper<ChatExpert>(chatExpert){
    override fun getImage(): Pair<ImageType, Any> {
        // The image URL is built by NetworkHelper from the expert id and "l".
        return Pair(ImageType.URL,NetworkHelper.getExpertPPPathFromId(item.id,"l"))
    }
    override fun getName(): String {
        // A null name or hospital falls back to an empty string.
        return item.name?: ""
    }
    override fun getDescriptions(): String {
        return item.hospital_name?: ""
    }

}
