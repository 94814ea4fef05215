/*
 * Adapts an EducationListModel item for a generic list view, picking image, title and subtitle by
 * item kind. Folders get a bundled folder drawable, their name and an empty description, while
 * education materials get a profile photo URL built from the sender's id, their title and the
 * sender's name.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.sylerex.genericlistfragment.model.ImageType
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper

class EducationMaterialListingGMW(educationListModel: EducationListModel): GenericListItemWrapper<EducationListModel>(educationListModel) {
    override fun getImage(): Pair<ImageType, Any> {
        return when (val item = item){
            is EducationListModel.FolderSimple -> {
                ImageType.RESOURCE_ID to R.drawable.ic_folder
            }
            is EducationListModel.EducationMaterialSimple -> {

                // A missing sender or sender id passes -1, so a URL is still built instead of the
                // call failing.
                ImageType.URL to (NetworkHelper.getExpertPPPathFromId(item.sender?.id?:-1,"l"))

            }
        }
    }

    override fun getName(): String {
        return when (val item = item){
            is EducationListModel.FolderSimple -> {
                item.name?:""
            }
            is EducationListModel.EducationMaterialSimple -> {
                item.title?:""
            }

        }
    }

    override fun getDescriptions(): String {
        return when (val item = item){
            is EducationListModel.FolderSimple -> {
                ""
            }
            is EducationListModel.EducationMaterialSimple -> {
                item.sender?.name?:""
            }

        }
    }

}
