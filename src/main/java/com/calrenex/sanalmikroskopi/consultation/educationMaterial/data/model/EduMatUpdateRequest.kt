/*
 * JSON body that sets the title of the education material identified by education_material_id.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName

data class EduMatUpdateRequest(
    @SerializedName("education_material_id")
    val eduMatId: Int,
    @SerializedName("title")
    val title: String
)
