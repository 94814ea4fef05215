/*
 * Consultation subtype that holds a material's title and the folder it sits in; title is mutable,
 * and folder stays null when the JSON leaves it out.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName
import com.calrenex.sanalmikroskopi.consultation.model.Consultation

data class EducationMaterial(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("folder")
    val folder: EducationListModel.FolderSimple? = null,
) : Consultation()
