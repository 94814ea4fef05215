/*
 * Sealed type covering the two kinds of list entry, a material or a folder, so one list can mix
 * both and a when over it must handle each kind. Every field has a default, so values missing from
 * the JSON keep those defaults.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing

sealed class EducationListModel {

    data class EducationMaterialSimple(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("sender")
        val sender: MinimalExpertForListing? = null
    ) : EducationListModel()

    data class FolderSimple(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("parent_id")
        val parentId: Int? = 0,
    ) : EducationListModel()

}
