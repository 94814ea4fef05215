/*
 * JSON body that deletes one education material by its education_material_id.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName

data class EduMatDeleteRequest(
    @SerializedName("education_material_id")
    val eduMatId: Int
)
