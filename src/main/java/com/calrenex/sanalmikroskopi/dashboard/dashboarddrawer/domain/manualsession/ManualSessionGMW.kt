/*
 * Wraps a ManualSession for a generic list, supplying its title, a two-line description and a
 * fixed icon.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.manualsession

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ManualSession
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import java.text.SimpleDateFormat

class ManualSessionGMW(manualSession: ManualSession) :
    GenericListItemWrapper<ManualSession>(manualSession) {

    /**
     * Uses the creation time's toString() when the name is null, and an empty string when both are
     * null.
     */
    override fun getName(): String = item.name ?: item.creation_time?.toString() ?: ""

    /**
     * Built once at construction, so later item changes don't update it; a null creation time
     * leaves the date part empty.
     */
    var description: String =
        (item.creation_time?.let { SimpleDateFormat("dd/MM/yyyy HH:mm").format(it) } ?: "").let {
            // Reads labels through AppDataHolder.telepathApp, which must be available when a
            // wrapper is constructed.
            AppDataHolder.telepathApp.getString(R.string.started_at) + ": $it\n" +
                    AppDataHolder.telepathApp.getString(R.string.owner) +
                    ": ${item.creator_full_name}"
        }

    override fun getDescriptions(): String = description

    /**
     * Every item shows the same drawable.
     */
    override fun getImage(): Pair<ImageType, Any> =
        Pair(first = ImageType.RESOURCE_ID, second = R.drawable.ic_my_live_consultation)
}
