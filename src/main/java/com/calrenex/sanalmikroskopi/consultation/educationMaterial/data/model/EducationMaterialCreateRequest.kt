/*
 * JSON body that pairs a title and a target folder_id with file ids, which Gson writes as a JSON
 * array of numbers.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model

import com.google.gson.annotations.SerializedName

data class EducationMaterialCreateRequest(
    @SerializedName("title")
    val title: String,
    @SerializedName("folder_id")
    val folderId: Int,
    @SerializedName("file_ids")
    val fileIds: IntArray
)
