/*
 * Adapts a TelepathFile for the generic list, which shows its name, its size in readable form and
 * a thumbnail; fileUplDownType defaults to UPLOAD and caseType is kept with the item.
 */
package com.calrenex.sanalmikroskopi.consultation.model

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.FileUplDownType
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper

class TelepathFileGenericModelWrapper(
    telepathFile: TelepathFile,
    var fileUplDownType: FileUplDownType = FileUplDownType.UPLOAD,
    val caseType: ConsultationType
) : GenericListItemWrapper<TelepathFile>(telepathFile) {

    override fun getDescriptions(): String
        = FileHelper.readableFileSize(item.fileSize)

    override fun getImage(): Pair<ImageType, Any>
        = item.typedThumbSource?.let { thumbSource ->
            val typeByMime = thumbSource.first ?: ImageType.RESOURCE_ID
            val resId = thumbSource.second ?: R.drawable.ic_attach_media
            Pair(typeByMime, resId)
        } ?: Pair(ImageType.RESOURCE_ID, R.drawable.ic_attach_media)

    override fun getName(): String
        = item.name
}
